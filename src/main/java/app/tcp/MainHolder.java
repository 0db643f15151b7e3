/*
 * Immutable holder for a single CvMain reference, set once in the constructor.
 */
package app.tcp;

import com.callelin.tcpclient.cv.CvMain;

public final class MainHolder
{
    public final CvMain main;

    public MainHolder(CvMain main)
    {
        this.main = main;
    }
}
