/*
 * Looks up the device's country from its newest last known location. PokusajDaNadjesZemlju picks
 * that location on the calling thread and either reports failure at once or executes the task;
 * doInBackground asks the Geocoder for one address, and onPostExecute reports the country code or
 * failure through the activity's callback.
 */
package com.geolokacija.helper;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

/**
 * Finds the country of the device's last known location with the platform Geocoder, off the UI
 * thread, and tells the activity that started it, which is also its callback.
 */
public class PronadjiDrzavuTask extends AsyncTask<Location, Void, String> {
    private Activity activity;
    private GeoLokacijaCallback callback;

    public PronadjiDrzavuTask(Activity activity) {
        this.activity = activity;
        // The activity must implement GeoLokacijaCallback, or construction throws
        // ClassCastException.
        this.callback = (GeoLokacijaCallback) activity;
    }

    public void PokusajDaNadjesZemlju() {
        Location poslednja = null;
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                // Of all providers, the fix with the latest getTime is kept; an exception ends the
                // scan and keeps the newest fix found so far.
                if (l != null && (poslednja == null || l.getTime() > poslednja.getTime())) {
                    poslednja = l;
                }
            }
        } catch (Exception e) {
        }

        if (poslednja == null) {
            callback.GreskaUPronalazenjuZemlje();
        } else {
            // An AsyncTask runs only once, so each instance can search only once.
            execute(poslednja);
        }
    }

    @Override
    protected String doInBackground(Location... lokacija) {
        try {
            List<Address> adrese = new Geocoder(activity, Locale.ENGLISH)
                    .getFromLocation(lokacija[0].getLatitude(), lokacija[0].getLongitude(), 1);
            if (adrese != null && !adrese.isEmpty()) {
                return adrese.get(0).getCountryCode();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String countryCode) {
        // A Geocoder failure and an empty address list both end here as failure.
        if (countryCode == null || countryCode.isEmpty()) {
            callback.GreskaUPronalazenjuZemlje();
        } else {
            callback.PronasaoZemlju(countryCode);
        }
    }
}
