/*
 * Shared constants: the JSON field name, preference keys, the error marker and the refresh
 * interval.
 */
package com.lorsarex.helper;

public class StaticMembersMoreApps {
    public static String ERROR = "UNKNOWN_ERROR";
    public static String TAG_TERMIN_ZA_PRETRAGU = "termin_za_pretragu";
    public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
    public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";
    /**
     * The int product is 259,200,000, well below the int maximum, so it does not overflow before
     * being widened to long.
     */
    public static long VREME_ZA_PROVERU_JSON = 1000*60*60*24*3; //3 dana u milisekundama
}
