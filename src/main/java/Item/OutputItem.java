/*
 * Inflates item_output into this row and keeps its views in public fields, so the output page can
 * bind values, labels and listeners without looking them up again.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.MHS_SeekBar;

/** One output's row on the output page. */
public class OutputItem extends LinearLayout {
    public LinearLayout ly_output, LY_Mute;
    public TextView CH;
    /**
     * An EditText, so the level can be typed as well as set with the seek bar.
     */
    public EditText Val;
    public MHS_SeekBar seekBar;
    /**
     * Any id missing from item_output leaves its field null, and the page's first use of it
     * throws.
     */
    public Button Mute, Polar, btn_type, btn_allpass;

    public OutputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_output, this, true);
        ly_output = findViewById(R.id.id_ly_output);
        CH = findViewById(R.id.id_output_ch);
        Val = findViewById(R.id.id_output_val);
        seekBar = findViewById(R.id.id_output_seekbar);
        LY_Mute = findViewById(R.id.id_ly_output_mute);
        Mute = findViewById(R.id.id_output_mute);
        Polar = findViewById(R.id.id_output_polar);
        btn_type = findViewById(R.id.id_output_type);
        btn_allpass = findViewById(R.id.id_output_allpass);
    }
}
