/* Stand-in for CountdownView (cn.iwgang.countdownview, not served): start(ms) counts down from that many milliseconds
 * and shows the time left as "HH:mm:ss" (hours past 24 included), once a second, until it reaches 00:00:00. It keeps
 * to the clock: ticks missed while it is off the screen are caught up when it comes back. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    private long endTime;    // on SystemClock.elapsedRealtime()
    private final Runnable tick = this::showTimeLeft;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millisecond);
        showTimeLeft();
    }

    private void showTimeLeft() {
        long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
        long seconds = (left + 999) / 1000;    // a part of a second still shows as one
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        if (left > 0) postDelayed(tick, left - (seconds - 1) * 1000);
    }
}
