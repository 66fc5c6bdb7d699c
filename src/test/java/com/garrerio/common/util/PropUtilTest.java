/*
 * Checks PropUtil.getPropValue on a proptest file: a platform value wins over the classpath file,
 * a classpath-only key falls back to that file, and an absent key gives null. The second test
 * checks that repeated lookups do not leak file handles.
 */
package com.garrerio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PropUtilTest {
    @Test
    public void platformValueComesFirstThenClasspathFileThenNull() {
        assertEquals("platform", PropUtil.getPropValue("proptest", "both"));
        assertEquals("classpath", PropUtil.getPropValue("proptest", "classpathOnly"));
        assertNull(PropUtil.getPropValue("proptest", "missing"));
    }

    @Test
    public void classpathLookupsCloseTheFile() {
        File openFiles = new File("/proc/self/fd");
        int before = openFiles.list().length;
        for (int i = 0; i < 20; i++) {
            PropUtil.getPropValue("proptest", "classpathOnly");
        }
        // Twenty leaked descriptors would exceed this bound, while fewer than 10 allows for files
        // the JVM opens meanwhile.
        assertTrue(openFiles.list().length - before < 10);
    }
}
