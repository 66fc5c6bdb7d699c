/*
 * Checks two scanners through their static instances. The deployer scan must include the sample
 * deployer, and one initializer scan must raise the counting initializer's calls by exactly one.
 */
package com.garrerio.core.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrerio.fixture.Fixtures;

import org.junit.Test;

public class PluginScannerTest {
    @Test
    public void deployerScanFindsPluginDeployerClasses() {
        assertTrue(DeployerScanner.configScanner.scan().contains(Fixtures.SampleDeployer.class));
    }

    @Test
    public void initializerRunsEvenWhenAnotherThrows() {
        int before = Fixtures.CountingInitializer.calls;
        PluginInitializerScanner.pluginInitializerScanner.scan();
        assertEquals(before + 1, Fixtures.CountingInitializer.calls);
    }
}
