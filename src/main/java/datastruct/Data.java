/*
 * Holds one device's whole parameter set: per-channel input and output structures, a system block,
 * a media block and a scratch buffer. The constructor allocates every element, so no array slot is
 * null afterwards. The static framing and ID values sit on the class, not on an instance.
 */
package datastruct;

import comon.Define;

public class Data {
	//receive
	public static final int U0DataLen = 800;	//原始数据长度
	public DataStruct_Ouput[] OUT_CH;	//输出通道
	public DataStruct_Input[] IN_CH;	//输入通道
	public DataStruct_System SYS;		//系统结构变量
	public DataStruct_Music PLAYER;		//媒体
	
	/**
	 * Length is the raw data length plus 16 spare slots, so 800 + 16 = 816 ints.
	 */
	public int[] DataBuf;	//数据拼接变量
	
	/**
	 * Every Data instance shares these static values, so a change made through one is seen by all.
	 */
	public static int DeviceID 		= 1;
	public static int ChannelID 	= 3;
	public static int FrameStar 	= 0xA3;
	public static int FrameEnd 		= 0xAA;
	public static int FrameType 	= 0xB4;
	public static int DataLen 		= 8;
	public static int DataType		= 4;
	
	public static int UserID 	= 0;
	public static int DataID 	= 0;
	public static int PCFadeInFadeOutFlg=0;
	public static int PcCustom=0;
	
	public static int CheckSum 	= 0;
	
	public Data(){
		DataBuf = new int[U0DataLen+16];
		OUT_CH = new DataStruct_Ouput[Define.MAX_CH];
		IN_CH = new DataStruct_Input[Define.MAX_CH];
		SYS = new DataStruct_System();
		PLAYER = new DataStruct_Music();
		
		// Both channel arrays have Define.MAX_CH slots, and these loops fill each slot.
		for(int i=0;i<Define.MAX_CH;i++){
			IN_CH[i] = new DataStruct_Input();
		}
		
		for(int i=0;i<Define.MAX_CH;i++){
			OUT_CH[i] = new DataStruct_Ouput();
		}
	}
}
