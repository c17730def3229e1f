/*
 * Holds the shared endpoint addresses and asset font paths as static fields. They are public and
 * not final, so any code can reassign them while the app runs.
 */
package solveren.infoanoir.com.solveren.app;

public class Constant {
    public static String URL_NOTIF = "https://www.backend.example/AmazoneApp/notif_get_all.php";
    public static String URL_ARTICLE = "https://www.backend.example/AmazoneApp/article_get_all.php";
    public static String URL_ADS = "https://deals-backend.example/panel/api/get_pub.php";
    public static String URL_ADS_SEARCH = "https://deals-backend.example/panel/api/get_pub_post.php";
    /**
     * Paths relative to the app's assets folder, as Typeface.createFromAsset in DialogView
     * expects.
     */
    public static String FONT_JANNA = "fonts/janna.ttf";
    public static String FONT_FLAT = "fonts/flat.ttf";
}
