// Stand-in for the ad service's package store (the service is not rebuilt here): the static package list and error reporter AdAdapter reads.
package common;

import java.util.ArrayList;
import java.util.List;

public final class PackageStore {

	public static List<String> packages = new ArrayList<>();
	/** When not null, unexpected errors are reported through Telemetry. */
	public static Object reporter;

	private PackageStore() {
	}
}
