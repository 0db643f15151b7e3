// Stand-in for the ad service's context provider (the service is not rebuilt here): wraps the context it was made from.
package common;

import android.content.Context;

public final class ContextProvider {

	public final Context context;

	private ContextProvider(Context context) {
		this.context = context;
	}

	public static ContextProvider from(Context context) {
		return new ContextProvider(context);
	}
}
