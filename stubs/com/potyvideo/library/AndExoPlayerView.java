/*
 * Stand-in for the AndExoPlayer video view, which no registry here serves. A video renderer is
 * not rebuilt: this keeps the source and the play-when-ready flag and shows them as a placeholder
 * text where the video would play.
 */
package com.potyvideo.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AndExoPlayerView extends FrameLayout {
    private final TextView placeholder;
    private String source = "";
    private boolean playWhenReady;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowFullScreen(boolean showFullScreen) {
    }

    public void setSource(String source) {
        this.source = source;
        show();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        show();
    }

    private void show() {
        placeholder.setText((playWhenReady ? "▶ " : "❚❚ ") + source);
    }
}
