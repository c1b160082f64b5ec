/*
 * Runs a square camera screen and hands its outcome back to the caller through setResult. onResume
 * picks and opens a camera and starts the preview if the surface already exists; surfaceCreated
 * covers the other order. onPause releases the camera, so the camera field is non-null only
 * between a successful open and the next pause. The shutter passes the JPEG to onPictureTaken,
 * which writes the square file, while the gallery and back buttons finish with marker extras
 * instead of an image.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalrolor.soundplayer.ClickPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The square camera: a square preview of the back camera with a shutter, a gallery button and a
 * more-apps button. A shot comes back upright and cut to its centred square, as a JPEG file whose
 * Uri is the result's data.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * Static, so one callback set through setCallBackSquareCamera serves every instance of this
     * screen; while it is null the more-apps button does nothing.
     */
    private static InterfaceSquareCameraLibrary callBackSquareCamera;

    public static void setCallBackSquareCamera(InterfaceSquareCameraLibrary callBack) {
        callBackSquareCamera = callBack;
    }

    private Camera camera;
    private int cameraId = -1;
    private int cameraOrientation = 0;
    private SurfaceHolder holder;
    private ClickPlayer cp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_camera);
        cp = new ClickPlayer(getApplicationContext());

        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Width and height both take the screen width, so the preview area is a square as wide as
        // the display.
        preview.getLayoutParams().width = width;
        preview.getLayoutParams().height = width;
        holder = preview.getHolder();
        holder.addCallback(this);

        findViewById(R.id.capture_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera is null before a successful open, after a failed one and after onPause,
                // so taps in those states take no picture and play no sound.
                if (camera != null) {
                    cp.PlayCameraSound();
                    // The third argument is the JPEG callback, so onPictureTaken gets the
                    // compressed bytes.
                    camera.takePicture(null, null, CameraActivity.this);
                }
            }
        });
        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithExtra("galery_icon_clicked");
            }
        });
        findViewById(R.id.more_apps_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackSquareCamera != null) {
                    callBackSquareCamera.MoreAppsClicked();
                }
            }
        });
    }

    private void finishWithExtra(String extra) {
        // The caller tells the two cases apart by which extra key is present; the value is always
        // the string "true".
        setResult(RESULT_OK, new Intent().putExtra(extra, "true"));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A camera opened from the gallery's back arrow carries this extra, so back finishes with
        // RESULT_OK and a marker extra; any other start finishes with RESULT_CANCELED.
        if (getIntent().hasExtra("camera_started_from_back_from_gallery")) {
            finishWithExtra("camera_closing_whitout_image_back_from_gallery");
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first camera listed is taken as a fallback, and each back-facing camera replaces
            // it, so the last back-facing one wins. cameraId survives later resumes, so the
            // fallback applies only on the first pass. With no cameras it stays -1.
            if (cameraId == -1 || info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraOrientation = info.orientation;
            }
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(cameraOrientation);
            // The surface may not exist yet on the first resume; surfaceCreated then starts the
            // preview.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                startPreview();
            }
        } catch (Exception e) {
            // Any failure in opening or orienting leaves camera null, which disables the shutter.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        // Releasing here lets onResume open the camera again when the screen returns.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /**
     * Both a camera and a valid surface are needed; whichever of onResume and surfaceCreated comes
     * second calls this.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Turns the shot upright by the camera's orientation, keeps its centred square and writes it
     * to a new JPEG. An empty or undecodable shot returns no Uri.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        Intent result = new Intent();
        Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (shot != null) {
            // For a 400 x 300 shot, side is 300, the crop starts at x 50 and y 0, and a 90-degree
            // turn keeps the square at 300 x 300.
            int side = Math.min(shot.getWidth(), shot.getHeight());
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraOrientation);
            Bitmap square = Bitmap.createBitmap(shot, (shot.getWidth() - side) / 2, (shot.getHeight() - side) / 2,
                    side, side, matrix, true);
            try {
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The app's pictures folder may not exist yet.
                dir.mkdirs();
                File file = new File(dir, "square_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();
                // setData is reached only after the file is written, so a write failure returns a
                // result with no Uri.
                result.setData(Uri.fromFile(file));
            } catch (Exception e) {
            }
        }
        // RESULT_OK is sent even without an image, so the caller has to check getData for null.
        setResult(RESULT_OK, result);
        finish();
    }
}
