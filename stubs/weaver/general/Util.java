package weaver.general;

/**
 * Stand-in for the OA platform's Util (stubs/ only, not shipped).
 */
public class Util {
    public static String null2String(String s) {
        return s == null ? "" : s;
    }
}
