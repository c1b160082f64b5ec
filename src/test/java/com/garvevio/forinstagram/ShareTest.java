/*
 * Tests the share screen, reached by picking a photo and a frame. It checks which options show,
 * depending on installed packages, the stored country code and the device language, and what each
 * option sends. Packages go in through the shadow package manager. The country code is written to
 * default shared preferences under the same key that the app's location lookup fills in the last
 * test. openShareScreen starts a fresh app each time, and the chosen options are read back from
 * static fields of MainActivity. Locale.setDefault is process-wide, so restoreLanguage puts it
 * back after each test.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import staticmembers.AppSharedPrefsKeys;
import staticmembers.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    Locale language = Locale.getDefault();

    @After
    public void restoreLanguage() {
        Locale.setDefault(language);
    }

    /**
     * Each package gets an ApplicationInfo of the same name and a gray icon in the shadow package
     * manager.
     */
    static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(p, new ColorDrawable(Color.GRAY));
        }
    }

    static void storeCountry(String code) {
        // commit writes at once, so the code is stored before the next start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppSharedPrefsKeys.KEY_COUNTRY_CODE, code).commit();
    }

    /** Starts the app, picks a photo and goes on to the share screen. */
    static MainActivity openShareScreen() throws Exception {
        // Writes a small test photo into the public DCIM/Camera folder for the gallery to offer.
        File image = AppRun.photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "s.jpg", 60, 60, Color.RED, Color.BLUE, 1, 1000000L);
        MainActivity a = AppRun.start().get();
        GalleryFrameTest.openFrameScreen(a, image);
        a.findViewById(R.id.next_arrow_wrapper).performClick();
        AppRun.settle();
        return a;
    }

    static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a share option and returns what it started once the framed image is made. */
    static Intent share(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // The wait screen hides once the framed image is made. The next started activity is then
        // read, and it is null when nothing was started.
        AppRun.until(() -> a.findViewById(R.id.wait_screen_rl).getVisibility() != View.VISIBLE);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void defaultOptionsShowInstalledAppsAtMostFive() throws Exception {
        // With none of the share apps installed, only the share-text wrapper shows.
        storeCountry("DE");
        MainActivity a = openShareScreen();
        assertFalse(shown(a, R.id.instagram_wrapper));
        assertFalse(shown(a, R.id.share_option2_wrapper));
        assertFalse(shown(a, R.id.option1));
        assertFalse(shown(a, R.id.three_dots));
        assertTrue(shown(a, R.id.shareTextWrapper));

        // Ten packages are installed, but the second row holds at most five, com.whatsapp first
        // and org.telegram.messenger fifth. Instagram, Facebook and Twitter take the main options,
        // and the three dots show.
        install("com.instagram.android", "com.facebook.katana", "com.twitter.android", "com.vkontakte.android",
                "com.whatsapp", "com.tencent.mm", "com.facebook.orca", "com.viber.voip", "org.telegram.messenger", "com.pinterest");
        a = openShareScreen();
        assertTrue(shown(a, R.id.instagram_wrapper));
        assertEquals(Constants.SHARE_OPTION_FACEBOOK, MainActivity.secondSharingOptionMain);
        assertEquals(Constants.SHARE_OPTION_TWEETER, MainActivity.thirdSharingOptionMain);
        assertTrue(shown(a, R.id.option5));
        assertTrue(shown(a, R.id.three_dots));
        assertFalse(shown(a, R.id.shareTextWrapper));
        assertEquals("com.whatsapp", MainActivity.secondRowSharingOption1);
        assertEquals("org.telegram.messenger", MainActivity.secondRowSharingOption5);
    }

    @Test
    public void russiaAndChinaGetTheirOwnOptions() throws Exception {
        install("com.vkontakte.android", "ru.ok.android", "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq",
                "com.facebook.katana", "com.whatsapp");
        // An English device with country RU gets Odnoklassniki as the third main option and VK
        // first in the second row.
        Locale.setDefault(Locale.ENGLISH);
        storeCountry("RU");
        openShareScreen();
        assertEquals(Constants.SHARE_OPTION_FACEBOOK, MainActivity.secondSharingOptionMain);
        assertEquals(Constants.SHARE_OPTION_ODNOKLASNIKI, MainActivity.thirdSharingOptionMain);
        assertEquals("com.vkontakte.android", MainActivity.secondRowSharingOption1);
        assertEquals("com.whatsapp", MainActivity.secondRowSharingOption2);

        // A Chinese device language chooses China's options whatever the country.
        Locale.setDefault(Locale.CHINESE);
        MainActivity a = openShareScreen();
        // Only three second-row options are set here, and option4 stays hidden.
        assertEquals(Constants.SHARE_OPTION_SINAWEIBO, MainActivity.thirdSharingOptionMain);
        assertEquals("com.tencent.mm", MainActivity.secondRowSharingOption1);
        assertEquals("com.tencent.mobileqq", MainActivity.secondRowSharingOption2);
        assertEquals("com.whatsapp", MainActivity.secondRowSharingOption3);
        assertFalse(shown(a, R.id.option4));
    }

    @Test
    public void instagramCaptionGoesToClipboardAndImageToInstagram() throws Exception {
        install("com.instagram.android");
        Locale.setDefault(Locale.ENGLISH);
        MainActivity a = openShareScreen();
        a.findViewById(R.id.instagram_wrapper).performClick();
        assertTrue(shown(a, R.id.instagram_share_dialog));
        EditText caption = a.findViewById(R.id.insta_dialog_edit_text);
        // The English default Instagram caption starts with "Created with".
        assertTrue(caption.getText().toString().startsWith("Created with"));
        caption.setText("my caption");
        Intent sent = share(a, R.id.insta_dialog_button);
        assertFalse(shown(a, R.id.instagram_share_dialog));
        // Instagram gets the framed image as EXTRA_STREAM and gets the edited caption only through
        // the clipboard.
        assertEquals("my caption", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.fromFile(new File(a.finalImagePath)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The framed image file has been written and is not empty.
        assertTrue(new File(a.finalImagePath).length() > 0);
    }

    @Test
    public void otherSharesSendTheImageWithTheirCaption() throws Exception {
        install("com.facebook.katana", "com.whatsapp");
        Locale.setDefault(Locale.ENGLISH);
        MainActivity a = openShareScreen();
        Intent facebook = share(a, R.id.share_option2_wrapper);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // Other shares carry their caption as EXTRA_TEXT, and the English one starts with "Made
        // with".
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("Made with"));
        Intent second = share(a, R.id.option1);
        assertEquals("com.whatsapp", second.getPackage());
        assertEquals(Uri.fromFile(new File(a.finalImagePath)), second.getParcelableExtra(Intent.EXTRA_STREAM));
        // The three dots send to no fixed package, leaving the choice of app to the system.
        Intent chooser = share(a, R.id.three_dots);
        assertNull(chooser.getPackage());
        assertEquals("image/*", chooser.getType());

        // No app takes it.
        shadowOf(a.getApplication()).checkActivities(true);
        // Nothing resolves, so nothing starts and the problem_sharing_image toast shows.
        assertNull(share(a, R.id.three_dots));
        assertEquals(a.getString(R.string.problem_sharing_image), ShadowToast.getTextOfLatestToast());

        // The framed image can't be written: the error shows and nothing is shared.
        File out = new File(a.finalImagePath);
        // A directory in place of the output file makes the write fail. Turning checkActivities
        // off again means only that failure can stop the share.
        assertTrue(out.delete() && out.mkdir());
        shadowOf(a.getApplication()).checkActivities(false);
        assertNull(share(a, R.id.option1));
        assertEquals(a.getString(R.string.problem_getting_image), ShadowToast.getTextOfLatestToast());
    }

    /** The platform geocoder, answering every place with the given addresses. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> answer = Collections.emptyList();

        /**
         * An empty constructor keeps the platform constructor from running.
         */
        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void countryIsLookedUpOnceAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppRun.start();
        // Before the permission is granted, a start stores no country.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(AppSharedPrefsKeys.KEY_COUNTRY_CODE));

        // Granted at install, as the manifest asks for it and the app targets API 22.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // Any coordinates do, since PlaceGeocoder ignores them.
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address russia = new Address(Locale.ENGLISH);
        russia.setCountryCode("RU");
        PlaceGeocoder.answer = Collections.singletonList(russia);
        AppRun.start();
        // The lookup may finish after start returns, so the test waits for the key to appear.
        AppRun.until(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(AppSharedPrefsKeys.KEY_COUNTRY_CODE));
        assertEquals("RU", PreferenceManager.getDefaultSharedPreferences(app).getString(AppSharedPrefsKeys.KEY_COUNTRY_CODE, null));

        // The geocoder would now answer CN, but the stored RU stays: once a code is stored, no new
        // lookup changes it.
        russia.setCountryCode("CN");
        Locale.setDefault(Locale.ENGLISH);
        AppRun.start();
        AppRun.settle();
        assertEquals("RU", PreferenceManager.getDefaultSharedPreferences(app).getString(AppSharedPrefsKeys.KEY_COUNTRY_CODE, null));
    }
}
