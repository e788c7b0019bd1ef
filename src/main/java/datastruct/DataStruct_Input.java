/*
 * Holds one input channel's settings: its EQ bands, link group, mute, polarity, and the high and
 * low filter type, frequency and level.
 */
package datastruct;

import comon.Common;
import comon.Define;

public class DataStruct_Input {
    public DataStruct_EQ[] EQ = new DataStruct_EQ[Define.MAX_IN_EQ];
    public int link_Type = Common.link_ff;   //联动组 0..5, link_ff 独立
    public int mute;
    public int polar;
    public int h_filter;
    public int h_freq;
    public int h_level;
    public int l_filter;
    public int l_freq;
    public int l_level;

    public DataStruct_Input() {
        // Fills every slot so no EQ entry is null; InputEQLine and the EQ band dialog read these
        // bands directly.
        for (int i = 0; i < EQ.length; i++) EQ[i] = new DataStruct_EQ();
    }
}
