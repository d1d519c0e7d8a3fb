/*
 * Stand-in for the TapBarMenu library, which no registry here serves: written from this app's
 * calls only. A horizontal bar that starts closed; toggle() opens it, showing the buttons it
 * holds, and closes it again, hiding them.
 */
package com.michaldrabik.tapbarmenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TapBarMenu extends LinearLayout {
    private boolean opened;

    public TapBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showButtons();
    }

    public void toggle() {
        opened = !opened;
        showButtons();
    }

    private void showButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }
}
