/*
 * Runs each registering scanner twice and reads the platform tables back to check that
 * registration is idempotent. The workflow action lands in wf_action_registry once under its
 * simple class name, and the job and browser each appear once through their DAOs. Nothing is ever
 * registered under wrongType. The schedule test also saves an edit and checks that the same row
 * changed.
 */
package com.garrerio.core.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrerio.core.dao.RegisterBrowserDao;
import com.garrerio.core.dao.RegisterScheduleDao;
import com.garrerio.fixture.Fixtures;

import org.junit.Test;

import weaver.conn.RecordSet;

public class RegisterScannerTest {
    @Test
    public void workflowActionIsRegisteredOnceUnderItsClassName() {
        RegisterWorkflowActionScanner.registerWorkflowActionScanner.scan();
        // The second scan is the point of the test; it must not add another row.
        RegisterWorkflowActionScanner.registerWorkflowActionScanner.scan();
        RecordSet rs = new RecordSet();
        // Selecting both keys at once lets one successful next() followed by a failing one prove a
        // single SampleAction row and no wrongType row.
        rs.executeQuery("select * from wf_action_registry where customname in (?,?)", "SampleAction", "wrongType");
        assertTrue(rs.next());
        assertEquals("SampleAction", rs.getString("customname"));
        assertEquals("示例动作", rs.getString("actionname"));
        assertEquals(Fixtures.SampleAction.class.getName(), rs.getString("actionclass"));
        assertFalse(rs.next());
    }

    @Test
    public void scheduleIsRegisteredOnceAndCanBeUpdated() {
        RegisterScheduleScanner.registerScheduleScanner.scan();
        RegisterScheduleScanner.registerScheduleScanner.scan();
        RegisterScheduleDao dao = new RegisterScheduleDao();
        JSONArray jobs = dao.getList("SampleJob");
        assertEquals(1, jobs.size());
        assertEquals(0, dao.getList("wrongType").size());
        JSONObject job = jobs.getJSONObject(0);
        assertEquals(Fixtures.SampleJob.class.getName(), job.getString("classpath"));
        assertEquals("0 0 1 * * ?", job.getString("cronexpr"));
        assertEquals("示例任务", job.getString("desc"));
        assertEquals("1", job.getString("runStatus"));
        // A freshly registered job carries identical create and modify dates.
        assertEquals(job.getString("createDate"), job.getString("modifyDate"));
        // The test expects an empty name to match every entry, so the sample job is among them.
        assertTrue(dao.getList("").size() >= 1);

        // Saving with the existing id sets the cron to 2 a.m. and runStatus to 0. The size check
        // afterwards confirms no second row was inserted.
        assertTrue(dao.save(job.getIntValue("id"), "SampleJob", job.getString("classpath"), "0 0 2 * * ?", "改", 0));
        JSONObject updated = dao.getList("SampleJob").getJSONObject(0);
        assertEquals("0 0 2 * * ?", updated.getString("cronexpr"));
        assertEquals("0", updated.getString("runStatus"));
        assertEquals(1, dao.getList("SampleJob").size());
    }

    @Test
    public void browserIsRegisteredOnceUnderItsType() {
        RegisterBrowserScanner.registerBrowserScanner.scan();
        RegisterBrowserScanner.registerBrowserScanner.scan();
        RegisterBrowserDao dao = new RegisterBrowserDao();
        // Keyed by the browser's type name; the class and description come from the sample
        // browser.
        JSONArray browsers = dao.getList("sampleBrowser");
        assertEquals(1, browsers.size());
        assertEquals(Fixtures.SampleBrowser.class.getName(), browsers.getJSONObject(0).getString("clazz"));
        assertEquals("示例浏览框", browsers.getJSONObject(0).getString("description"));
        assertEquals(0, dao.getList("wrongType").size());
        assertTrue(dao.getList("").size() >= 1);
    }
}
