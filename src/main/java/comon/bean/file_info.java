package comon.bean;

/** One song of the player's list. */
public class file_info {
    public String file_name;
    public int current_music_Id;
}
