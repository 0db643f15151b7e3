// Stand-in for the ad service's ad unit list (the ad service is not rebuilt here): there are no ad units.
package ads;

import java.util.Collections;
import java.util.List;

public final class AdUnits {
    public static final List<String> ids = Collections.emptyList();
}
