/*
 * Drives the main menu under Robolectric. Each test starts the app through AppRun, clicks buttons
 * by view id and checks the outcome through shadows: the next started activity, the latest toast,
 * or which fragment is attached under a given tag. AppRun.settle() sits between a click that swaps
 * fragments and the tag lookup that checks the swap.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;

import com.desmond.squarecamera.CameraActivity;

import identifikatori.UlazniPodaci;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Returns null when no fragment carries the tag, so the instanceof assertions fail instead of
     * throwing.
     */
    static android.support.v4.app.Fragment fragment(MainActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startsOnMainMenuAndEachButtonClicks() {
        MainActivity a = AppRun.start().get();
        assertTrue(fragment(a, "MAIN_MENU_FRAGMENT_TAG") instanceof MainMenuFragment);

        a.findViewById(R.id.pp_button).performClick();
        // The privacy policy button starts an ACTION_VIEW intent for the link, and only the button
        // click sound plays, not the camera one.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(UlazniPodaci.LINK_NA_PRIVACY_POLICY), browser.getData());
        assertTrue(AppRun.playing(R.raw.button_click));
        assertFalse(AppRun.playing(R.raw.camera_click));

        // Back on the first screen leaves the app.
        a.onBackPressed();
        // Back on the main menu finishes the activity, unlike back on credits in the last test.
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraNeedsACamera() {
        MainActivity a = AppRun.start().get();
        // With no camera info registered in ShadowCamera, the click shows the sorry toast and
        // starts nothing.
        a.findViewById(R.id.camera_button).performClick();
        assertEquals(a.getString(R.string.sorry_your_device), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registering one camera at index 0 makes the same click start CameraActivity for a
        // result.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        a.findViewById(R.id.camera_button).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void galleryAndCreditsOpenAndCreditsGoesBack() {
        MainActivity a = AppRun.start().get();
        a.findViewById(R.id.gallery_button).performClick();
        AppRun.settle();
        assertTrue(fragment(a, "GALLERY_FRAGMENT_TAG") instanceof GalleryFragment);
        a.findViewById(R.id.back_arrow_wrapper).performClick();
        AppRun.settle();

        a.findViewById(R.id.credits_button).performClick();
        AppRun.settle();
        assertTrue(fragment(a, "CREDITS_MENU_FRAGMENT_TAG") instanceof CreditsFragment);
        a.findViewById(R.id.back_arrow_wrapper).performClick();
        AppRun.settle();
        assertTrue(fragment(a, "MAIN_MENU_FRAGMENT_TAG") instanceof MainMenuFragment);

        a.findViewById(R.id.credits_button).performClick();
        AppRun.settle();
        // The hardware back key on credits returns to the main menu and leaves the activity
        // running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle();
        assertTrue(fragment(a, "MAIN_MENU_FRAGMENT_TAG") instanceof MainMenuFragment);
        assertFalse(a.isFinishing());
    }
}
