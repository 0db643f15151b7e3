// Stand-in for the ad service's settings (the ad service is not rebuilt here): the main screen only hands one to AdManager.
package core;

public final class AdConfig {
}
