/*
 * A clickable span placed in a sub-screen's title. A click takes the same path as the back key, so
 * the current screen's own onBackPressed gets its chance first.
 */
package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import ui.AppContentView;
import ui.AppUi;

/**
 * The "Settings" part of a sub-screen's title: a click goes back to the settings screen.
 */
public final class SpanClickListener extends ClickableSpan {
    public final AppContentView screen;
    public final int kind;

    public SpanClickListener(AppContentView screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        AppUi.getActivity().onBackPressed();
    }
}
