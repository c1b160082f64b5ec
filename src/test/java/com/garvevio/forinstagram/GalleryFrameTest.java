/*
 * Robolectric tests of the gallery, frame and share screens. Test photos are written by
 * AppRun.photo into the emulated public DCIM and Pictures folders with chosen colours, EXIF
 * orientations and modification times. These tests check folder order, image order, EXIF turning,
 * crop fractions and frame margins kept across screens, the saved 640 x 640 result and the share
 * interstitial cadence.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import Helper.GalleryElementsAdapter;

import identifikatori.UlazniPodaci;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import staticmembers.AppSharedPrefsKeys;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFrameTest {
    File dcim, pictures;

    @Before
    public void storage() {
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    static String label(MainActivity a) {
        return ((TextView) a.findViewById(R.id.gallery_label)).getText().toString();
    }

    static void openFrameScreen(MainActivity a, File image) {
        // Orientation 0 is passed; the image is prepared in the background, so the helper waits
        // for the frame fragment.
        a.ImageClickedfromGallery(image.getAbsolutePath(), 0);
        AppRun.until(() -> a.getSupportFragmentManager().findFragmentByTag("FRAME_FRAGMENT_TAG") != null);
    }

    static void tapFrame(MainActivity a, int index) {
        GridView frames = a.findViewById(R.id.frame_priview_gridview);
        // setSelection scrolls so the cell has a view; GridView children exist only for visible
        // cells, so the child index is the frame index minus the first visible position, for
        // example 10 minus 3 gives child 7.
        frames.setSelection(index);
        AppRun.settle();
        frames.getChildAt(index - frames.getFirstVisiblePosition()).findViewById(R.id.wrapper).performClick();
        AppRun.settle();
    }

    @Test
    public void galleryListsFoldersCameraFirstAndImagesNewestFirst() throws Exception {
        MainActivity a = AppRun.start().get();
        a.findViewById(R.id.gallery_button).performClick();
        AppRun.settle();
        // With no images in either folder, the gallery shows this toast.
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());

        // Modification times set the image order: old 1000000, mid 2000000, new 3000000.
        AppRun.photo(new File(dcim, "Screens"), "s.png", 40, 40, Color.RED, Color.RED, 1, 5000000L);
        AppRun.photo(new File(dcim, "Camera"), "old.jpg", 40, 40, Color.RED, Color.RED, 1, 1000000L);
        AppRun.photo(new File(dcim, "Camera"), "new.jpg", 40, 40, Color.RED, Color.RED, 1, 3000000L);
        AppRun.photo(new File(dcim, "Camera/sub"), "mid.jpg", 40, 40, Color.RED, Color.RED, 1, 2000000L);
        AppRun.photo(new File(dcim, ".hidden"), "h.jpg", 40, 40, Color.RED, Color.RED, 1, 1000000L);
        AppRun.photo(new File(dcim, "Deep/inner"), "d.jpg", 40, 40, Color.RED, Color.RED, 1, 1000000L);
        AppRun.photo(pictures, "p.jpg", 40, 40, Color.RED, Color.RED, 1, 1000000L);
        AppRun.photo(new File(pictures, "Sub"), "q.jpg", 40, 40, Color.RED, Color.RED, 1, 1000000L);
        // Leaving and reopening the gallery makes it scan again now that the files exist.
        a.findViewById(R.id.back_arrow_wrapper).performClick();
        AppRun.settle();
        a.findViewById(R.id.gallery_button).performClick();
        AppRun.settle();

        assertEquals("Camera", label(a));
        GridView grid = a.findViewById(R.id.gallery_gridView);
        assertEquals(3, grid.getAdapter().getCount());
        List<String> tapped = new ArrayList<>();
        ((GalleryElementsAdapter) grid.getAdapter()).setClickcallback((path, orientation) -> tapped.add(new File(path).getName()));
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.wrapper).performClick();
        }
        // Camera's own images and the one in Camera/sub come newest first.
        assertEquals(Arrays.asList("new.jpg", "mid.jpg", "old.jpg"), tapped);

        a.findViewById(R.id.click_area_for_changing_folder).performClick();
        AppRun.settle();
        ListView folders = a.findViewById(R.id.choose_folder_listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.folder_chooser_rl).getVisibility());
        // Camera comes first although Screens holds a newer image; .hidden and Deep get no row.
        String[] expected = {"Camera", "Screens", "Pictures", "Sub"};
        assertEquals(expected.length, folders.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) folders.getChildAt(i).findViewById(R.id.folder_name_tv)).getText().toString());
        }
        // Row 1 is Screens; choosing it hides the chooser and shows its single image.
        folders.getChildAt(1).findViewById(R.id.folder_list_wrapper).performClick();
        AppRun.settle();
        assertEquals("Screens", label(a));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.folder_chooser_rl).getVisibility());

        // The last folder loses its images while the chooser still lists it: its row opens the first folder.
        a.findViewById(R.id.click_area_for_changing_folder).performClick();
        AppRun.settle();
        assertTrue(new File(pictures, "Sub/q.jpg").delete());
        // Row 3 is Sub, whose only image was just deleted.
        folders.getChildAt(3).findViewById(R.id.folder_list_wrapper).performClick();
        AppRun.settle();
        assertEquals("Camera", label(a));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void tappedImageIsTurnedFramedMovedAndSaved() throws Exception {
        // Stored sideways: upright it is 300 x 400, red above blue.
        AppRun.photo(new File(dcim, "Camera"), "a.jpg", 400, 300, Color.RED, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90, 1000000L);
        MainActivity a = AppRun.start().get();
        a.findViewById(R.id.gallery_button).performClick();
        AppRun.settle();
        ((GridView) a.findViewById(R.id.gallery_gridView)).getChildAt(0).findViewById(R.id.wrapper).performClick();
        // The wait screen shows while the tapped image is turned and copied in the background.
        assertEquals(View.VISIBLE, a.findViewById(R.id.wait_screen_rl).getVisibility());
        AppRun.until(() -> a.getSupportFragmentManager().findFragmentByTag("FRAME_FRAGMENT_TAG") != null);
        // The turned copy lives in a temporary folder named after the save folder with "_temp"
        // added.
        assertTrue(a.mCurrentPhotoPath.contains(UlazniPodaci.folder_name_for_save + "_temp"));
        Bitmap upright = BitmapFactory.decodeFile(a.mCurrentPhotoPath);
        assertEquals(300, upright.getWidth());
        // ROTATE_90 turned the stored 400 x 300 image into an upright 300 x 400.
        assertEquals(400, upright.getHeight());

        // Frame 3 has a wide bottom border (90 of 640); the photo is dragged up as far as it goes.
        tapFrame(a, 2);
        View wrapper = a.findViewById(R.id.priview_wrapper_rl);
        long t = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 150, 0));
        // The drag goes 250 px up in total; the test expects the photo to stop at its furthest
        // position.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 0, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 0, 0));
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        // The share screen's Save option is found by its text, and saving ends in the toast
        // awaited next.
        AppRun.clickText(a.getWindow().getDecorView(), "Save");
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.image_saved_to_folder), ShadowToast.getTextOfLatestToast());

        File saved = new File(a.finalImagePath);
        // The result goes into the save folder under the public Pictures folder.
        assertEquals(new File(pictures, UlazniPodaci.folder_name_for_save), saved.getParentFile());
        Bitmap b = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // 640 is the design width the frame margins are given in.
        assertEquals(640, b.getWidth());
        assertEquals(640, b.getHeight());
        int frameColor = Color.rgb(40, 160, 60);
        // (320, 600) lies in the 90-px bottom border, which starts at 550, and (15, 320) lies in
        // the 30-px left border; both must be the frame art's green.
        assertEquals(frameColor, b.getPixel(320, 600));
        assertEquals(frameColor, b.getPixel(15, 320));
        // Inside the opening: the lower part of the photo, shown after the drag.
        assertTrue(Color.red(b.getPixel(320, 40)) > 200);
        assertTrue(Color.blue(b.getPixel(320, 300)) > 200);
        assertTrue(Color.blue(b.getPixel(320, 540)) > 200);

        // Back on the frame screen the same frame and photo position are kept.
        float top = a.cropStructureData.startPositionYForCropInPercentige;
        // A top fraction above 0.2 shows the drag moved the crop down the photo.
        assertTrue(top > 0.2f);
        a.findViewById(R.id.back_arrow_wrapper).performClick();
        AppRun.settle();
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        assertEquals(top, a.cropStructureData.startPositionYForCropInPercentige, 0.001f);
        // The bottom margin still comes from the third frame: 90 of 640.
        assertEquals(90f / 640, a.cropStructureData.bottomFramemarginInPercentige, 0.0001f);
    }

    @Test
    public void cropFractionsAndMarginsForAFrameAndForNoFrame() throws Exception {
        File landscape = AppRun.photo(new File(dcim, "Camera"), "l.jpg", 400, 300, Color.RED, Color.BLUE, 1, 1000000L);
        MainActivity a = AppRun.start().get();
        // The frame screen starts with the first frame, whose borders are all 40 of 640.
        openFrameScreen(a, landscape);
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        // Centre-cropped: a quarter of the width is cut, half on each side; frame 1's border is 40 of 640.
        assertEquals(0.125f, a.cropStructureData.startPositionXForCropInPercentige, 0.01f);
        assertEquals(0f, a.cropStructureData.startPositionYForCropInPercentige, 0.01f);
        assertEquals(0.75f, a.cropStructureData.lenghtForHorizontalCropPartInPercentige, 0.01f);
        assertEquals(1f, a.cropStructureData.lenghtForVerticalCropPartInPercentige, 0.01f);
        assertEquals(0.0625f, a.cropStructureData.leftFramemarginInPercentige, 0.0001f);
        assertEquals(0.0625f, a.cropStructureData.bottomFramemarginInPercentige, 0.0001f);

        a.findViewById(R.id.back_arrow_wrapper).performClick();
        AppRun.settle();
        // Index numberOfFrames is the cell after the ten frames, which selects no frame.
        tapFrame(a, UlazniPodaci.numberOfFrames);
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        assertEquals(0.125f, a.cropStructureData.startPositionXForCropInPercentige, 0.01f);
        assertEquals(0.75f, a.cropStructureData.lenghtForHorizontalCropPartInPercentige, 0.01f);
        // With no frame every margin is exactly 0, while the crop fractions stay as before.
        assertEquals(0f, a.cropStructureData.leftFramemarginInPercentige, 0f);
        assertEquals(0f, a.cropStructureData.topFramemarginInPercentige, 0f);
        assertEquals(0f, a.cropStructureData.rightFramemarginInPercentige, 0f);
        assertEquals(0f, a.cropStructureData.bottomFramemarginInPercentige, 0f);
    }

    @Test
    public void exifOrientationTurnsOnlyByTheFourKnownValues() throws Exception {
        MainActivity a = AppRun.start().get();
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_NORMAL, 0},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] c : cases) {
            File f = AppRun.photo(new File(dcim, "Camera"), "e" + c[0] + ".jpg", 20, 10, Color.RED, Color.BLUE, c[0], 1000000L);
            assertEquals(c[1], MainActivity.getimageorientation(a, f.getAbsolutePath()));
        }
        // A missing file also gives 0.
        assertEquals(0, MainActivity.getimageorientation(a, new File(dcim, "missing.jpg").getAbsolutePath()));
    }

    @Test
    public void shareScreenAsksForTheInterstitialEverySecondTime() throws Exception {
        File image = AppRun.photo(new File(dcim, "Camera"), "i.jpg", 40, 40, Color.RED, Color.BLUE, 1, 1000000L);
        MainActivity a = AppRun.start().get();
        openFrameScreen(a, image);
        // Opening the share screen sets the flag on the first and third visits but not on the
        // second.
        boolean[] expected = {true, false, true};
        for (boolean flag : expected) {
            a.findViewById(R.id.next_arrow_wrapper).performClick();
            AppRun.settle();
            assertEquals(flag, PreferenceManager.getDefaultSharedPreferences(a)
                    .getBoolean(AppSharedPrefsKeys.KEY_SHARE_FRAGMENT_SHOULD_DISPLAY_INTERSTITIAL_ON_CREATE, false));
            a.findViewById(R.id.back_arrow_wrapper).performClick();
            AppRun.settle();
            // Back from the share screen always returns to the frame screen.
            assertNotNull(a.getSupportFragmentManager().findFragmentByTag("FRAME_FRAGMENT_TAG"));
        }
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        // The share screen's home icon returns to the main menu.
        a.findViewById(R.id.home_icon_wrapper).performClick();
        AppRun.settle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("MAIN_MENU_FRAGMENT_TAG"));
    }
}
