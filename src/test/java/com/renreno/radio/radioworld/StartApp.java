/*
 * Launches the app to Main2 and reports what a user would see: the label of the current tab, the
 * URL the channel tab's web view loaded, and a PNG of the whole window. NATIVE graphics mode makes
 * draw produce real pixels, and the qualifiers fix a 360 by 640 dp xhdpi screen, so the picture
 * has a known size.
 */
package com.renreno.radio.radioworld;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README start command (not a test): launches the app as a user would and shows what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Main2 main = AppRunner.launchToMain();
        int[] tabs = {R.id.tv_channel, R.id.tv_player, R.id.tv_favorite, R.id.tv_setting};
        System.out.println("Main2 is showing, current tab " + main.iCurrentTab + ": "
                + ((TextView) main.findViewById(tabs[main.iCurrentTab == 1 ? 0 : main.iCurrentTab - 2])).getText());
        WebView web = main.fragmentChannel.getView().findViewById(R.id.wvPopupContents);
        System.out.println("Its web view loaded " + shadowOf(web).getLastLoadedUrl());
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the run starts in.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
