/*
 * Draws an input's combined EQ response as a curve. SetEQData keeps the input's band array and
 * asks for a redraw. onDraw samples gainAt once per pixel column on a log frequency axis and
 * clamps the result to ±20 dB. Until SetEQData is called the array is empty, so the curve is a
 * flat line at 0 dB.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Input;
import datastruct.MacCfg;

/** The combined response of an input's EQ bands, 20 Hz..20 kHz across, -20..+20 dB up. */
public class InputEQLine extends View {
    private static final float DB_RANGE = 20f;
    private final Paint grid = new Paint();
    private final Paint curve = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private DataStruct_EQ[] bands = new DataStruct_EQ[0];

    public InputEQLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(24, 28, 36));
        grid.setColor(Color.GRAY);
        curve.setColor(Color.rgb(0, 200, 255));
        curve.setStyle(Paint.Style.STROKE);
        curve.setStrokeWidth(3);
    }

    public void SetEQData(DataStruct_Input input) {
        // Keeps the array itself, so later edits to its bands appear at the next invalidate
        // without calling this again.
        bands = input.EQ;
        invalidate();
    }

    /** Gain in dB at freq: each band a bell of its level (600 = 0 dB, 0.1 dB steps) and Q. */
    public double gainAt(double freq) {
        double sum = 0;
        for (DataStruct_EQ b : bands) {
            // Clamps bw - 4 to 0..291, so the default bw of 0 uses index 0 (Q 16.052) instead of
            // throwing.
            double q = MacCfg.EQ_BW[Math.max(0, Math.min(b.bw - 4, MacCfg.EQ_BW.length - 1))];
            // Keeps the default freq of 0 from dividing by zero.
            double f0 = Math.max(b.freq, 1);
            // x is 0 at the centre frequency and grows on both sides; with Q 1, one octave up
            // gives x = 1 * (2 - 0.5) = 1.5, so a +6 dB band adds 6 / 3.25 ≈ 1.85 dB there.
            double x = q * (freq / f0 - f0 / freq);
            // Band gains are summed in dB.
            sum += (b.level - 600) / 10.0 / (1 + x * x);
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        canvas.drawLine(0, h / 2, w, h / 2, grid);
        // The reused path is reset so points from the previous frame are dropped.
        path.reset();
        for (int x = 0; x <= w; x++) {
            // x / w runs from 0 to 1, so the frequency runs from 20 Hz to 20 kHz on the same log
            // scale as FREQ241, about 632 Hz at the middle column.
            double db = Math.max(-DB_RANGE, Math.min(DB_RANGE, gainAt(20 * Math.pow(1000, x / w))));
            // +20 dB maps to the top (y = 0), -20 dB to the bottom, and 0 dB to the grid line at h
            // / 2.
            float y = (float) (h / 2 - db / DB_RANGE * h / 2);
            if (x == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, curve);
    }
}
