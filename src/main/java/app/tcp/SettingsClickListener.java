/*
 * Click listener that opens a TcpSettingsScreen for one section of a CvSettings' settings. Index 0
 * opens session options, 1 opens command input and any other value opens terminal. Each click
 * reads the settings at that moment and builds a new screen.
 */
package app.tcp;

import android.view.View;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.cv.CvSettings;

public final class SettingsClickListener implements View.OnClickListener
{
    public final int index;
    public final CvSettings settingsView;

    public SettingsClickListener(CvSettings settingsView, int index)
    {
        this.index = index;
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v)
    {
        switch (index) {
            case 0: {
                new TcpSettingsScreen(settingsView.settings.sessionOptions).show();
                break;
            }
            case 1: {
                final TcpSettingsScreen screen = new TcpSettingsScreen(settingsView.settings.input);
                // The packet delimiters button is looked up on the new command input screen and
                // hidden before show() is called.
                View view = screen.findViewById(R.id.btn_packet_delimiters);
                view.setVisibility(View.GONE);
                screen.show();
                break;
            }
            default: {
                new TcpSettingsScreen(settingsView.settings.terminal).show();
                break;
            }
        }
    }
}
