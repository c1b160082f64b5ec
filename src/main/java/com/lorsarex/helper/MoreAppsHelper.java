/*
 * Keeps a search term in the default SharedPreferences and refreshes it from a JSON document at
 * most once per VREME_ZA_PROVERU_JSON interval. ProveriTerminZaMoreAppsPoPotrebi compares the time
 * of the last successful check with the current time. When the interval has passed, it starts this
 * AsyncTask on UlazniPodaci.LINK_NA_MORE_APPS. doInBackground downloads the body, and
 * onPostExecute saves the termin_za_pretragu field together with a new timestamp. An AsyncTask
 * instance can execute only once, so each check needs a new MoreAppsHelper.
 */
package com.lorsarex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import identifikatori.UlazniPodaci;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String> {

    private Context con;

    public MoreAppsHelper(Context c) {
        con = c;
    }

    public String VratiTerminZaPretragu(){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);

        // Until a check has succeeded, the stored key is absent and
        // UlazniPodaci.DefaultPublisherId is returned.
        String terminZaPretragu = sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, UlazniPodaci.DefaultPublisherId);

        return terminZaPretragu;
    }

    public void ProveriTerminZaMoreAppsPoPotrebi(){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);

        // The default of -1 means the check has never succeeded, which makes the difference below
        // larger than the interval, so the first call always fetches.
        long vremeZadnjeUspesneProvere = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS,-1);

        long trenutnoVreme = System.currentTimeMillis();

        if(trenutnoVreme - vremeZadnjeUspesneProvere  > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON) {
            //provera tek ako ima smisla pre ->> StaticMembersMoreApps.VREME_ZA_PROVERU_JSON
            execute(UlazniPodaci.LINK_NA_MORE_APPS);
        }
    }

    @Override
    protected String doInBackground(String... uri) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            // Any status other than 200 closes the content stream and throws, and the catch below
            // swallows it, so responseString stays null.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                out.close();
            } else{
                //Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Shutting down in finally releases the connection on every path, including success
            // and exceptions.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        String terminZaPretragu = StaticMembersMoreApps.ERROR;
        //extrakcija termina za pretragu
        try {
            // If parsing or the lookup throws, for instance on invalid JSON or a missing
            // termin_za_pretragu field, the value stays ERROR.
            JSONObject jobj = new JSONObject(result);
            terminZaPretragu = jobj.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);
        } catch (Exception e) {

        }
        //ako je error nista ne beležim
        if(!terminZaPretragu.equals(StaticMembersMoreApps.ERROR)){

            //beležim vreme provere
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            long trVreme = System.currentTimeMillis();
            // The timestamp is written only after a usable term was read, so a failed check leaves
            // the old time in place and the next call tries again.
            sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, trVreme).apply();
            //beležim termin za pretragu
            sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();
        }

    }
}
