/*
 * Waits for the home list and the ad strip to fill, then forces a fresh measure and layout at the
 * window's current size before printing and drawing. printTexts walks the view tree depth first
 * and prints each visible TextView with text, button labels included. The NATIVE graphics mode is
 * what lets draw produce real pixels for the PNG.
 */
package com.quatetra.cn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the tests: MainActivity started as its host starts it,
 * against the backend stand-in; prints the screen's visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView goods = (ListView) main.findViewById(R.id.lv_goods);
        ViewGroup advs = (ViewGroup) main.findViewById(R.id.ll_advs);
        TestSupport.waitFor(() -> goods.getCount() > 0 && advs.getChildCount() > 0);
        // Extra time after the lists fill lets work still pending land before the frame is
        // captured.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        View root = main.getWindow().getDecorView();
        // Measuring EXACTLY at the current size lays out anything changed since the last pass
        // without resizing the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // directories. PNG is lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
