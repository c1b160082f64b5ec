package com.garvevio.forinstagram;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramePathTest {

    static File writeJpeg(File dir, String name, int w, int h, int color, long modified) throws Exception {
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        f.setLastModified(modified);
        return f;
    }

    static void clickText(View v, String text) {
        View t = find(v, text);
        while (!t.isClickable()) {
            t = (View) t.getParent();
        }
        t.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void pickFrameAndSave() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        writeJpeg(camera, "old.jpg", 400, 300, Color.GREEN, 1000000L);
        writeJpeg(camera, "new.jpg", 400, 300, Color.BLUE, 2000000L);
        MainActivity a = AppRun.start().get();
        a.findViewById(R.id.gallery_button).performClick();
        AppRun.settle();
        GridView grid = a.findViewById(R.id.gallery_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.wrapper).performClick();
        AppRun.until(() -> a.getSupportFragmentManager().findFragmentByTag("FRAME_FRAGMENT_TAG") != null);
        AppRun.settle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()+" "+a.getSupportFragmentManager().getFragments());
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("SHARE_FRAGMENT_TAG"));
        clickText(a.getWindow().getDecorView(), "Save");
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.image_saved_to_folder), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(a.finalImagePath);
        assertEquals(640, saved.getWidth());
        System.out.println(Integer.toHexString(saved.getPixel(10, 10)) + " " + Integer.toHexString(saved.getPixel(320, 320)) + " " + a.finalImagePath);
    }
}
