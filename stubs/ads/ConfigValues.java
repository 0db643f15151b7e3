// Stand-in for the ad service's remote values (the ad service is not rebuilt here): with no remote values, each read
// gives its default.
package ads;

public final class ConfigValues {
    public static double getDouble(String key, double defaultValue) {
        return defaultValue;
    }
}
