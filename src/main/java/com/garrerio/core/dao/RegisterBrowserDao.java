/*
 * Reads and inserts rows of the wf_browser_config table, which maps a browser type to a class name
 * and description, using parameterized SQL through RecordSet.
 */
package com.garrerio.core.dao;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class RegisterBrowserDao {
    private static Log log = LogFactory.getLog(RegisterBrowserDao.class);

    /**
     * A blank type returns every row; otherwise only rows whose type matches, each turned into a
     * JSON object with type, clazz and description read via Util.null2String.
     */
    public JSONArray getList(String type){
        JSONArray list = new JSONArray();
        String sql = "";
        RecordSet rs = new RecordSet();
        List<Object> params = new ArrayList<Object>();
        // The 1=1 clause lets the optional filter be appended with a leading and.
        sql = "select * from wf_browser_config where 1=1 ";
        if(StringUtils.isNotBlank(type)){
            sql += " and type =? ";
            params.add(type);
        }
        log.info(sql);
        rs.executeQuery(sql, params.toArray());
        while(rs.next()){
            JSONObject item = new JSONObject();
            item.put("type",Util.null2String(rs.getString("type")));
            item.put("clazz",Util.null2String(rs.getString("clazz")));
            item.put("description",Util.null2String(rs.getString("description")));
            list.add(item);
        }
        return list;
    }

    /**
     * Adds one row and returns the executeUpdate result; it does not check for an existing type
     * first.
     */
    public boolean insert(String type,String clazz,String description){
        String sql = "";
        RecordSet rs = new RecordSet();
        sql = "insert into wf_browser_config(type,clazz,description)";
        sql += " values(?,?,?)";
        log.info(sql);
        return rs.executeUpdate(sql, type, clazz, description);
    }
}
