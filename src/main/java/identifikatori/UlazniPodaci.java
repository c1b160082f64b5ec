package identifikatori;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's own settings: its frames, share apps, folders, links and the ids handed to the ad and
 * analytics services.
 */
public class UlazniPodaci {
    public static int numberOfFrames = 10;

    // One entry per frame (left, top, right, bottom), matching the openings of drawable frame_1..frame_10.
    public static ArrayList<FrameMargins> listOfFrameMargins = new ArrayList<FrameMargins>(Arrays.asList(
            new FrameMargins(40, 40, 40, 40),
            new FrameMargins(60, 60, 60, 60),
            new FrameMargins(30, 30, 30, 90),
            new FrameMargins(80, 40, 80, 40),
            new FrameMargins(40, 80, 40, 80),
            new FrameMargins(50, 50, 50, 120),
            new FrameMargins(100, 100, 100, 100),
            new FrameMargins(20, 20, 20, 20),
            new FrameMargins(64, 32, 64, 96),
            new FrameMargins(120, 120, 120, 160)));

    public static int[] faceInHoleFramesIndex = {9};

    public static int numberOfFrameClicksForInterstitital = 3;

    public static String[] listOfOptionalpackagesForDefaultshare = {"com.whatsapp", "com.tencent.mm",
            "com.facebook.orca", "com.viber.voip", "org.telegram.messenger", "com.pinterest", "com.tumblr"};

    public static String folder_name_for_save = "Wedding_Photo_Frames";

    public static String DefaultPublisherId = "Garvevio";

    // The "more apps" document and the privacy policy are served from this machine (stubs/, README);
    // a run changes the address with -Dmore_apps_server=http://host:port.
    static String server = System.getProperty("more_apps_server", "http://localhost:8080");
    public static String LINK_NA_MORE_APPS = server + "/more_apps.json";
    public static String LINK_NA_PRIVACY_POLICY = server + "/privacy_policy.html";

    public static String flurry_id = "FLURRY_ID";
    public static String facebook_interstitital_and_native = "FACEBOOK_PLACEMENT_ID";
    public static String admob_interstitital = "ADMOB_INTERSTITIAL_ID";
    public static String mopub_interstitial_id = "MOPUB_INTERSTITIAL_ID";
    public static String supersonic_id = "SUPERSONIC_APP_KEY";
}
