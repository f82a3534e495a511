/*
 * Opens one screen chosen at run time and waits until it shows rows, the no-data view or a toast.
 * It then prints the title, each row's texts, the no-data state and the latest toast, and draws
 * the whole window to a PNG.
 */
package com.sollevik.naotanzhiliao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * The start, not a test: opens the screen named by -Dscreen with -DKEY under Robolectric against the
 * stand-in server, prints what it shows and writes target/screen.png.
 * mvn test -Dtest=Start -Dscreen=ReasonActivity -DKEY=特色疗法
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void open() throws Exception {
        // The -Dscreen value is a simple class name inside the activity package; an unknown name
        // makes Class.forName throw.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                "com.sollevik.naotanzhiliao.activity." + System.getProperty("screen"));
        Activity activity = Phone.open(screen, System.getProperty("KEY"));
        ZrcListView list = activity.findViewById(R.id.listview);
        View noData = activity.findViewById(R.id.layout_no_data);
        // Any of the three outcomes ends the wait, so a failing or empty column still gets printed
        // instead of waiting the full 10 s.
        Phone.waitFor(() -> Phone.rows(list) > 0 || noData.getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null);
        long settle = System.currentTimeMillis() + 1500; // the images
        Phone.waitFor(() -> System.currentTimeMillis() > settle);

        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_tv_center)).getText());
        for (int i = 0; i < Phone.rows(list); i++) {
            List<CharSequence> texts = new ArrayList<>();
            texts(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), texts);
            System.out.println("row " + (i + 1) + ": " + String.join(" | ", texts));
        }
        System.out.println("no-data view: " + (noData.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The decor view covers both the title bar and the content; drawing it into a bitmap
        // relies on the NATIVE graphics mode.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does in a Maven build; try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Collects texts depth first in child order, so a row prints in layout order; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View view, List<CharSequence> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
