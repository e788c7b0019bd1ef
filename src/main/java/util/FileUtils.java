package util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import service.ServiceConn;

/** The player's list, kept as text in a folder of the app's own files. */
public class FileUtils {
    public static final String APP_LOG = "music";
    public static final String fileName = "music_list.txt";

    public static File getFile(String dir, String name) {
        return new File(new File(ServiceConn.getContext().getFilesDir(), dir), name);
    }

    /** Appends content to dir/name, making the folder when it is missing. */
    public static void writeString2File(String dir, String name, String content) {
        File file = getFile(dir, name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String dir, String name) {
        getFile(dir, name).delete();
    }
}
