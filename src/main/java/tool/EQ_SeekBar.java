package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The seek bar of one EQ band; its listener hears only the user's drags. */
public class EQ_SeekBar extends SeekBar {
    public interface OnEQSeekBarChangeListener {
        void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser);
    }

    public EQ_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressMax(int max) {
        setMax(max);
    }

    public void setOnSeekBarChangeListener(OnEQSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new MHS_SeekBar.UserDragListener((bar, progress) -> listener.onProgressChanged(this, progress, true)));
    }
}
