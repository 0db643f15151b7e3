// Stand-in for the ad service's remote configuration (the ad service is not rebuilt here): no values are fetched.
package ads;

public final class RemoteConfig {
    public static final ConfigValues values = new ConfigValues();
}
