package com.garrerio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropUtilTest {
    @Test
    public void platformValueComesFirstThenClasspathFileThenNull() {
        assertEquals("platform", PropUtil.getPropValue("proptest", "both"));
        assertEquals("classpath", PropUtil.getPropValue("proptest", "classpathOnly"));
        assertNull(PropUtil.getPropValue("proptest", "missing"));
    }
}
