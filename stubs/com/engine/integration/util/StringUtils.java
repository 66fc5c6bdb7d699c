package com.engine.integration.util;

/**
 * Stand-in for the OA platform's StringUtils (stubs/ only, not shipped).
 */
public class StringUtils {
    public static boolean isBlank(String s) {
        return org.apache.commons.lang.StringUtils.isBlank(s);
    }
}
