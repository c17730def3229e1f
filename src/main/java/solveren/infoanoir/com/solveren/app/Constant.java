package solveren.infoanoir.com.solveren.app;

/**
 * Font paths are asset-relative and are opened with Typeface.createFromAsset; none of the fields
 * is final.
 */
public class Constant {
    public static String URL_NOTIF = "https://www.backend.example/AmazoneApp/notif_get_all.php";
    public static String FONT_JANNA = "fonts/janna.ttf";
    public static String FONT_FLAT = "fonts/flat.ttf";
}
