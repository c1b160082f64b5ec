package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void startsOnMainMenu() {
        MainActivity a = AppRun.start().get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("MAIN_MENU_FRAGMENT_TAG") instanceof MainMenuFragment);
    }
}
