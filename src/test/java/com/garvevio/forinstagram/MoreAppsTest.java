/*
 * Checks the "more apps" button and the fetch of its search term. A local HttpServer serves the
 * JSON the app fetches, and tests change its status and body between starts and count the answered
 * requests. A successful fetch stores the term and its time in default shared preferences. The
 * button then opens a store search for that publisher. The link is a static field of UlazniPodaci,
 * so serve() points it at the server and stop() puts the saved value back for later tests.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lorsarex.helper.StaticMembersMoreApps;
import com.sun.net.httpserver.HttpServer;

import identifikatori.UlazniPodaci;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    HttpServer server;
    /**
     * Saved before serve() overwrites the static link.
     */
    String link = UlazniPodaci.LINK_NA_MORE_APPS;
    /**
     * Counted on the server's thread and read on the test thread, hence atomic.
     */
    final AtomicInteger requests = new AtomicInteger();
    /**
     * Both volatile because the test thread sets them and the server thread reads them.
     */
    volatile int status = 200;
    volatile String document = "{\"termin_za_pretragu\": \"Local Apps\"}";

    /** A local server on a free port that the app's "more apps" link points at. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/more_apps.json", exchange -> {
            byte[] body = document.getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written, so it comes from the encoded body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted only after the body is written and closed, so a waiter that sees N knows N
            // responses were sent.
            requests.incrementAndGet();
        });
        server.start();
        UlazniPodaci.LINK_NA_MORE_APPS = "http://localhost:" + server.getAddress().getPort() + "/more_apps.json";
    }

    @After
    public void stop() {
        server.stop(0);
        UlazniPodaci.LINK_NA_MORE_APPS = link;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the app and waits until its check has reached the server and been answered. */
    void startAndWaitFor(int expectedRequests) {
        AppRun.start();
        AppRun.until(() -> requests.get() >= expectedRequests);
        AppRun.settle();
        assertEquals(expectedRequests, requests.get());
    }

    @Test
    public void moreAppsOpensTheFetchedPublisherInTheStore() {
        startAndWaitFor(1);
        // A second start right after a successful fetch makes no request, and the stored term is
        // used.
        MainActivity a = AppRun.start().get();
        assertEquals(1, requests.get());
        a.findViewById(R.id.more_apps_button).performClick();
        assertEquals(Uri.parse("market://search?q=pub:Local Apps"), shadowOf(a).getNextStartedActivity().getData());

        // No app takes market links: the web store search opens.
        shadowOf(a.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/search?q=pub:Local Apps");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        a.findViewById(R.id.more_apps_button).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void termIsFetchedOnlyAfterThreeDaysAndFailuresStoreNothing() {
        // Neither a 500 nor a 200 without termin_za_pretragu stores anything, so the next start
        // fetches again.
        status = 500;
        startAndWaitFor(1);
        status = 200;
        document = "{\"other\": \"x\"}";
        startAndWaitFor(2);
        assertFalse(prefs().contains(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS));
        assertFalse(prefs().contains(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS));

        document = "{\"termin_za_pretragu\": \"Local Apps\"}";
        startAndWaitFor(3);
        assertEquals("Local Apps", prefs().getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, null));
        long fetched = prefs().getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, 0);
        assertEquals(System.currentTimeMillis(), fetched, 60 * 1000);

        // Within three days nothing is fetched; after them it is, and a failure keeps the term.
        prefs().edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS,
                fetched - StaticMembersMoreApps.VREME_ZA_PROVERU_JSON + 60 * 60 * 1000).commit();
        startAndWaitFor(3);
        // One minute past the interval the start fetches again, and the 404 leaves the stored term
        // in place.
        prefs().edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS,
                fetched - StaticMembersMoreApps.VREME_ZA_PROVERU_JSON - 60 * 1000).commit();
        status = 404;
        startAndWaitFor(4);
        assertEquals("Local Apps", prefs().getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, null));
    }
}
