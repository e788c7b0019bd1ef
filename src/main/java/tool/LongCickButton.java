/*
 * Repeats a listener while the button is held. Touch-down schedules the repeat runnable after the
 * system long-press timeout; the runnable calls the listener and reposts itself every interval ms
 * until release or cancel removes it. If at least one repeat ran, the release is turned into a
 * cancel so the normal click does not fire as well.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

/** A button that repeats its long-touch listener while it is held. */
public class LongCickButton extends Button {
    public interface LongTouchListener {
        void onLongTouch();
    }

    private LongTouchListener listener;
    private int interval;
    /**
     * Set by the first repeat; tells the release whether the hold already acted.
     */
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            repeating = true;
            listener.onLongTouch();
            postDelayed(this, interval);
        }
    };

    public LongCickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a listener, onTouchEvent skips all of this and the button acts as a plain Button.
     */
    public void setOnLongTouchListener(LongTouchListener listener, int intervalMs) {
        this.listener = listener;
        this.interval = intervalMs;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    repeating = false;
                    // A tap released before the timeout removes the pending run, so only the click
                    // fires.
                    postDelayed(repeat, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(repeat);
                    if (repeating) {
                        // the held steps are done: no extra click on release
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
        }
        // Every event still reaches Button, so the pressed state and clicks work as usual.
        return super.onTouchEvent(event);
    }
}
