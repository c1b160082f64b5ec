package staticmembers;

/**
 * The share screen's country groups, and the ISO country codes the country lookup returns for
 * the two countries that have their own group.
 */
public class GeoCountry {
    public static String COUNTRY_FOR_SHARE_SCREEN_DEFAULT = "COUNTRY_FOR_SHARE_SCREEN_DEFAULT";
    public static String COUNTRY_FOR_SHARE_SCREEN_CHINA = "COUNTRY_FOR_SHARE_SCREEN_CHINA";
    public static String COUNTRY_FOR_SHARE_SCREEN_RUSSIA = "COUNTRY_FOR_SHARE_SCREEN_RUSSIA";

    public static String ZEMLJA_Russia = "RU";
    public static String ZEMLJA_China = "CN";

    public static String COUNTRY_CODE_NOT_FOUND = "COUNTRY_CODE_NOT_FOUND";
}
