package weaver.formmode.exttools.impexp.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the OA platform's DateUtils (stubs/ only, not shipped).
 */
public class DateUtils {
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
