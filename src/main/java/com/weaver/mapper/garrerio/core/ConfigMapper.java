/*
 * Reads and writes single rows of the plug-in settings table through a new RecordSet per call,
 * reached through one eagerly created shared instance. A row is found by class name plus field
 * name. New rows are inserted with an id the caller sets, and getMaxId exposes the current largest
 * id for that choice. Existing rows are rewritten in full by id. Each method logs its SQL text at
 * info level before running it.
 */
package com.weaver.mapper.garrerio.core;

import com.garrerio.core.pojo.ConfigParam;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.conn.RecordSet;

/**
 * 插件配置表 garrerio_config 的读写（建表语句见 garrerio_config.sql）
 */
public class ConfigMapper {
    private static Log log = LogFactory.getLog(ConfigMapper.class);

    private static ConfigMapper configMapper = new ConfigMapper();

    private ConfigMapper() {
    }

    public static ConfigMapper getInstance() {
        return configMapper;
    }

    /**
     * 已保存的配置行，没有时返回null
     */
    public ConfigParam getParam(String clazz, String paramField) {
        String sql = "select * from garrerio_config where clazz=? and paramField=?";
        RecordSet rs = new RecordSet();
        log.info(sql);
        rs.executeQuery(sql, clazz, paramField);
        // Only the first matching row is read; any further rows with the same clazz and paramField
        // are ignored.
        if (!rs.next()) {
            return null;
        }
        ConfigParam param = new ConfigParam();
        // id, configType and sort are read as strings and parsed, so each must hold a number or
        // Integer.parseInt throws. isDefault is never set here, so the returned object keeps its
        // initial true.
        param.setId(Integer.parseInt(rs.getString("id")));
        param.setPluginName(rs.getString("pluginName"));
        param.setClazz(rs.getString("clazz"));
        param.setConfigType(Integer.parseInt(rs.getString("configType")));
        param.setConfigName(rs.getString("configName"));
        param.setParamField(rs.getString("paramField"));
        param.setParamName(rs.getString("paramName"));
        param.setParamValue(rs.getString("paramValue"));
        param.setSort(Integer.parseInt(rs.getString("sort")));
        return param;
    }

    public boolean update(ConfigParam param) {
        String sql = "update garrerio_config set pluginName=?,clazz=?,configType=?,configName=?,paramField=?,paramName=?,paramValue=?,sort=? where id=?";
        RecordSet rs = new RecordSet();
        log.info(sql);
        // Every column is overwritten from param, including clazz and paramField, and the row is
        // chosen by id alone. The result is whatever RecordSet.executeUpdate reports.
        return rs.executeUpdate(sql, param.getPluginName(), param.getClazz(), param.getConfigType(), param.getConfigName(),
                param.getParamField(), param.getParamName(), param.getParamValue(), param.getSort(), param.getId());
    }

    /**
     * 最大id，表为空时返回null
     */
    public Integer getMaxId() {
        String sql = "select max(id) as maxid from garrerio_config";
        RecordSet rs = new RecordSet();
        log.info(sql);
        rs.executeQuery(sql);
        // On an empty table, max(id) still yields one row whose value is SQL NULL. That is why the
        // blank check is needed in addition to rs.next().
        if (!rs.next() || StringUtils.isBlank(rs.getString("maxid"))) {
            return null;
        }
        return Integer.valueOf(rs.getString("maxid"));
    }

    public boolean add(ConfigParam param) {
        String sql = "insert into garrerio_config(id,pluginName,clazz,configType,configName,paramField,paramName,paramValue,sort)";
        sql += " values(?,?,?,?,?,?,?,?,?)";
        RecordSet rs = new RecordSet();
        log.info(sql);
        // The database does not generate the id; param's id is inserted as given, so the caller
        // must set an unused one first.
        return rs.executeUpdate(sql, param.getId(), param.getPluginName(), param.getClazz(), param.getConfigType(), param.getConfigName(),
                param.getParamField(), param.getParamName(), param.getParamValue(), param.getSort());
    }
}
