/*
 * Finds classes under the com.garrerio package prefix that carry the PluginDeployer annotation,
 * through one shared scanner instance.
 */
package com.garrerio.core.scanner;

import com.garrerio.core.annotation.PluginDeployer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.reflections.Reflections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployerScanner {
    
    private static final Logger log = LoggerFactory.getLogger(DeployerScanner.class);
    
    /**
     * The private constructor leaves this as the only instance.
     */
    public static DeployerScanner configScanner = new DeployerScanner();

    private DeployerScanner() {
    }
    
    public Set<Class<?>> scan(){
        // Preset to an empty set so a failed scan returns an empty set, not null.
        Set<Class<?>> result = new HashSet<>();
        try {
            Reflections reflections = new Reflections("com.garrerio");
            result = reflections.getTypesAnnotatedWith(PluginDeployer.class);
        } catch (Exception e) {
            // Renders the full stack trace into a string so it is logged as one error entry.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(sw.toString());
        }
        return result;
    }

}
