package com.garvevio.forinstagram;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalrolor.soundplayer.ClickPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as Android would and runs its main looper and background tasks. */
public class AppRun {

    /** Robolectric's networks carry no type name, which a device's always do. */
    static void nameNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static boolean playing(int rawSound) {
        return ClickPlayer.mp != null && shadowOf(ClickPlayer.mp).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(ClickPlayer.mp).getDataSource().equals(DataSource.toDataSource(
                "android.resource://com.garvevio.forinstagram/" + rawSound));
    }

    static ActivityController<MainActivity> start() {
        nameNetworks();
        // Robolectric's media player plays any sound it is given one second long.
        // Robolectric's media player plays any sound it is given one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return c;
    }

    /** Runs what the main looper has due, and a little after, for layouts, animations and posts. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Runs the main looper until the condition holds, giving background tasks time to finish. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }
}
