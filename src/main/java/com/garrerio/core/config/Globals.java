/*
 * Keeps the database type in a shared static string, empty until setDatabaseType assigns it.
 */
package com.garrerio.core.config;

public class Globals {
    public static String getDatabaseType() {
        return databaseType;
    }

    public static void setDatabaseType(String databaseType) {
        Globals.databaseType = databaseType;
    }

    protected static String databaseType = "";
}
