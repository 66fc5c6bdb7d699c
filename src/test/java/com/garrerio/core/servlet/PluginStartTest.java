/*
 * Starts Jetty once for the class on a free port, with a temporary webapp whose WEB-INF/classes
 * links to the build output. Annotation configuration is switched on, so the built classes go
 * through the container's startup processing as in a deployment. The tests call pages over HTTP,
 * read the platform tables and the counting initializer, and check the main page, the sample
 * servlets and filter, the job, browser and action registrations, and a single initializer run.
 * Another test starts a bare handler and calls the two service classes directly.
 */
package com.garrerio.core.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garrerio.core.dao.RegisterBrowserDao;
import com.garrerio.core.dao.RegisterScheduleDao;
import com.garrerio.core.service.PluginWebFilterService;
import com.garrerio.core.service.PluginWebServletService;
import com.garrerio.core.util.DbUtil;
import com.garrerio.fixture.Fixtures;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Scanner;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import weaver.conn.RecordSet;

/**
 * Deploys the built classes (target/classes as WEB-INF/classes) in Jetty with annotation scanning,
 * as the start command does, with the test's plug-in classes on the class path.
 */
public class PluginStartTest {
    private static Server server;
    private static int initializerCallsBefore;

    @BeforeClass
    public static void start() throws Exception {
        // Emptying the registry tables first makes the one-row assertions depend only on this
        // server's start, not on other tests sharing the database.
        for (String table : new String[]{"scheduleSetting", "wf_browser_config", "wf_action_registry"}) {
            new RecordSet().executeUpdate("delete from " + table);
        }
        // The count is taken before server.start because starting runs the initializers, and the
        // test expects exactly one more call.
        initializerCallsBefore = Fixtures.CountingInitializer.calls;
        Path webapp = Files.createTempDirectory("webapp");
        Files.createDirectories(webapp.resolve("WEB-INF"));
        // A symbolic link rather than a copy, so the webapp sees the current build output; the
        // file system must allow symbolic links.
        Files.createSymbolicLink(webapp.resolve("WEB-INF/classes"), Paths.get("target/classes").toAbsolutePath());
        // Port 0 lets the operating system pick a free port; open reads it back from the first
        // connector.
        server = new Server(0);
        // Inserting AnnotationConfiguration before JettyWebXmlConfiguration in the server's
        // default list enables annotation and ServletContainerInitializer processing, which a
        // plain WebAppContext does not perform.
        Configuration.ClassList.setServerDefault(server)
                .addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
        WebAppContext context = new WebAppContext(webapp.toString(), "/");
        // Parent-first loading makes the webapp use the test's already-loaded classes. The static
        // Fixtures counter read here is then the same one the webapp increments.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection open(String path, String method) throws Exception {
        return open(server, path, method);
    }

    private static HttpURLConnection open(Server server, String path, String method) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        conn.setRequestMethod(method);
        // Every request in these tests must answer 200; the helper asserts it, so callers read the
        // body or headers directly.
        assertEquals(200, conn.getResponseCode());
        return conn;
    }

    private static String body(HttpURLConnection conn) throws Exception {
        try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
            // With \A as the delimiter, next() returns the whole stream as one token. An empty
            // body has no token, hence the empty-string fallback.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void startServesPagesAndRegistersPluginClasses() throws Exception {
        Properties version = new Properties();
        // The expected values come from the version.properties the build wrote, so the test
        // follows whatever the build produced.
        try (InputStream in = Files.newInputStream(Paths.get("target/classes/version.properties"))) {
            version.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // The main page must answer both GET and POST and show all four version values.
        for (String method : new String[]{"GET", "POST"}) {
            String page = body(open("/pluginMain", method));
            for (String key : new String[]{"version.plugInName", "version.plugInKey", "version.version", "version.build.timestamp"}) {
                assertNotEquals("", version.getProperty(key));
                assertTrue(page.contains(version.getProperty(key)));
            }
        }

        HttpURLConnection sample = open("/sample", "GET");
        assertEquals("hello", body(sample));
        // The filter's header differs by path: filtered for /sample, value-filtered for /value.
        assertEquals("filtered", sample.getHeaderField("X-Sample-Filter"));
        HttpURLConnection value = open("/value", "GET");
        assertEquals("value", body(value));
        assertEquals("value-filtered", value.getHeaderField("X-Sample-Filter"));

        // Exactly one row each after start() emptied the tables, so startup registered each entry
        // once.
        assertEquals(1, new RegisterScheduleDao().getList("SampleJob").size());
        assertEquals(1, new RegisterBrowserDao().getList("sampleBrowser").size());
        RecordSet rs = new RecordSet();
        rs.executeQuery("select actionclass from wf_action_registry where customname=?", "SampleAction");
        assertTrue(rs.next());
        assertEquals(Fixtures.SampleAction.class.getName(), rs.getString("actionclass"));
        assertEquals(initializerCallsBefore + 1, Fixtures.CountingInitializer.calls);
    }

    @Test
    public void earlierServicesRegisterBlankNamesAndValuePatterns() throws Exception {
        // A ServletContextHandler does no annotation scanning, so only the two service scans in
        // the listener register servlets and filters here.
        Server services = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.addEventListener(new ServletContextListener() {
            @Override
            public void contextInitialized(ServletContextEvent event) {
                // Registration must happen inside contextInitialized, while the ServletContext
                // still accepts new servlets and filters; the Servlet API refuses them afterwards.
                PluginWebServletService.pluginWebServletService.scan(event.getServletContext());
                PluginWebFilterService.pluginWebFilterService.scan(event.getServletContext());
            }

            @Override
            public void contextDestroyed(ServletContextEvent event) {
            }
        });
        services.setHandler(context);
        services.start();
        try {
            assertEquals("hello", body(open(services, "/sample", "GET")));
            HttpURLConnection value = open(services, "/value", "GET");
            assertEquals("value", body(value));
            assertEquals("value-filtered", value.getHeaderField("X-Sample-Filter"));
        } finally {
            services.stop();
        }
    }

    @Test
    public void databaseTypeIsSetAtStart() {
        // Both spellings must match, so the check ignores case, and a different database name must
        // not match.
        assertTrue(DbUtil.isDbType("H2"));
        assertTrue(DbUtil.isDbType("h2"));
        assertFalse(DbUtil.isDbType("mysql"));
    }
}
