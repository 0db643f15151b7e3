/*
 * Settings screen over a CvMain that, when back is pressed, applies the terminal counter setting
 * to the RX/TX counter view, then refreshes text sizes and macro buttons.
 */
package app.tcp;

import android.view.View;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.cv.CvMain;
import com.callelin.tcpclient.cv.CvSettings;

public final class CounterVisibilitySettings extends CvSettings
{
    public final CvMain main;

    public CounterVisibilitySettings(CvMain main)
    {
        this.main = main;
    }

    @Override
    public boolean onBackPressed()
    {
        // The base back handling runs first, and its result is returned only after the main screen
        // has been updated.
        final boolean result = super.onBackPressed();
        View view = null;
        if (main.settings.terminal.showCounters) {
            view = main.findViewById(R.id.tv_rx_tx_counter);
            view.setVisibility(View.VISIBLE);
        } else {
            view = main.findViewById(R.id.tv_rx_tx_counter);
            view.setVisibility(View.GONE);
        }
        main.updateTextSizes();
        main.rebuildMacroButtons();
        return result;
    }
}
