package staticmembers;

/**
 * Broadcast actions and the share options the share screen hands to MainActivity. No share option
 * equals a package name, so they never match a second-row app.
 */
public class Constants {
    public static String GENERATE_THUMBS_FOR_GALLERY = "com.garvevio.forinstagram.GENERATE_THUMBS_FOR_GALLERY";

    public static String SHARE_OPTION_SAVE = "SHARE_OPTION_SAVE";
    public static String SHARE_OPTION_DEFAULT = "SHARE_OPTION_DEFAULT";
    public static String SHARE_OPTION_INSTAGRAM = "SHARE_OPTION_INSTAGRAM";
    public static String SHARE_OPTION_FACEBOOK = "SHARE_OPTION_FACEBOOK";
    public static String SHARE_OPTION_TWEETER = "SHARE_OPTION_TWEETER";
    public static String SHARE_OPTION_WECHAT = "SHARE_OPTION_WECHAT";
    public static String SHARE_OPTION_SINAWEIBO = "SHARE_OPTION_SINAWEIBO";
    public static String SHARE_OPTION_VKONTAKTE = "SHARE_OPTION_VKONTAKTE";
    public static String SHARE_OPTION_ODNOKLASNIKI = "SHARE_OPTION_ODNOKLASNIKI";
}
