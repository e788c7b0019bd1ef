/*
 * Holds the settings of one output channel as public ints: mute, polarity, gain, delay, limiter,
 * filter and all-pass values, per-input volumes and a name. It also holds 31 EQ band objects,
 * which the constructor creates.
 */
package datastruct;

public class DataStruct_Ouput {
    public int mute;
    public int polar;
    public int  cliplim;
    public int reduce_threshold;
    public int reduce_gain;
    public int  gain;
    public int  delay;
    public int comp_swi;

    public int lim_a;
    public int  lim_t;
    public int  lim_r;
    public int  lim_rate;
    public int  lim_mode;

    public int  h_filter;
    public int  h_freq;
    public int  h_level;
    public int l_filter;
    public int l_freq;
    public int l_level;
    public int All_Pass_Type;
    public int All_Pass_Hz;
    public int All_Pass_Q;

    /**
     * The array starts with 31 null slots. The constructor fills each one, so indexing EQ
     * afterwards never yields null.
     */
    public DataStruct_EQ[] EQ = new DataStruct_EQ[31];

    public int IN1_Vol,IN2_Vol,IN3_Vol,IN4_Vol,IN5_Vol,IN6_Vol,IN7_Vol,IN8_Vol,IN9_Vol,IN10_Vol,
            IN11_Vol,IN12_Vol,IN13_Vol,IN14_Vol,IN15_Vol,IN16_Vol,IN17_Vol,IN18_Vol,IN19_Vol,IN20_Vol ;

    /**
     * Holds 8 int slots, all zero until a caller sets them.
     */
    public int[] name = new int[8];
    public DataStruct_Ouput(){
    for(int i=0;i<EQ.length;i++) {  EQ[i]=new DataStruct_EQ();}
}
}
