// Stand-in for the Wear support library's DismissOverlayView: an overlay with a hint shown once, and a button that finishes the activity.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private static final String PREF_INTRO_SHOWN = "dismiss_overlay_intro_shown";
    private final TextView text;
    private boolean dismissing;

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xCC000000);
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (dismissing) ((Activity) getContext()).finish();
            setVisibility(GONE);
        });
    }

    public void setIntroText(CharSequence introText) { text.setText(introText); }

    /** Shows the intro text the first time only. */
    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences("android.support.wearable.view", Context.MODE_PRIVATE);
        if (prefs.getBoolean(PREF_INTRO_SHOWN, false)) return;
        prefs.edit().putBoolean(PREF_INTRO_SHOWN, true).apply();
        dismissing = false;
        setVisibility(VISIBLE);
    }

    /** Shows the close button; tapping it finishes the activity. */
    public void show() {
        dismissing = true;
        text.setText("\u2715");
        setVisibility(VISIBLE);
    }
}
