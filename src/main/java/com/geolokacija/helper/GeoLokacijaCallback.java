package com.geolokacija.helper;

/**
 * Answers of PronadjiDrzavuTask, on the UI thread.
 */
public interface GeoLokacijaCallback {
    void PronasaoZemlju(String countryCode);

    void GreskaUPronalazenjuZemlje();
}
