/*
 * Holds one EQ band's settings as plain integers; level 600 is 0 dB.
 */
package datastruct;

public class DataStruct_EQ {
    public int freq;
    public int level = 600;   // 600 = 0.0 dB
    public int bw;
    public int shf_db;
    public int type;
}
