/*
 * Runnable that acts on a CvMain. Action 1 opens a CounterVisibilitySettings screen, whose back
 * press updates the counter view. Any other action refreshes the title through CvMain.updateTitle.
 */
package app.tcp;

import com.callelin.tcpclient.cv.CvMain;

public final class MainTask implements Runnable
{
    public final int action;
    public final CvMain main;

    public MainTask(CvMain main, int action)
    {
        this.action = action;
        this.main = main;
    }

    @Override
    public void run()
    {
        switch (action) {
            case 1:
                new CounterVisibilitySettings(main).show();
                break;
            default: CvMain.updateTitle(main); break;
        }
    }
}
