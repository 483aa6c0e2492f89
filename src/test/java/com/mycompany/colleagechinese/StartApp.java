/*
 * Each launcher activity goes through setup, then the main looper is idled so posted work is done
 * before the decor view is drawn into an ARGB_8888 bitmap at its laid-out size and written out.
 */
package com.mycompany.colleagechinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (Robolectric is its host): every MAIN/LAUNCHER activity of the
 * manifest is started and its window saved as a PNG under target/. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : AppTest.launchers()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(context, name);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    main).setup().get();
            // Without idling, tasks the activity posted during setup would not yet have run, and
            // the capture could miss their effect.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so the window must already be laid
            // out by setup.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The simple class name names the file, e.g.
            // com.mycompany.colleagechinese.CoverActivity becomes target/CoverActivity.png; the
            // target folder must already exist or the stream fails to open.
            File file = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(file.getAbsolutePath());
        }
    }
}
