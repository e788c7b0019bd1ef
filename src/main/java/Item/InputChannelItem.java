/*
 * Inflates item_input_channel into itself and keeps its three buttons in public fields; any id
 * missing from that layout leaves its field null.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

/** One input's row: its name, phase and link buttons. */
public class InputChannelItem extends LinearLayout {
    public Button btn_input_channel, btn_input_phase, btn_input_link;

    public InputChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_input_channel, this, true);
        btn_input_channel = findViewById(R.id.id_input_channel);
        btn_input_phase = findViewById(R.id.id_input_phase);
        btn_input_link = findViewById(R.id.id_input_link);
    }
}
