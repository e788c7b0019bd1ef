/*
 * Holds the player's state as plain public fields: track and list IDs, durations, device, mode and
 * play state, plus three names, each kept as a length, a 256-entry int buffer and a string.
 */
package datastruct;

public class DataStruct_Music {
    public int current_ID;
    public int all_ID;
    public int current_duration;
    public int total_duration;
    public int device_online;
    public int play_mode;
    public int play_state;
    public int fileId;
    public int current_list_ID;
    public int device_busyFlag;

    public int current_song_name_length;
    public int[] current_song_buf = new int[256];
    public String current_song_name = "";

    public int bt_foldername_length;
    public int[] bt_foldername_buf = new int[256];
    public String bt_foldername = "";

    public int bt_document_length;
    public int[] bt_document_buf = new int[256];
    public String bt_document = "";
}
