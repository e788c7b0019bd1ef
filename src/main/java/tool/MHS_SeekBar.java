/*
 * Wraps SeekBar so callers register a one-method listener that runs only for user changes. The
 * nested UserDragListener checks fromUser and forwards, and EQ_SeekBar reuses it. Progress set by
 * code, such as setProgress in the EQ dialog, reaches no listener.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar whose listener hears only the user's drags. */
public class MHS_SeekBar extends SeekBar {
    public interface OnMSBSeekBarChangeListener {
        void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser);
    }

    public MHS_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressMax(int max) {
        setMax(max);
    }

    public void setOnSeekBarChangeListener(OnMSBSeekBarChangeListener listener) {
        // This overloads the framework setter, whose parameter type differs; the forwarded
        // fromUser is always true because the filter has already checked it.
        setOnSeekBarChangeListener(new UserDragListener((bar, progress) -> listener.onProgressChanged(this, progress, true)));
    }

    /** Hands on a change only when the user made it. */
    static final class UserDragListener implements OnSeekBarChangeListener {
        interface Drag {
            void onDrag(SeekBar bar, int progress);
        }

        private final Drag drag;

        UserDragListener(Drag drag) {
            this.drag = drag;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) drag.onDrag(seekBar, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
