// Stand-in for the ad service's request info message (the service is not rebuilt here): an opaque value AdRequestFiller passes along.
package proto;

public final class RequestInfo {
}
