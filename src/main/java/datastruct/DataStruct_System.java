/*
 * Plain mutable holder of system-wide settings, all public fields with no logic. The constructor
 * does nothing, so each value comes from a field initializer or from a caller.
 */
package datastruct;

public class DataStruct_System {
    public int SEffect;
    public int CEffect;
    public int Reverse;
    public int  none1;  //保留
    public int  none2;
    public int none3;
    public int none4;
    public int none5;
    public int  none6;
    public int none7;

    public int CurrentID;
    //java 二维数组
    public int [][]UserGroup = new int[7][16];

    /**
     * Outputs one to eight start with fixed non-zero type values 1, 7, 2, 8, 3, 9, 13 and 16.
     * Outputs nine to twelve start at zero.
     */
    public int out1_spk_type=1;
    public int out2_spk_type=7;
    public int out3_spk_type=2;
    public int out4_spk_type=8;
    public int out5_spk_type=3;
    public int out6_spk_type=9;
    public int out7_spk_type=13;
    public int out8_spk_type=16;
    public int out9_spk_type;
    public int out10_spk_type;
    public int out11_spk_type;
    public int out12_spk_type;
    public int none8;

    public int BluetoothVol;
    public int PlayerVol;
    public int DigitVol;
    public int main_vol;
    public int MainvolMuteFlg;
    public int SourceDefine;
    public int input_source;
    public int Noise;
    public int noisegate_t;
    public int attenuation;
    public int Autosource;
    public int Plawbackmoder;
    public int recoverytime;
    public int Waitmode;
    public int Shutdowndelay;
    public int Boostpower;
    public int Pawss;

    public int language;
    public int SYS_CH_modle;
    public int LowlevelVol;
    public int HighLevelVol;

    /**
     * Any field not initialized above starts at the Java default of zero.
     */
    public DataStruct_System(){ //java 构造函数

    }
}
