/*
 * Inflates item_eq into this row with attachToRoot true, so the layout's views become its
 * children. It then keeps the band's id, gain, bandwidth and frequency buttons, its seek bar and
 * its reset controls in public fields for the EQ page to bind.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dsp.hy.R;

import tool.EQ_SeekBar;

/** One band's row on the input EQ page. */
public class EQItem extends LinearLayout {
    public Button B_ID, B_Gain, B_BW, B_Freq;
    public EQ_SeekBar MVS_SeekBar;
    public ImageView img_ResetEQ;
    public LinearLayout LY_ResetEQ;

    public EQItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_eq, this, true);
        B_ID = findViewById(R.id.id_eq_id);
        B_Gain = findViewById(R.id.id_eq_gain);
        B_BW = findViewById(R.id.id_eq_bw);
        B_Freq = findViewById(R.id.id_eq_freq);
        MVS_SeekBar = findViewById(R.id.id_eq_seekbar);
        img_ResetEQ = findViewById(R.id.id_eq_reset_img);
        LY_ResetEQ = findViewById(R.id.id_ly_eq_reset);
    }
}
