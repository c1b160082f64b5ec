/*
 * Robolectric tests of the camera flow. A fake back camera turned 90 degrees is registered,
 * MainActivity starts, and each test taps a button, builds CameraActivity from the intent
 * MainActivity started, and feeds the camera's result back by hand, as Android would.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.desmond.squarecamera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    ActivityController<MainActivity> main;

    /**
     * Camera 0 is the only camera and faces back, so CameraActivity picks it and rotates shots by
     * 90.
     */
    @Before
    public void backCameraTurned90() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        main = AppRun.start();
    }

    /** Taps a main-screen button that starts the camera, and starts the camera as Android would. */
    CameraActivity openCamera(int button) {
        main.get().findViewById(button).performClick();
        AppRun.settle();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped as if covered by the camera, which returnResult
        // later undoes.
        main.pause().stop();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        AppRun.settle();
        return camera;
    }

    /** Hands the camera's result back to MainActivity, which then resumes. */
    void returnResult(Activity camera) {
        ShadowActivity s = shadowOf(camera);
        assertTrue(camera.isFinishing());
        // receiveResult delivers the code and data to MainActivity's onActivityResult.
        shadowOf(main.get()).receiveResult(new Intent(main.get(), CameraActivity.class), s.getResultCode(), s.getResultIntent());
        main.start().resume();
        AppRun.settle();
    }

    @Test
    public void shotOpensUprightAndSquareOnFrameScreen() {
        CameraActivity camera = openCamera(R.id.camera_button);
        // The shutter must play the camera click. The shot it yields gives no image Uri, and
        // MainActivity reports that with the problem toast.
        camera.findViewById(com.desmond.squarecamera.R.id.capture_image_button).performClick();
        assertTrue(AppRun.playing(R.raw.camera_click));
        returnResult(camera);
        assertEquals(main.get().getString(R.string.problem_getting_image), ShadowToast.getTextOfLatestToast());

        // Landscape shot as the sensor sees it: left half red, right half blue.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shot);
        c.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        c.drawRect(0, 0, 200, 300, red);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);

        camera = openCamera(R.id.camera_button);
        // Calling onPictureTaken directly feeds a known JPEG. With orientation 90, the 400 x 300
        // shot is cropped from x 50 to 350; red covers its first 150 columns, which end up as the
        // top 150 rows after the turn.
        camera.onPictureTaken(jpeg.toByteArray(), null);
        returnResult(camera);
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("FRAME_FRAGMENT_TAG"));
        ImageView photo = main.get().findViewById(R.id.iv_photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // 300 is the square side, the shorter edge of the shot.
        assertEquals(300, shown.getWidth());
        assertEquals(300, shown.getHeight());
        // Turned upright: the sensor's left is the top.
        assertTrue(Color.red(shown.getPixel(150, 20)) > 200 && Color.blue(shown.getPixel(150, 280)) > 200);
    }

    @Test
    public void galleryBackAndMoreAppsButtons() {
        CameraActivity camera = openCamera(R.id.camera_button);
        camera.findViewById(com.desmond.squarecamera.R.id.more_apps_button).performClick();
        // The more-apps button goes through the app's callback, which starts a store search.
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getData().toString().startsWith("market://search?q=pub:"));

        camera.findViewById(com.desmond.squarecamera.R.id.gallery_button).performClick();
        returnResult(camera);
        // The gallery button's marker extra makes MainActivity open the gallery.
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("GALLERY_FRAGMENT_TAG"));

        // Back from a gallery opened by the camera goes to the camera, and back there to the main menu.
        camera = openCamera(R.id.back_arrow_wrapper);
        assertTrue(camera.getIntent().hasExtra("camera_started_from_back_from_gallery"));
        camera.onBackPressed();
        returnResult(camera);
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("MAIN_MENU_FRAGMENT_TAG"));

        camera = openCamera(R.id.camera_button);
        // Without the gallery extra, back cancels.
        camera.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
