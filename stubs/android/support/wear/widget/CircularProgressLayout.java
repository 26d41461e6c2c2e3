// Stand-in for the Wear support library's CircularProgressLayout: a countdown that calls its listener when the total time has passed (the ring is not drawn).
package android.support.wear.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircularProgressLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimerFinishedListener listener;
    private final Runnable finished = () -> {
        if (listener != null) listener.onTimerFinished(this);
    };
    private long totalTime;

    public interface OnTimerFinishedListener {
        void onTimerFinished(CircularProgressLayout layout);
    }

    public CircularProgressLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnTimerFinishedListener(OnTimerFinishedListener listener) { this.listener = listener; }

    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }

    public void startTimer() {
        stopTimer();
        handler.postDelayed(finished, totalTime);
    }

    public void stopTimer() { handler.removeCallbacks(finished); }
}
