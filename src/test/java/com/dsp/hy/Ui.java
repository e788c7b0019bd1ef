package com.dsp.hy;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import dsp.AppHost;

/** The user's gestures on real views, and lookups of what a page or dialog shows. */
public final class Ui {
    private Ui() {
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the bar's thumb to progress, as a finger would (to the nearest pixel); returns where it stopped. */
    public static int drag(SeekBar bar, int progress) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * progress / bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, x < width / 2 ? x + 60 : x - 60);
        touch(bar, MotionEvent.ACTION_MOVE, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        AppHost.idle();
        return bar.getProgress();
    }

    /** Presses the view, holds it for ms, then lets go. */
    public static void hold(View view, long ms) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        AppHost.idle();
    }

    public static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Activity activity, String tag) {
        AppHost.idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
