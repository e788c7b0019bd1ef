package dsp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric, with the stand-in DSP paired: launches the main
 * screen, connects as a user would, waits for the load and saves a screenshot of each page.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        MainActivity activity = host.launch();
        System.out.println("DSP data loaded: " + host.connectAndLoad());
        File dir = new File("target/screenshots");
        dir.mkdirs();
        save(activity.findViewById(R.id.id_fragment_input_eq), new File(dir, "input_eq.png"));
        save(activity.findViewById(R.id.id_fragment_output), new File(dir, "output.png"));
        host.stop();
    }

    private static void save(View page, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
