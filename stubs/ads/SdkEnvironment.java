// Stand-in for the ad service's SDK environment (the service is not rebuilt here): a settable context and a list of warnings.
package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SdkEnvironment {

	public static Context context;
	public static final List<String> warnings = new ArrayList<>();

	private SdkEnvironment() {
	}

	public static Context getContext() {
		return context;
	}

	public static void warn(String message) {
		warnings.add(message);
	}
}
