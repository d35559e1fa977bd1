/*
 * Waits until the main list shows more than one child, then walks the window's decor view and
 * prints every visible non-empty text. It then draws the whole view into an ARGB_8888 bitmap and
 * saves it as a PNG at full quality. Native graphics mode makes the drawing produce real pixels.
 */
package com.zaltaren.guangchangwu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaren.guangchangwu.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the content server stand-in, opens the main screen in
 * Robolectric, prints the texts it shows and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainScreen {

    @Test
    public void start() throws Exception {
        System.out.println("content server: " + AppTestSupport.server().getBaseUrl());
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        final MainActivity activity = AppTestSupport.launchMain();
        // The null check covers the time before the list is inflated; more than one child means
        // content has arrived.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.content_lv) != null
                && ((ViewGroup) activity.findViewById(R.id.content_lv)).getChildCount() > 1);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the size of the laid-out decor view.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children, so only what the user
        // can see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
