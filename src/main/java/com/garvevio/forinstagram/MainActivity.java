/*
 * Runs a single-activity photo-frame app: fragments for the main menu, gallery, frame editing,
 * credits and sharing take turns in one placeholder, and their callbacks come back here to move
 * between them. A photo from a camera or a gallery pick goes through AsyncTaskProcessImage, which
 * decodes it at reduced size, applies its EXIF rotation and writes it to a file. The frame
 * fragment then returns crop percentages and a frame index. AsyncTaskCreateFinalImage uses them to
 * build a 640-pixel square image with the frame drawn over it, then saves it or sends it to a
 * chosen app with a caption that depends on the locale. Fragment switches requested while the
 * activity cannot commit transactions are held in flags and carried out in onResume. The class
 * also loads ads, logs analytics events, schedules a notification once and looks up the country to
 * pick the share-screen variant.
 */
package com.garvevio.forinstagram;

import Helper.CropStructureData;
import Helper.GridItemsHelper;

import SyroVel.NativeAdsManager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalrolor.soundplayer.ClickPlayer;
import com.crashlytics.android.Crashlytics;
import com.desmond.squarecamera.CameraActivity;
import com.desmond.squarecamera.InterfaceSquareCameraLibrary;
import com.flurry.android.FlurryAgent;
import com.geolokacija.helper.GeoLokacijaCallback;
import com.geolokacija.helper.PronadjiDrzavuTask;
import com.bradavex.helper.InterstitialHelper;
import com.lorsarex.helper.MoreAppsHelper;

import identifikatori.UlazniPodaci;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import notificationhelper.NotifReceiver;

import staticmembers.AppSharedPrefsKeys;
import staticmembers.Constants;
import staticmembers.GeoCountry;

public class MainActivity extends AppCompatActivity implements FrameFragment.CallBackFrameFragmentInterface,
        MainMenuFragment.CallBackMainMenuFragmentInterface, GalleryFragment.CallBackGalleryFragmentInterface,
        CreditsFragment.CallBackCreditsFragmentInterface, ShareFragment.CallBackShareFragmetInterface, GeoLokacijaCallback {

    static String TAG = "MAIN_ACTIVITY_LOG_TAG";

    /**
     * Share targets for the second row and for the two main extra buttons. They are static so the
     * click handlers and AsyncTaskCreateFinalImage.onPostExecute read the same values. This class
     * never assigns them. A null option never matches in the share dispatch, because equals(null)
     * is false.
     */
    public static String secondRowSharingOption1;
    public static String secondRowSharingOption2;
    public static String secondRowSharingOption3;
    public static String secondRowSharingOption4;
    public static String secondRowSharingOption5;
    public static String secondSharingOptionMain;
    public static String thirdSharingOptionMain;

    /**
     * Size of a gallery ad cell, set in onCreate. The width comes from GridItemsHelper and the
     * height is width / 1.2 rounded, so a 360-pixel width gives a height of 300.
     */
    public static int galleryElementAdWidth;
    public static int galleryElementAdHeight;

    /**
     * Request codes that tell onActivityResult which camera path produced a result: 1 for the
     * square camera activity and 0 for the system capture intent used below API 14.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CAMERA_LOWER_THEN_SANDWITCH = 0;

    /**
     * Display size in pixels, read again from the display metrics in every onCreate. It is static
     * so fragments and both async tasks can read it.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Static so fragments can reach the current ad manager. UcitajNativeAd replaces it with a new
     * instance on every hourly reload.
     */
    public static NativeAdsManager nativeAdManager;

    /**
     * True only when onCreate ran without saved state. ShouldCallInterstitialOnEntry requires it,
     * so a recreated activity does not count as a new entry.
     */
    boolean firstfActivityCreation = true;
    /**
     * Set by the first ShouldCallInterstitialOnEntry call in this instance, so every later call
     * returns false.
     */
    boolean entryInterstitiaAlreadyCalled = false;
    boolean shouldCallEntryInterstitialOnresume = false;

    boolean activityStoped = false;

    InterstitialHelper interstitialHelper;

    /**
     * Share-screen variant derived from the detected country. It starts at the default, and
     * VratiKonstantuZaZemlju uses it only when the UI language is English.
     */
    String countryDetectedFromGeoLocation = GeoCountry.COUNTRY_FOR_SHARE_SCREEN_DEFAULT;

    /**
     * Switches requested from onActivityResult, or by AsyncTaskProcessImage while transactions
     * cannot be committed. onResume applies one of them per resume and clears only that flag.
     */
    boolean performSwitchToFrameFragment = false;
    boolean performSwitchToGalleryFragment = false;
    boolean performSwitchToMainFragment = false;

    /**
     * False from onSaveInstanceState until the end of onResume. During that time a commit()
     * transaction would throw, so AsyncTaskProcessImage sets performSwitchToFrameFragment instead
     * of switching.
     */
    public boolean activityAbleToPerformFragmentSwitch = false;

    /**
     * Path of the working photo. It is set by createImageFile, by the square camera's result Uri
     * or by a gallery click, and AsyncTaskProcessImage rewrites the file in place or points this
     * at a new temp file. It is saved across recreation, and a null path is restored as empty.
     */
    String mCurrentPhotoPath;

    /**
     * Rotation in degrees passed to the frame fragment. Every path in this class leaves it at 0;
     * AsyncTaskProcessImage resets it after writing rotated pixels into the file.
     */
    int mCurrentPhotoOrientation;
    /**
     * Output file of the last composed image. The save and share methods read it after
     * AsyncTaskCreateFinalImage has written it.
     */
    public String finalImagePath = "";
    String path_forPriview ="";
    /**
     * Editing matrix kept from the frame fragment so a rebuilt frame fragment can restore it. It
     * is reset to null whenever a new photo arrives.
     */
    Matrix frameFragmentRememberedMatrix = null;

    /**
     * Zero-based frame index. The overlay drawable is frame_ followed by index + 1, so index 0
     * draws frame_1.
     */
    int currentFrameIndex = 0;

    /**
     * Crop and margin percentages from the frame fragment. AsyncTaskCreateFinalImage needs this to
     * be non-null; a null value ends composing with the error toast. It survives recreation
     * through the saved-instance bundle.
     */
    CropStructureData cropStructureData = null;

    public RelativeLayout instagramShareDialogRl;
    public EditText instagramShareDialogET;
    public RelativeLayout instaDialogButton;

    /**
     * Handler and runnable for the hourly ad reload, kept in fields so onDestroy can remove the
     * pending run.
     */
    private Handler handlerZaBrisanjeZastarelihOglas;
    private Runnable runnableZaBrisanjeZastarelihOglas;

    /**
     * Country lookup task. It is created only when no country code is cached, so it can still be
     * null when onDestroy runs.
     */
    PronadjiDrzavuTask pdt;
    
    private MoreAppsHelper mAH;

    /**
     * Creates a new NativeAdsManager, starts a native ad load and then posts itself again, so the
     * reload repeats until onDestroy removes the pending runnable. Each call replaces both the
     * handler field and the runnable field, so there is only ever one pending run to cancel.
     */
    public void UcitajNativeAd(){
        nativeAdManager = new NativeAdsManager(this);
        nativeAdManager.LoadFacebookNativeAd();

        //Na određeno vreme proveravamo da li treba da se brišu stari oglasi i ako treba ponovo učitavamo
        //SVAKI SAT
        runnableZaBrisanjeZastarelihOglas = new Runnable() {
            @Override
            public void run() {
                UcitajNativeAd();
            }
        };

        handlerZaBrisanjeZastarelihOglas = new Handler();
        // The delay is 1000 × 60 × 60 = 3,600,000 ms, one hour.
        handlerZaBrisanjeZastarelihOglas.postDelayed(runnableZaBrisanjeZastarelihOglas, (1000/*SEC*/ * 60/*MIN*/ * 60));
    }

    /**
     * Handles a notification tap delivered to an existing activity. It logs an event containing
     * the notification id and removes the extra so the same tap is not logged twice. Any analytics
     * failure is swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle intent_extras = intent.getExtras();

        if (intent_extras != null) {
            if(intent_extras.containsKey("notifikacija_id")){
                int notif_id = intent_extras.getInt("notifikacija_id");

                try{
                    FlurryAgent.logEvent("notif_id_"+Integer.toString(notif_id)+"_opened");
                    intent.removeExtra("notifikacija_id");
                } catch (Exception e) {

                }
            }
        }
    }

    RelativeLayout waitScreenRl;

    /**
     * The wait overlay covers the screen while an image task runs. onBackPressed ignores Back
     * while it is visible.
     */
    private void StartWaitScreen(){
        waitScreenRl.setVisibility(View.VISIBLE);
    }

    private void StopWaitScreen(){
        waitScreenRl.setVisibility(View.GONE);
    }

    /**
     * Success callback from PronadjiDrzavuTask. It caches the code in the default preferences, so
     * later onCreate calls skip the lookup, and then maps the code to a share-screen variant.
     */
    @Override
    public void PronasaoZemlju(String countryCode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putString(AppSharedPrefsKeys.KEY_COUNTRY_CODE, countryCode).apply();

        PodesiKonstantuZaZemlju(countryCode);
    }

    /**
     * On failure nothing is cached, so the variant stays at its default and the next onCreate runs
     * the lookup again.
     */
    @Override
    public void GreskaUPronalazenjuZemlje() {

    }

    /**
     * Releases the interstitial helper, the hourly ad reload, the ad manager's refresh handlers
     * and the helper tasks before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();

        // Each cleanup step sits in its own try block, so a failure in one step does not skip the
        // steps after it.
        try{
            // Stops the hourly ad reload chain, so it does not keep reposting after the activity
            // is destroyed.
            if (handlerZaBrisanjeZastarelihOglas != null && runnableZaBrisanjeZastarelihOglas != null){
                handlerZaBrisanjeZastarelihOglas.removeCallbacks(runnableZaBrisanjeZastarelihOglas);
            }
        } catch (Exception e){

        }

        try{
            if (nativeAdManager != null){
                nativeAdManager.OtkaciHadlereZaOsvezavanje();
            }
        } catch (Exception e){

        }


        // pdt is null when a cached country code made the lookup unnecessary. The resulting
        // NullPointerException is caught here.
        try{
            pdt.cancel(true);
        } catch (Exception e){

        }

        try{
            mAH.cancel(true);
        } catch (Exception e){

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        interstitialHelper.onPause();
    }

    /**
     * Chooses the share-screen variant by UI language first: zh and ru map straight to China and
     * Russia, en uses the geolocation result, and any other language gets the default. For
     * example, an English-language device in Russia gets the Russia variant, while a
     * German-language device there gets the default.
     */
    public String VratiKonstantuZaZemlju(){
        String lc = Locale.getDefault().getLanguage();

        if (lc.equals("zh")){
            return GeoCountry.COUNTRY_FOR_SHARE_SCREEN_CHINA;
        } else if (lc.equals("ru")) {
            return GeoCountry.COUNTRY_FOR_SHARE_SCREEN_RUSSIA;
        } else if (lc.equals("en")) {
            return countryDetectedFromGeoLocation;
        }
        return GeoCountry.COUNTRY_FOR_SHARE_SCREEN_DEFAULT;
    }

    /**
     * Only the Russia and China codes change the variant. Every other code resets it to the
     * default.
     */
    private void PodesiKonstantuZaZemlju(String cc){
        if (cc.equals(GeoCountry.ZEMLJA_Russia)){
            countryDetectedFromGeoLocation = GeoCountry.COUNTRY_FOR_SHARE_SCREEN_RUSSIA;
        } else if(cc.equals(GeoCountry.ZEMLJA_China)){
            countryDetectedFromGeoLocation = GeoCountry.COUNTRY_FOR_SHARE_SCREEN_CHINA;
        } else {
            countryDetectedFromGeoLocation = GeoCountry.COUNTRY_FOR_SHARE_SCREEN_DEFAULT;
        }
    }

    /**
     * Schedules the reminder only once per install. The preference flag is written before
     * scheduling, so if scheduling throws, later launches still see the flag and do not try again.
     */
    public void SqueduleNotification(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean notifSqueduled = sp.getBoolean(AppSharedPrefsKeys.KEY_NOTIF_SQUEDUELED,false);

        if (!notifSqueduled){
            sp.edit().putBoolean(AppSharedPrefsKeys.KEY_NOTIF_SQUEDUELED,true).apply();
            ZakaziNotifikaciju(VratiDatumZaNotif());
        }
    }

    ClickPlayer cp;

    @Override
    public void PlayButtonClick() {
        cp.PlayButtonSound();
    }

    /**
     * Sets up crash reporting, the interstitial helper, the country lookup, ads, camera callbacks
     * and dialog views, restores working state, and then shows the main menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //PRVI KOD KOJI SE POKREĆE
        Fabric.with(this, new Crashlytics());

        // Crash reporting is started just before this line, so failures during the rest of setup
        // are reported.
        setContentView(R.layout.activity_main);

        //POKREĆE SE PRI SVAKOM KREIRANJU ACTIVITI-A!
        interstitialHelper = new InterstitialHelper(this, true);

        cp = new ClickPlayer(getApplicationContext());

        // Every creation starts with gallery back mode off. onActivityResult turns it on only when
        // the square camera reports that its gallery icon was pressed.
        SetBackModeFromGallery(false);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        SqueduleNotification();

        sp.edit().putBoolean(AppSharedPrefsKeys.KEY_SHARE_FRAGMENT_SHOULD_DISPLAY_INTERSTITIAL_ON_CREATE,false).apply();

        // A cached country code skips the network lookup. Without one, the result arrives later
        // through PronasaoZemlju or GreskaUPronalazenjuZemlje.
        String cc = sp.getString(AppSharedPrefsKeys.KEY_COUNTRY_CODE, GeoCountry.COUNTRY_CODE_NOT_FOUND);
        if (cc.equals(GeoCountry.COUNTRY_CODE_NOT_FOUND)){
            pdt = new PronadjiDrzavuTask(this);
            pdt.PokusajDaNadjesZemlju();
        } else {
            PodesiKonstantuZaZemlju(cc);
        }


        // A null bundle means a fresh start rather than a recreation with saved state.
        if (savedInstanceState == null) {
            firstfActivityCreation = true;
        } else {
            firstfActivityCreation = false;
        }

        galleryElementAdWidth = GridItemsHelper.CalculateGalleryRequiredItemWidth(this);
        galleryElementAdHeight = Math.round(galleryElementAdWidth / 1.2f);

        // Starts the first ad load and the hourly reload chain.
        UcitajNativeAd();

        //From More Apps Helper
        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();

        // The application context is captured so the delayed broadcast below does not hold on to
        // the activity.
        final Context con = getApplicationContext();

        // Static callback that the square camera library calls from its more-apps control. It is
        // routed to MoreApps on this activity.
        CameraActivity.setCallBackSquareCamera(new InterfaceSquareCameraLibrary() {
            @Override
            public void MoreAppsClicked() {
                MoreApps(null);
            }
        });

        waitScreenRl = (RelativeLayout) findViewById(R.id.wait_screen_rl);

        instagramShareDialogRl = (RelativeLayout) findViewById(R.id.instagram_share_dialog);
        instagramShareDialogET = (EditText) findViewById(R.id.insta_dialog_edit_text);
        instaDialogButton = (RelativeLayout) findViewById(R.id.insta_dialog_button);

        // The caption dialog's button hides the dialog and the keyboard, then copies the caption
        // and starts composing the Instagram image.
        instaDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideInstagramDialog();
                HideKeyBoard();
                startSharingProcesForInstagram();
            }
        });

        // Restores the working state written by onSaveInstanceState. Missing keys come back as
        // null or 0, and a null photo path is replaced with an empty string.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("last_known_crop_data")){
                cropStructureData = savedInstanceState.getParcelable("last_known_crop_data");
            }

            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath_key");
            if (mCurrentPhotoPath == null){
                mCurrentPhotoPath = "";
            }

            mCurrentPhotoOrientation = savedInstanceState.getInt("mCurrentPhotoOrientation_key");
            screenWidth = savedInstanceState.getInt("screen_width_key");
        }

        //Dimenzije ekrana
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These are the pixel counts for the current orientation. For a 1080 × 1920 screen,
        // AsyncTaskProcessImage later limits decoded photos to about 3 × 2,073,600 pixels.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //Generate thumbs for gallery neka se uradi ubrzo nakon pokretanja main activity
        Handler hn = new Handler();
        // Half a second after start, requests gallery thumbnails by broadcast. The thumbnail
        // height is half the computed item width, for example 180 for a 360-pixel width.
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Constants.GENERATE_THUMBS_FOR_GALLERY);
                intent.putExtra("gallery_item_required_height", Math.round(GridItemsHelper.CalculateGalleryRequiredItemWidth(con) / 2f));
                con.sendBroadcast(intent);
            }
        }, 500);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The main menu is installed on every creation, including a recreation, and replaces any
        // fragment restored into the placeholder.
        SwitchFragment("MAIN_MENU_FRAGMENT_TAG");

        // Sets lowerThanSandwiitch, which StartCameraActivity checks on every camera start.
        DetectSystemVersion();

        // Both overlays start hidden, whatever their visibility in the layout.
        StopWaitScreen();
        HideInstagramDialog();
    }

    /**
     * True below API 14, where the system camera intent is used instead of the square camera
     * activity.
     */
    boolean lowerThanSandwiitch;

    /**
     * Returns true only when four conditions hold: the stored first-enter flag is still set, a
     * network is connected, this is a fresh creation, and this instance has not asked before. The
     * stored flag is cleared only when true is returned, so an offline first launch leaves the
     * entry interstitial for a later launch.
     */
    public boolean ShouldCallInterstitialOnEntry() {
        boolean rez=false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        if (sp.getBoolean(AppSharedPrefsKeys.KEY_FIRST_APP_ENTER, true) && isOnline() && firstfActivityCreation && !entryInterstitiaAlreadyCalled) {
            sp.edit().putBoolean(AppSharedPrefsKeys.KEY_FIRST_APP_ENTER, false).apply();
            rez= true;
        }
        // Set even when false is returned, so a second call in the same instance returns false.
        entryInterstitiaAlreadyCalled=true;

        return rez;
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Initialises Flurry and opens a session on each start. onStop ends the session, so start
        // and end stay paired.
        FlurryAgent.init(this, UlazniPodaci.flurry_id);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop()
    {
        activityStoped=true;
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * Writes only non-null or non-zero values. onCreate treats missing keys as null or 0, so
     * skipping them loses nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (cropStructureData != null){
            outState.putParcelable("last_known_crop_data",cropStructureData);
        }


        if (mCurrentPhotoPath != null){
            outState.putString("mCurrentPhotoPath_key",mCurrentPhotoPath);
        }

        if (mCurrentPhotoOrientation != 0){
            outState.putInt("mCurrentPhotoOrientation_key",mCurrentPhotoOrientation);
        }

        if (screenWidth != 0){
            outState.putInt("screen_width_key",screenWidth);
        }

        // After this point a commit() transaction would throw, so switches are deferred until
        // onResume sets the flag back.
        activityAbleToPerformFragmentSwitch = false;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The launch intent can also carry a notification id. It is logged and removed from that
        // same intent object, so later resumes do not log the same tap again.
        Intent intent = getIntent();
        Bundle intent_extras = intent.getExtras();

        if (intent_extras != null) {
            if(intent_extras.containsKey("notifikacija_id")){
                int notif_id = intent_extras.getInt("notifikacija_id");

                try{
                    FlurryAgent.logEvent("notif_id_"+Integer.toString(notif_id)+"_opened");
                    intent.removeExtra("notifikacija_id");
                } catch (Exception e) {

                }
            }
        }

        interstitialHelper.onResume();
        activityStoped=false;


        // Exactly one interstitial call is made per resume: the entry one if it was requested,
        // otherwise the resume one.
        if (shouldCallEntryInterstitialOnresume){
            shouldCallEntryInterstitialOnresume = false;
            CallInterstitial(InterstitialHelper.INTERSTITIAL_ON_ENTRY);
        } else {
            CallInterstitial(InterstitialHelper.INTERSTITIAL_ON_RESUME);
        }

        // Only one pending switch is applied, checked in the order frame, gallery, main menu. Only
        // the applied flag is cleared, so a lower flag that was also set waits for a later resume.
        if (performSwitchToFrameFragment){
            SwitchFragment("FRAME_FRAGMENT_TAG");
            performSwitchToFrameFragment = false;
        } else if (performSwitchToGalleryFragment){
            SwitchFragment("GALLERY_FRAGMENT_TAG");
            performSwitchToGalleryFragment = false;
        } else if (performSwitchToMainFragment) {
            SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
            performSwitchToMainFragment = false;
        }

        // Set last, after any pending switch, so AsyncTaskProcessImage switches directly only once
        // resume has finished.
        activityAbleToPerformFragmentSwitch = true;
    }

    /**
     * Compares the running API level with 14.
     */
    private void DetectSystemVersion() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            lowerThanSandwiitch = false;
        }
        else
        {
            lowerThanSandwiitch = true;
        }
    }

    /**
     * Finds a fragment by one of the tags that SwitchFragment assigns. Returns null if no attached
     * fragment has that tag.
     */
    Fragment returnFragmentInstance(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    private void LogToFlurry(String event){
        FlurryAgent.logEvent(event);
    }

    /**
     * Builds a new fragment for one of five tags and replaces the placeholder's content with it,
     * tagged for returnFragmentInstance. Current activity state goes in through the factory
     * methods; for example, the frame fragment receives the photo path, orientation, frame index
     * and screen width. A tag matching no branch leaves the fragment null.
     */
    public void SwitchFragment(String fragment_tag) {
        Fragment ffr = null;

        if (fragment_tag.equals("MAIN_MENU_FRAGMENT_TAG")) {
            ffr = new MainMenuFragment();
        } else if (fragment_tag.equals("FRAME_FRAGMENT_TAG")) {
            ffr = FrameFragment.newInstance(mCurrentPhotoPath, mCurrentPhotoOrientation,
                    currentFrameIndex, screenWidth);
        } else if (fragment_tag.equals("GALLERY_FRAGMENT_TAG")) {
            ffr = GalleryFragment.newInstance(screenWidth);
        } else if (fragment_tag.equals("CREDITS_MENU_FRAGMENT_TAG")) {
            ffr = new CreditsFragment();
        } else if (fragment_tag.equals("SHARE_FRAGMENT_TAG")) {

            // The event uses a one-based frame number, so index 0 logs frame_number_1_used.
            LogToFlurry("frame_number_"+(currentFrameIndex+1)+"_used");

            ffr = ShareFragment.newInstance(path_forPriview);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.fragment_placeholder, ffr, fragment_tag);

        // A plain commit, which throws after state is saved. This is why switches from tasks and
        // activity results are deferred through the perform flags.
        ft.commit();
    }

    //################### CALL BACKS FRAME FRAGMENT

    @Override
    public void CallBackFrameFragment_GoBackToMainMenue() {
        SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
    }

    @Override
    public void CallBackFrameFragment_ProblemSettingImageView() {
        Toast.makeText(this, "Problem setting image view", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the user moves from editing to sharing. Stores the crop data, frame index,
     * preview path and matrix that the share buttons and a later return to the frame fragment
     * need, then shows the share screen.
     */
    @Override
    public void CallBackFrameFragment_GoToShareFragment(String pathForPriview, Matrix currentMatrix, int frameIndex, CropStructureData cropStructureData) {

        this.cropStructureData = cropStructureData;

        currentFrameIndex = frameIndex;

        path_forPriview = pathForPriview;

        frameFragmentRememberedMatrix = currentMatrix;

        SwitchFragment("SHARE_FRAGMENT_TAG");
    }

    /**
     * Lets a rebuilt frame fragment restore the matrix stored when it last moved to sharing.
     * Returns null after a new photo has arrived.
     */
    @Override
    public Matrix CallBackFrameFragment_ReturnPreviouslyRememberedMatrix() {
        return frameFragmentRememberedMatrix;
    }



    /**
     * Returns true if any Wi-Fi or mobile network is both connected and available. Other network
     * types are ignored, and a missing connectivity service gives false.
     */
    public boolean isOnline() {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected() && ni.isAvailable()) {

                    connected = true;
                }
            }
        }
        return connected;
    }

    //################### CALL BACKS SHARE FRAGMENT

    @Override
    public void CallBackShareFragment_GoBackToFrameFragment() {
        SwitchFragment("FRAME_FRAGMENT_TAG");
    }

    @Override
    public void CallBackShareFragment_GoBackToMainMenu() {
        SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
    }

    //################### CALL BACKS MAIN MENU FRAGMENT

    @Override
    public void CallBackMainMenuFragment(String event_tag) {

        // Dispatches main-menu button tags. An unrecognised tag does nothing.
        if (event_tag.equals("CAMERA_BUTTON_CLICK")) {

            LogToFlurry("user_clicked_camera");


            // Devices that report no cameras get a message instead of a camera screen.
            if (Camera.getNumberOfCameras() >= 1)
            {
                StartCameraActivity(false);
            }
            else
            {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.sorry_your_device),Toast.LENGTH_SHORT).show();
            }




        } else if (event_tag.equals("GALLERY_BUTTON_CLICK")) {

            LogToFlurry("user_clicked_gallery");

            SwitchFragment("GALLERY_FRAGMENT_TAG");
        } else if (event_tag.equals("CREDITS_BUTTON_CLICK")) {
            SwitchFragment("CREDITS_MENU_FRAGMENT_TAG");
        } else if (event_tag.equals("MORE_APPS_BUTTON_CLICK")) {
            MoreApps(null);
        } else if (event_tag.equals("PP_BUTTON_CLICK")) {
           GoToPrivacyPolicy(null);
        }

    }

    /**
     * Overload taking a View so layout click handlers can call it.
     */
    public void GoToPrivacyPolicy(View v){
        GoToPrivacyPolicy();
    }

    /**
     * If no activity can open the link, the exception is swallowed and nothing is shown.
     */
    private void GoToPrivacyPolicy(){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UlazniPodaci.LINK_NA_PRIVACY_POLICY));
            startActivity(browserIntent);
        }catch (Exception e){

        }
    }

    /**
     * Below API 14, creates the output file first and asks the system camera to write there.
     * createImageFile also sets mCurrentPhotoPath, which is the path the later processing reads.
     * If no camera app resolves or the file cannot be created, nothing starts. From API 14 up, the
     * square camera activity is used instead.
     */
    private void StartCameraActivity(boolean startingCameraUsingBackFromGallery) {
        if (lowerThanSandwiitch)
        {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            LogToConsole("moze da resolve-vuje");
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                LogToConsole("moze da resole-vuje");
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    LogToConsole("greska pri kreiranju fajla " + ex.toString());
                }

                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA_LOWER_THEN_SANDWITCH);
                }
            }
        }
        else
        {
            Intent startCustomCameraIntent = new Intent(this, CameraActivity.class);

            // Marks this camera start as a return from the gallery.
            if (startingCameraUsingBackFromGallery){
                startCustomCameraIntent.putExtra("camera_started_from_back_from_gallery","whatever");
            }

            startActivityForResult(startCustomCameraIntent, REQUEST_CAMERA);
        }
    }

    boolean takeUserBackToCameraFromGallery;
    /**
     * Records whether the gallery should send the user back to the camera. onActivityResult turns
     * it on when the camera's gallery icon was used, and onCreate turns it off.
     */
    public void SetBackModeFromGallery(boolean backToCamera){
        takeUserBackToCameraFromGallery = backToCamera;
    }

    public boolean GetBackModeFromGallery(){
        return takeUserBackToCameraFromGallery;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera, are ignored entirely,
        // including the call to super.
        if (resultCode == RESULT_OK) {

            // Extras from the square camera choose the branch: gallery icon pressed, camera closed
            // without an image after coming from the gallery, or a photo taken. The first two only
            // set deferred switches for onResume.
            if (data!=null && data.getStringExtra("galery_icon_clicked") != null){

                SetBackModeFromGallery(true);
                performSwitchToGalleryFragment = true;

            } else if (data!= null && data.getStringExtra("camera_closing_whitout_image_back_from_gallery")!= null){
                performSwitchToMainFragment = true;
            } else {
                LogToConsole("Sirina ekrana " + screenWidth);

                boolean errorPostProcesing = false;

                // The system camera has already written into the temp file created by
                // createImageFile, so the image is processed in place without a new temp file.
                if (requestCode == REQUEST_CAMERA_LOWER_THEN_SANDWITCH)
                {
                    AsyncTaskProcessImage atpi = new AsyncTaskProcessImage(this, false);
                    atpi.execute();
                }
                else if (requestCode == REQUEST_CAMERA)
                {
                    try {
                        // A null result intent or Uri throws here, and the toast below reports it.
                        Uri photoUri = data.getData();
                        mCurrentPhotoPath = photoUri.getPath();
                        mCurrentPhotoOrientation = 0;

                        // A new photo starts with no remembered matrix and the first frame.
                        frameFragmentRememberedMatrix = null;
                        currentFrameIndex = 0;
                    } catch (Exception e) {
                        errorPostProcesing = true;
                    }

                    if (errorPostProcesing) {
                        Toast.makeText(this, getResources().getString(R.string.problem_getting_image), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        performSwitchToFrameFragment = true;
                    }
                }

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Always uses the same file name, so each share overwrites the previous temporary image.
     * Returns null if the folder cannot be created; the caller's getAbsolutePath then throws and
     * the compose task reports an error.
     */
    private File createFinalImageFileForShare() throws IOException {
        String sdCard = Environment.getExternalStorageDirectory().toString();

        File mediaStorageDir = new File(sdCard + "/" + UlazniPodaci.folder_name_for_save +"_temp");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File image = null;

        image = new File(mediaStorageDir.getAbsolutePath() + File.separator  + "temp_img_ppafa" + ".png");

        // Set here as well as by the caller, so finalImagePath points at the file before it is
        // written.
        finalImagePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Saved images go under the public Pictures folder, named from the current time to the second.
     * Two saves within the same second get the same name, and the later one overwrites the
     * earlier.
     */
    private File createFinalImageFileForSave() throws IOException {
        String sdCard = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();

        File mediaStorageDir = new File(sdCard + File.separator + UlazniPodaci.folder_name_for_save );

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File image = null;

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".JPEG";
        image = new File(mediaStorageDir.getAbsolutePath() + File.separator + timeStamp);



        return image;
    }



    /**
     * Creates a temporary photo file for camera output and processed gallery copies. It also
     * points mCurrentPhotoPath at the new file, which both StartCameraActivity and
     * AsyncTaskProcessImage rely on. Returns null if the folder cannot be created.
     */
    private File createImageFile() throws IOException {
        String sdCard = Environment.getExternalStorageDirectory().toString();

        File mediaStorageDir = new File(sdCard + "/" + UlazniPodaci.folder_name_for_save +"_temp");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File image = null;

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".JPEG";
        image = new File(mediaStorageDir.getAbsolutePath() + File.separator + timeStamp);

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }



    /**
     * The body is empty, so every LogToConsole call in this class does nothing, although its
     * argument string is still built.
     */
    public static void LogToConsole(String stringForLog) {
    }

    /**
     * Returns the EXIF rotation in degrees, or 0 when the EXIF helper returns anything not
     * positive. Unreadable, mirrored and normal images therefore all leave the bitmap unrotated.
     */
    public static int getimageorientation(Context con, String photopath) {
        int Finalorientation = -3;
        int Exiforientation = -3;


        // test for exif information
        Exiforientation = getorientationfromexif(photopath);
        if (Exiforientation > 0) {
            Finalorientation = Exiforientation;
        } else {
            LogToConsole("Nije uspeo da pronadje orjentaciju");
            Finalorientation = 0;
        }


        return Finalorientation;
    }

    /**
     * Maps EXIF orientation codes to degrees; for example, ROTATE_90 gives 90. A missing tag
     * counts as normal and gives 0. Mirrored or transposed codes give -1, and so does a read
     * failure.
     */
    private static int getorientationfromexif(String imagepath) {
        int orientation = -1;


        try {

            ExifInterface exif = new ExifInterface(imagepath);
            int exiforientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            switch (exiforientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                default:
                    orientation = -1;
                    break;

            }

        } catch (IOException e) {
            Log.e("test", "unable to get image exif orientation", e);
        }
        return orientation;
    }

    //############ CallBack Gallery Fragemnt
    @Override
    public void CallBackGalleryFragment(String event_tag) {
        // Only the back-to-menu tag is handled; other tags are ignored.
        if (event_tag.equals("GO_BACK_TO_MAIN_MENUE")) {
            SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
        }
    }

    @Override
    public void CallBackGalleryFragment_GoToCameraFragment() {
        // Passing true marks the camera start as a return from the gallery.
        StartCameraActivity(true);
    }

    /**
     * Processes the picked file with createTempFile set to true. The rotated copy goes to a new
     * temp file, and the picked gallery file itself is not rewritten.
     */
    @Override
    public void ImageClickedfromGallery(String putanja, int orientation) {
        mCurrentPhotoPath = putanja;

        AsyncTaskProcessImage atpi = new AsyncTaskProcessImage(this, true);
        atpi.execute();
    }

    @Override
    public void CallBackGalleryFragment_GoBackToMainMenue() {
        SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
    }

    @Override
    public void CallBackCreditsFragment(String event_tag) {

        if (event_tag.equals("GO_BACK_TO_MAIN_MENUE")) {
            SwitchFragment("MAIN_MENU_FRAGMENT_TAG");
        }
    }

    public void WaitScreenClickFunction(View view){

    }

    @Override
    public void onBackPressed() {

        // Back first closes the caption dialog. While the wait screen is visible Back is ignored,
        // so a running image task is not left behind. Otherwise the default handling applies.
        if (instagramShareDialogRl.getVisibility() == View.VISIBLE){
            HideInstagramDialog();
        } else if (waitScreenRl.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }

    }

    /**
     * Layout click handler. Like the share handlers below, it plays the click sound and starts
     * composing with the current frame index. The option passed in decides what onPostExecute does
     * with the written file.
     */
    public void SaveFinalImage(View view){

        PlayButtonClick();
        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this,currentFrameIndex,Constants.SHARE_OPTION_SAVE);
        atcfi.execute();
    }

    /**
     * Instagram first shows the caption dialog. Composing starts only when the dialog's button is
     * pressed.
     */
    public void ShareToInstagramFinalImage(View view){

        PlayButtonClick();

        ShowInstagramDialog();
    }

    /**
     * The target string comes from a static option field and is passed as is. onPostExecute
     * recognises it by equality against the same fields.
     */
    public void Option2ShareFinalImage(View view) {
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondSharingOptionMain);
        atcfi.execute();
    }

    public void Option3ShareFinalImage(View view) {
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, thirdSharingOptionMain);
        atcfi.execute();
    }

    public void ShareFinalImageSecondRowOptionsOption1(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondRowSharingOption1);
        atcfi.execute();
    }

    public void ShareFinalImageSecondRowOptionsOption2(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondRowSharingOption2);
        atcfi.execute();
    }

    public void ShareFinalImageSecondRowOptionsOption3(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondRowSharingOption3);
        atcfi.execute();
    }

    public void ShareFinalImageSecondRowOptionsOption4(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondRowSharingOption4);
        atcfi.execute();
    }

    public void ShareFinalImageSecondRowOptionsOption5(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this, currentFrameIndex, secondRowSharingOption5);
        atcfi.execute();
    }

    public void ShareDefaultFinalImage(View view){
        PlayButtonClick();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this,currentFrameIndex,Constants.SHARE_OPTION_DEFAULT);
        atcfi.execute();
    }


    /**
     * Opens a store search for the term from the more-apps helper. It tries the market scheme
     * first and falls back to the web store address if no app handles it; if both fail, nothing
     * happens.
     */
    public void MoreApps(View view){
        try
        {
            PlayButtonClick();

            Uri uri = Uri.parse("market://search?q=pub:"+mAH.VratiTerminZaPretragu());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);

        } catch (Exception e)
        {
            try
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"+mAH.VratiTerminZaPretragu()));
                startActivity(browserIntent);
            } catch (Exception e2)
            {

            }
        }
    }

    /**
     * Makes the saved file visible to gallery apps before telling the user it was saved.
     */
    public void ShareSave(){
        RefreshGallery(finalImagePath);
        Toast.makeText(this,getResources().getString(R.string.image_saved_to_folder),Toast.LENGTH_SHORT).show();
    }

    //################ Tekst dialog

    public void ShowKeyBoard(){
        // After 200 ms, sends a synthetic tap at the field's top-left corner so the field takes
        // focus and the soft keyboard opens, then moves the cursor to the end of the text. Any
        // failure is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    instagramShareDialogET.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    instagramShareDialogET.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

                    instagramShareDialogET.setSelection(instagramShareDialogET.getText().length(), instagramShareDialogET.getText().length());
                }catch (Exception e){

                }
            }
        }, 200);
    }

    /**
     * Hides the keyboard for whichever view has focus. With no focused view there is nothing to
     * hide.
     */
    public void HideKeyBoard(){
        try{
            if (getCurrentFocus()!=null){
                InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e){

        }
    }

    public void SetEditTextFieldTextForInstaShare(String textforInstaShare){
        instagramShareDialogET.setText(textforInstaShare);
    }

    /**
     * Refills the field with the locale's caption each time it opens, discarding any earlier
     * edits.
     */
    public void ShowInstagramDialog(){
        SetEditTextFieldTextForInstaShare(returnTextForInstagramShare());

        instagramShareDialogRl.setVisibility(View.VISIBLE);
    }

    public void HideInstagramDialog(){
        instagramShareDialogRl.setVisibility(View.GONE);
    }

    /**
     * Layout variant of HideInstagramDialog that also hides the keyboard.
     */
    public void HideInstagramDialog(View v){
        instagramShareDialogRl.setVisibility(View.GONE);
        HideKeyBoard();
    }

    /**
     * The Instagram intent carries no caption text, so the edited caption reaches the user through
     * the clipboard instead.
     */
    public void CopyTextFromInstaDialogToClipboard(){
        try{
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(instagramShareDialogET.getText().toString());
        } catch (Exception e){

        }
    }

    /**
     * The copy happens before composing, so the caption is ready to paste when the share target
     * opens.
     */
    public void startSharingProcesForInstagram(){
        CopyTextFromInstaDialogToClipboard();

        AsyncTaskCreateFinalImage atcfi = new AsyncTaskCreateFinalImage(this,currentFrameIndex,Constants.SHARE_OPTION_INSTAGRAM);
        atcfi.execute();
    }

    /**
     * Sends the composed file as an image stream. If Instagram is installed, the intent is pinned
     * to its package; otherwise the system picks a handler. Any launch failure shows the sharing
     * error toast.
     */
    public void ShareInstagram(){
        String packageName = "com.instagram.android";

        boolean appInstaled = false;
        try
        {
            // An absent package makes getApplicationInfo throw NameNotFoundException, and that is
            // how installation is detected.
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            appInstaled = false;
        }
        catch (Exception e){
            appInstaled = false;
        }

        String type = "image/*";

        File media = new File(finalImagePath);
        // A file Uri is used, so the receiving app is given the file path directly.
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as ShareInstagram plus a caption in EXTRA_TEXT. The share methods below repeat
     * this flow and differ only in the package name and which caption they use.
     */
    public void ShareFacebook(){
        String packageName = "com.facebook.katana";

        boolean appInstaled = false;
        try
        {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            appInstaled = false;
        }
        catch (Exception e){
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT,  captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Twitter gets its own shorter caption from returnTextForTwitterShare; the rest matches
     * ShareFacebook.
     */
    public void ShareTweeter(){
        String packageName = "com.twitter.android";

        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForTwitterShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareWeChat(){
        String packageName = "com.tencent.mm";

        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT,captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareSinaWeibo(){
        String packageName = "com.sina.weibo";

        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareVK(){
        String packageName = "com.vkontakte.android";

        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT,  captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareOdnoklassniki(){
        String packageName = "ru.ok.android";

        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, with the package name supplied by the caller from a second-row option field. An
     * uninstalled package falls back to the system's choice of handler.
     */
    public void ShareFromSecondRow(String packageName){
        boolean appInstaled = false;
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            appInstaled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstaled = false;
        } catch (Exception e) {
            appInstaled = false;
        }

        String type = "image/*";

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();
        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, captionText);

        if (appInstaled) {
            share.setPackage(packageName);
        }

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No package is set, so the system picks or asks for the receiving app.
     */
    public void ShareDefault(){

        String captionText = returnTextForFacebookAndOtherSocialNetworksShare();

        File media = new File(finalImagePath);
        Uri uri = Uri.fromFile(media);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT,  captionText);

        try {
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.problem_sharing_image), Toast.LENGTH_SHORT).show();
        }
    }
    //############## NOTIFIKACIJE


    public void ZakaziNotifikaciju(Calendar datum) {
        // Passes the target time to NotifReceiver in milliseconds.
        NotifReceiver.Zakazi(this, datum.getTimeInMillis());
    }

    /**
     * Returns a Saturday at 19:00 at least a day away. On Thursday at 10:00, the same week's
     * Saturday is 57 hours ahead and is kept. On Saturday at 10:00 it is only 9 hours ahead, and
     * at 20:00 it has already passed, so both cases move 7 days to the following Saturday.
     */
    public Calendar VratiDatumZaNotif(){
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        long danUMiliSekundama = 24 * 60 * 60 * 1000;
        Calendar currentTime = Calendar.getInstance();

        Calendar tempTime = Calendar.getInstance();

        int danUNedelji = Calendar.SATURDAY;
        int satUDanu = 19;//Sat

        // Setting the day of the week moves to the Saturday of the current calendar week, which
        // depends on the locale's first day of the week and can be in the past.
        tempTime.set(Calendar.DAY_OF_WEEK,danUNedelji);
        tempTime.set(Calendar.HOUR_OF_DAY,satUDanu);
        tempTime.set(Calendar.MINUTE,0);
        tempTime.set(Calendar.SECOND,0);

        long razlikaMSec = tempTime.getTimeInMillis() - currentTime.getTimeInMillis();

        if (razlikaMSec <= 0){
            tempTime.add(Calendar.DATE,7);// Ako već prošlo sat zadati vreme onda idemo za jednu nedelju unapred - Postaviti na 7 dana
        } else if (razlikaMSec < danUMiliSekundama){
            tempTime.add(Calendar.DATE,7);// Ako nije već prošlo sat zadati vreme ali manje od jednog dana onda također idemo za jednu nedelju unapred - Postaviti na 7 dana
        }

        return tempTime;
    }

    //    ################## TEXT FOR SOCIAL NETWORKS

    String returnTextForInstagramShare() {
        String captionText = "Created with Wedding Photo Frames Android app.\n#wedding #weddings #weddingday " +
                "#weddingdress #weddingparty #weddingfun #weddingphotos #weddingselfie " +
                "#instawedding #weddingcake #bride #bridesmaid " +
                "#groom #justmarried " +
                "#married #bachelorette " +
                "#weddingphotoframesforig #perfectday #specialday " +
                "#bestday #bestdayever #family " +
                "#love #marriage " +
                "#forever #romance " +
                "#weddingphotography #weddinginspiration #marryme ";

        // Russian, Portuguese and Turkish UI languages get their own caption and hashtags; every
        // other language keeps the English text above.
        String lc = Locale.getDefault().getLanguage();
        if (lc.equals("ru")) {
            captionText = "Создана с помощью Wedding Photo Frames приложения для Android.\n#свадьба #невеста #свадебноеплатье #свадебнаяприческа " +
                    "#свадьбы #свадьбасвадьба #свадебноефото #свадебное #свадебныйторт #свадебныейобраз " +
                    "#weddingphotoframesforig #wedding #weddings #weddingday " +
                    "#weddingparty #weddingfun #weddingphotos #weddingselfie " +
                    "#instawedding #weddingcake #bride #bridesmaid " +
                    "#groom #justmarried " +
                    "#married #bachelorette " +
                    "#romance #weddingphotography #weddinginspiration #marryme";

        } else if (lc.equals("pt")) {
            captionText = "Criado com a aplicação Android Wedding Photo Frames.\n#casamento #noiva #vestidodenoiva #despedidadesoltera " +
                    "#casamentos #casar #instacasamento #noivo " +
                    "#casamentolindo #casamentodossonhos #casamentodoano #instanoiva " +
                    "#weddingphotoframesforig #wedding #weddings #weddingday " +
                    " #weddingparty #weddingfun #weddingphotos #weddingselfie " +
                    "#instawedding #weddingcake #bride #bridesmaid " +
                    "#groom #justmarried " +
                    "#married #bachelorette " +
                    "#romance #weddingphotography";

        } else if (lc.equals("tr")) {
            captionText = "Wedding Photo Frames Android uygulaması ile yaratıldı.\n#dugun #düğün #dugunfotografcisi " +
                    "#bekarlikaveda #düğündernek #düğüne " +
                    "#dugunhikayesi #düğünden #düğünfotoğrafçısı " +
                    "#dugundernek #dugunfotografı #dugunfotograflari " +
                    "#nedime #düğünhikayesi " +
                    "#düğündavetiyesi #weddingphotoframesforig " +
                    "#wedding #weddings #weddingday " +
                    "#weddingparty #weddingfun #weddingphotos #weddingselfie " +
                    "#instawedding #weddingcake #bride #bridesmaid " +
                    "#groom #justmarried " +
                    "#bachelorette";
        }

        return captionText;
    }

    /**
     * Same language choice as the Instagram caption: ru, pt and tr get their own text, and others
     * get English.
     */
    String returnTextForTwitterShare(){

        String captionText = "Made with Wedding Photo Frames Android app: bit.ly/Wedding_PhotoFrames #garvevio #wedding #weddingday";
        String lc = Locale.getDefault().getLanguage();

        if (lc.equals("ru")) {
            captionText = "Создана с помощью Wedding Photo Frames: bit.ly/Wedding_PhotoFrames #garvevio #свадьба #свадебноефото";
        } else if (lc.equals("pt")) {
            captionText = "Feito com a aplicação Android Wedding Photo Frames: bit.ly/Wedding_PhotoFrames #garvevio #casamento";

        } else if (lc.equals("tr")) {
            captionText = "Wedding Photo Frames Android uygulaması ile yaratıldı: bit.ly/Wedding_PhotoFrames #garvevio #dugun";
        }

        return captionText;
    }

    /**
     * Every language gets a store link whose hl parameter is its language code. Unlisted languages
     * use the English text, so a German device gets English words with hl=de.
     */
    String returnTextForFacebookAndOtherSocialNetworksShare(){
        String captionText;

        String lc = Locale.getDefault().getLanguage();

        if (lc.equals("en")) {
            captionText = "Made with Wedding Photo Frames Android app: https://play.google.com/store/apps/details?id=com.garvevio.forinstagram&hl=en";
        } else if (lc.equals("ru")) {
            captionText = "Создана с помощью Wedding Photo Frames приложения для Android: https://play.google.com/store/apps/details?id=com.garvevio.forinstagram&hl=ru";
        } else if (lc.equals("pt")) {
            captionText = "Feito com a aplicação Android Wedding Photo Frames: https://play.google.com/store/apps/details?id=com.garvevio.forinstagram&hl=pt";
        } else if (lc.equals("tr")) {
            captionText = "Wedding Photo Frames Android uygulaması ile yaratıldı: https://play.google.com/store/apps/details?id=com.garvevio.forinstagram&hl=tr";
        } else {
            captionText = "Made with Wedding Photo Frames Android app: https://play.google.com/store/apps/details?id=com.garvevio.forinstagram&hl=" + lc;
        }

        return captionText;
    }

    /**
     * Adds a MediaStore row that points at the file through the _data column, then broadcasts a
     * media scan for the same path. Any failure is swallowed, so ShareSave still reports the save
     * even if indexing failed.
     */
    public void RefreshGallery(String current_path){
        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.TITLE, "ppa_title");
            values.put(MediaStore.Images.Media.DESCRIPTION, "ppa_descript");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "ppa_id");
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "ppa_");

            values.put("_data", current_path);

            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(current_path);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }catch (Exception e){

        }
    }

    public void CallInterstitial(String interstitialLocation){
         interstitialHelper.CallInterstitial(this,interstitialLocation);
    }

    /**
     * Builds the final square image off the UI thread, then on the UI thread routes the written
     * file to the save or share action named by typeOfShare. It reads mCurrentPhotoPath and
     * cropStructureData directly from the activity and writes finalImagePath.
     */
    class AsyncTaskCreateFinalImage extends android.os.AsyncTask{

        int frIndex;
        String typeOfShare = "";
        Context con;
        boolean errorPostProcesing=false;

        public AsyncTaskCreateFinalImage(Context c, int frameIndex, String type_of_share) {
            typeOfShare = type_of_share;
            frIndex = frameIndex;
            con = c;
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            try{


                // 1 - D O   C R O P   I M A G E   P A R T   I N   C A N V A S

                Bitmap bmpLower = BitmapFactory.decodeFile(mCurrentPhotoPath);

                // The output is 640 × 640 pixels whatever the photo size.
                int finalImagePixelDimension = 640;

                // Save writes a new timestamped file under Pictures. Every other option writes the
                // single temporary share file.
                if (typeOfShare.equals(Constants.SHARE_OPTION_SAVE)){
                    finalImagePath = createFinalImageFileForSave().getAbsolutePath();
                } else {
                    finalImagePath = createFinalImageFileForShare().getAbsolutePath();
                }

                //Canvas



                Bitmap bmOverlay = Bitmap.createBitmap(finalImagePixelDimension, finalImagePixelDimension, bmpLower.getConfig());

                Canvas canvas = new Canvas(bmOverlay);
                // The source rectangle is the crop start and length percentages times the photo
                // size, each rounded; a 1000 × 800 photo with start 0.1, 0.2 and lengths 0.5, 0.6
                // gives (100, 160, 600, 640). The destination is the square inset by the frame
                // margins; left and right margins of 0.05 give x from 32 to 608. The crop is
                // scaled to fill that inset area.
                canvas.drawBitmap(bmpLower, new Rect(Math.round(cropStructureData.startPositionXForCropInPercentige * bmpLower.getWidth()),
                        Math.round(cropStructureData.startPositionYForCropInPercentige * bmpLower.getHeight()),

                        Math.round(cropStructureData.startPositionXForCropInPercentige * bmpLower.getWidth()) +
                                Math.round(cropStructureData.lenghtForHorizontalCropPartInPercentige * bmpLower.getWidth()),

                        Math.round(cropStructureData.startPositionYForCropInPercentige * bmpLower.getHeight()) +
                                Math.round(cropStructureData.lenghtForVerticalCropPartInPercentige * bmpLower.getHeight())), new Rect(Math.round(cropStructureData.leftFramemarginInPercentige * finalImagePixelDimension),
                        Math.round(cropStructureData.topFramemarginInPercentige * finalImagePixelDimension),
                        Math.round(finalImagePixelDimension - (cropStructureData.rightFramemarginInPercentige * finalImagePixelDimension)),
                        Math.round(finalImagePixelDimension - (cropStructureData.bottomFramemarginInPercentige * finalImagePixelDimension))), null);


                //Okvir preko slike
                String frameDrawableName = "";
                Bitmap bmpAbove = null;

                // Only indexes below the frame count get an overlay, stretched over the whole
                // square; index 2 draws frame_3 at 640 × 640.
                if (frIndex < UlazniPodaci.numberOfFrames) {
                    int frameDrawableId = 0;

                    frameDrawableName = "frame_" + (frIndex + 1);
                    frameDrawableId = getResources().getIdentifier(frameDrawableName, "drawable", con.getPackageName());
                    bmpAbove = BitmapFactory.decodeResource(getResources(), frameDrawableId);

                    canvas.drawBitmap(bmpAbove, new Rect(0, 0, bmpAbove.getWidth(), bmpAbove.getHeight()), new Rect(0, 0, finalImagePixelDimension, finalImagePixelDimension), null);
                }

                //WRITE PHOTO OUT TO FILE
                // A file that can't be opened or written fails the task, so nothing is shared or
                // reported saved.
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(finalImagePath);
                    // PNG is lossless, so the quality value has no effect. A false return from
                    // compress is treated as a write failure.
                    if (!bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, fOut)) errorPostProcesing = true;
                    fOut.flush();
                } catch (FileNotFoundException e1) {
                    errorPostProcesing = true;
                    e1.printStackTrace();
                } catch (IOException e) {
                    errorPostProcesing = true;
                    e.printStackTrace();
                } finally {
                    if (fOut != null) try { fOut.close(); } catch (IOException e) { errorPostProcesing = true; }
                }
                // !- D O   C R O P   I M A G E   P A R T   I N   C A N V A S


                bmpLower.recycle();

                if (bmpAbove != null)
                {
                    bmpAbove.recycle();
                }

                bmOverlay.recycle();
            } catch (Exception | OutOfMemoryError e){
                // OutOfMemoryError is caught as well, so an oversized photo ends in the error
                // toast rather than a crash.
                errorPostProcesing=true;
                LogToConsole(e.toString());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The wait screen blocks Back and stays up until shortly after the result has been
            // handled.
            StartWaitScreen();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // On error nothing is saved or shared. On success the first matching option wins, with
            // the built-in constants checked before the second-row fields.
            if (errorPostProcesing) {
                Toast.makeText(con, getResources().getString(R.string.problem_getting_image), Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (typeOfShare.equals(Constants.SHARE_OPTION_SAVE))
                {
                    LogToFlurry("user_saved_image");
                    ShareSave();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_INSTAGRAM))
                {
                    LogToFlurry("user_shared_instagram");
                    ShareInstagram();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_FACEBOOK))
                {
                    LogToFlurry("user_shared_facebook");
                    ShareFacebook();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_TWEETER))
                {
                    LogToFlurry("user_shared_twitter");
                    ShareTweeter();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_DEFAULT))
                {
                    LogToFlurry("user_shared_default");
                    ShareDefault();
                } else if(typeOfShare.equals(Constants.SHARE_OPTION_WECHAT)){
                    LogToFlurry("user_shared_wechat");
                    ShareWeChat();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_SINAWEIBO)){
                    LogToFlurry("user_shared_sinaweibo");
                    ShareSinaWeibo();
                } else if (typeOfShare.equals(Constants.SHARE_OPTION_VKONTAKTE)){
                    LogToFlurry("user_shared_vkontakte");
                    ShareVK();
                }  else if (typeOfShare.equals(Constants.SHARE_OPTION_ODNOKLASNIKI)){
                    LogToFlurry("user_shared_odnoklassniki");
                    ShareOdnoklassniki();
                } else if (typeOfShare.equals(MainActivity.secondRowSharingOption1)){
                    LogToFlurry("user shared from second row, package = " + MainActivity.secondRowSharingOption1);
                    ShareFromSecondRow(MainActivity.secondRowSharingOption1);
                } else if (typeOfShare.equals(MainActivity.secondRowSharingOption2)){
                    LogToFlurry("user shared from second row, package = " + MainActivity.secondRowSharingOption2);
                    ShareFromSecondRow(MainActivity.secondRowSharingOption2);
                } else if (typeOfShare.equals(MainActivity.secondRowSharingOption3)){
                    LogToFlurry("user shared from second row, package = " + MainActivity.secondRowSharingOption3);
                    ShareFromSecondRow(MainActivity.secondRowSharingOption3);
                } else if (typeOfShare.equals(MainActivity.secondRowSharingOption4)){
                    LogToFlurry("user shared from second row, package = " + MainActivity.secondRowSharingOption4);
                    ShareFromSecondRow(MainActivity.secondRowSharingOption4);
                } else if (typeOfShare.equals(MainActivity.secondRowSharingOption5)){
                    LogToFlurry("user shared from second row, package = " + MainActivity.secondRowSharingOption5);
                    ShareFromSecondRow(MainActivity.secondRowSharingOption5);
                }
            }

            // The 1300 ms delay keeps the overlay up while the receiving app or the save toast
            // appears.
            Handler hn = new Handler();
            hn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StopWaitScreen();
                }
            }, 1300);
        }
    }

    //Treba da seprošalje da li kreira temp file ili ne

    class AsyncTaskProcessImage extends android.os.AsyncTask {

        /**
         * When true, the processed photo goes to a new temp file. When false, the file at
         * mCurrentPhotoPath is rewritten in place.
         */
        boolean ctf;

        Context con;
        boolean errorPostProcesing = false;

        public AsyncTaskProcessImage(Context c, boolean createTempFile) {
            ctf = createTempFile;
            con = c;
        }

        /**
         * Reads the EXIF rotation, decodes the photo at reduced size (no more than about three
         * screens of pixels), applies the rotation and writes the result as JPEG. It then resets
         * the editing state so the frame fragment starts fresh.
         */
        @Override
        protected Object doInBackground(Object[] objects) {

            // 1 - O R I J E N T A C I J A

            try {

                LogToConsole("Prolaz 1");

                int orientation = getimageorientation(con, mCurrentPhotoPath);

                LogToConsole("Prolaz 2");

                LogToConsole("Orjentacija je " + Integer.toString(orientation));

                LogToConsole("Prolaz 3");

                // 2 - O D M E R I T  S LI KU  T E S T   D I M E N Z L J E

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode gives the image size without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                float current_width_t = options.outWidth;
                float current_height_t = options.outHeight;
                float currentSampleSize = 1.0f;

                // Shrinks a size estimate by 1.2 per step until its area fits in three screens,
                // growing the sample size by 1.3 each step. With a 1080 × 1920 screen the limit is
                // 6,220,800. A 4000 × 3000 photo (12,000,000) becomes 3333 × 2500 and then about
                // 2778 × 2083 (about 5,787,000), so after two steps the sample size is 1.69.
                while ((current_width_t * current_height_t) > ((float) screenHeight * (float) screenWidth * 3.0f)) {
                    current_width_t = current_width_t / 1.2f;
                    current_height_t = current_height_t / 1.2f;

                    currentSampleSize = currentSampleSize * 1.3f;
                }

                options.inJustDecodeBounds = false;
                // Rounding turns 1.69 into 2, and a photo already under the limit keeps a sample
                // size of 1.
                options.inSampleSize = Math.round(currentSampleSize);

                // 3 - D E K O D I R A JUĆI B I T M A P U   -------------------------------------

                Bitmap bmp = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                // -  D E K O D I R A JUĆI B I T M A P U



                // 4 - R O T I R A N J E

                LogToConsole(mCurrentPhotoPath);

                LogToConsole("Prolaz 4");

                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // Rotates by the EXIF angle. For 90 or 270 degrees, width and height swap in the
                // new bitmap.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                LogToConsole("Prolaz 5");

                if (ctf) {
                    // A gallery pick gets a new temp file, so the picked file is left as it was.
                    // createImageFile also updates mCurrentPhotoPath.
                    mCurrentPhotoPath = createImageFile().getAbsolutePath();
                }


                //WRITE PHOTO OUT TO FILE
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(mCurrentPhotoPath);
                    // JPEG at quality 100 keeps the processed copy close to the decoded pixels. A
                    // false return from compress counts as a failure.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) errorPostProcesing = true;
                    fOut.flush();
                } catch (FileNotFoundException e1) {
                    errorPostProcesing = true;
                    e1.printStackTrace();
                } catch (IOException e) {
                    errorPostProcesing = true;
                    e.printStackTrace();
                } finally {
                    if (fOut != null) try { fOut.close(); } catch (IOException e) { errorPostProcesing = true; }
                }

                bmp.recycle();

                // The rotation is now in the file, so the orientation goes back to 0, along with
                // the matrix and frame index for the new photo.
                frameFragmentRememberedMatrix = null;
                mCurrentPhotoOrientation = 0;
                currentFrameIndex = 0;

            } catch (Exception e) {
                errorPostProcesing = true;
                LogToConsole(e.toString());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            StartWaitScreen();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (errorPostProcesing) {
                Toast.makeText(con, getResources().getString(R.string.problem_getting_image), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Switches right away if the activity has finished resuming; otherwise it sets the
                // flag and onResume applies the switch.
                if (activityAbleToPerformFragmentSwitch)
                {
                    SwitchFragment("FRAME_FRAGMENT_TAG");
                } else
                {
                    performSwitchToFrameFragment = true;
                }
            }

            // The overlay is hidden after 300 ms, a shorter delay than after composing because no
            // other app is opened here.
            Handler hn = new Handler();
            hn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StopWaitScreen();
                }
            }, 300);
        }
    }

}
