/*
 * Drives ConfigService through one life cycle of settings on the shared database. It lists
 * defaults, inserts new rows, re-lists with saved values merged in, updates by id, and loads
 * filled-in config instances. The steps build on each other. The asserted ids 1 and 2 assume
 * garrerio_config is empty when the test starts.
 */
package com.garrerio.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrerio.core.annotation.ConfigField;
import com.garrerio.core.config.PluginConfig;
import com.garrerio.core.pojo.ConfigParam;
import com.garrerio.fixture.Fixtures;
import com.weaver.mapper.garrerio.core.ConfigMapper;

import java.util.List;

import org.junit.Test;

public class ConfigServiceTest {
    /**
     * Linear search by class name and field name. It returns null when no entry matches, which the
     * test uses to assert that a setting is absent.
     */
    private static ConfigParam find(List<ConfigParam> list, Class<?> clazz, String field) {
        for (ConfigParam param : list) {
            if (param.getClazz().equals(clazz.getName()) && param.getParamField().equals(field)) {
                return param;
            }
        }
        return null;
    }

    @Test
    public void savedSettingsAreMergedIntoListsAndInstances() {
        ConfigService service = ConfigService.configService;
        // PluginConfig's own settings are left out of getConfigList; they come from
        // getSystemConfigList instead.
        assertEquals(null, find(service.getConfigList(), PluginConfig.class, "onlineUpload"));
        ConfigParam url = find(service.getConfigList(), Fixtures.SampleConfig.class, "url");
        assertEquals("测试插件", url.getPluginName());
        assertEquals("测试配置", url.getConfigName());
        assertEquals("地址", url.getParamName());
        assertEquals("http://default", url.getParamValue());
        assertEquals(2, url.getSort());
        assertTrue(url.isDefault());
        assertEquals(null, find(service.getConfigList(), Fixtures.SampleConfig.class, "notASetting"));

        // first save inserts with id 1, the next one max + 1
        url.setParamValue("http://first");
        // save writes the new row's id back into the passed object, which is what the assertion
        // below reads.
        service.save(url);
        assertEquals(1, url.getId());
        ConfigParam upload = find(service.getSystemConfigList(), PluginConfig.class, "onlineUpload");
        assertEquals(ConfigField.BoolVal.NO, upload.getParamValue());
        assertTrue(upload.isDefault());
        upload.setParamValue(ConfigField.BoolVal.YES);
        // max(id) is now 1, so this insert gets 1 + 1 = 2.
        service.save(upload);
        assertEquals(2, upload.getId());

        // a listed setting carries its row's id, so saving it again updates that row
        ConfigParam saved = find(service.getConfigList(), Fixtures.SampleConfig.class, "url");
        assertEquals(1, saved.getId());
        assertFalse(saved.isDefault());
        saved.setParamValue("http://second");
        service.save(saved);
        assertEquals("http://second", find(service.getConfigList(), Fixtures.SampleConfig.class, "url").getParamValue());
        // A max id still at 2 shows the resave updated row 1 rather than inserting row 3.
        assertEquals(Integer.valueOf(2), ConfigMapper.getInstance().getMaxId());

        // Instances are filled from saved rows: url and onlineUpload carry their saved values,
        // while password, never saved here, reads 123456.
        assertEquals("http://second", service.getConfigSync(Fixtures.SampleConfig.class).getUrl());
        assertEquals(ConfigField.BoolVal.YES, PluginConfig.getInstance().getOnlineUpload());
        assertEquals("123456", PluginConfig.getInstance().getPassword());

        // a class without @Config keeps its defaults, even with a saved row
        ConfigParam plain = new ConfigParam();
        plain.setClazz(Fixtures.PlainSettings.class.getName());
        plain.setParamField("url");
        plain.setParamValue("http://saved");
        // The row is stored even though the class lacks @Config, yet getConfigSync ignores it.
        service.save(plain);
        assertEquals("http://default", service.getConfigSync(Fixtures.PlainSettings.class).getUrl());
    }
}
