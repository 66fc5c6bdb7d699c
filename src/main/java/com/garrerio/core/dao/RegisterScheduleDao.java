/*
 * Lists and saves rows of scheduleSetting, where each scheduled job is a pointid, class path, cron
 * expression, description and run status plus create and modify stamps. save picks insert or
 * update from the id, and getList returns rows as JSON objects.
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
import weaver.formmode.exttools.impexp.common.DateUtils;
import weaver.general.Util;

public class RegisterScheduleDao {
    private static Log log = LogFactory.getLog(RegisterScheduleDao.class);

    /**
     * A blank pointid returns every row, a non-blank one filters by it; all columns come back as
     * strings via Util.null2String.
     */
    public JSONArray getList(String pointid){
        JSONArray list = new JSONArray();
        String sql = "";
        RecordSet rs = new RecordSet();
        List<Object> params = new ArrayList<Object>();
        sql = "select * from scheduleSetting where 1=1 ";
        if(StringUtils.isNotBlank(pointid)){
            sql += " and pointid =? ";
            params.add(pointid);
        }
        log.info(sql);
        rs.executeQuery(sql, params.toArray());
        while(rs.next()){
            JSONObject item = new JSONObject();
            item.put("id",Util.null2String(rs.getString("id")));
            item.put("pointid",Util.null2String(rs.getString("pointid")));
            item.put("classpath",Util.null2String(rs.getString("classpath")));
            item.put("cronexpr",Util.null2String(rs.getString("cronexpr")));
            // Column desc_ is exposed under the JSON key desc, and the other keys use camel case
            // such as runStatus and createDate.
            item.put("desc",Util.null2String(rs.getString("desc_")));
            item.put("runStatus",Util.null2String(rs.getString("runstatus")));
            item.put("createDate",Util.null2String(rs.getString("CreateDate")));
            item.put("createTime",Util.null2String(rs.getString("CreateTime")));
            item.put("modifyDate",Util.null2String(rs.getString("ModifyDate")));
            item.put("modifyTime",Util.null2String(rs.getString("ModifyTime")));
            list.add(item);
        }
        return list;
    }

    /**
     * An id of 0 or below inserts a new row, stamping create and modify date and time with the
     * same current values; any positive id, say 5, updates that row's fields and modify stamp
     * only, leaving the create stamp as it was.
     */
    public boolean save(int id,String pointid,String classpath,String cronExpr,String desc,int runStatus){
        String sql = "";
        RecordSet rs = new RecordSet();
        String currentDate = DateUtils.getCurrentDate();
        String currentTime = DateUtils.getCurrentTime();
        Object[] params;
        if(id <= 0){
            sql = "insert into scheduleSetting(pointid,classpath,cronexpr,desc_,runStatus,createDate,createTime,modifyDate,modifyTime)";
            sql += "values(?,?,?,?,?,?,?,?,?)";
            params = new Object[]{pointid, classpath, cronExpr, desc, runStatus, currentDate, currentTime, currentDate, currentTime};
        }else{
            sql = "update scheduleSetting ";
            sql += " set pointid=?";
            sql += " ,classpath=?";
            sql += " ,cronexpr=?";
            sql += " ,desc_=?";
            sql += " ,runStatus=?";
            sql += " ,modifyDate=?";
            sql += " ,modifyTime=?";
            sql += " where id=?";
            // Values follow the placeholder order, so id comes last to fill the where clause.
            params = new Object[]{pointid, classpath, cronExpr, desc, runStatus, currentDate, currentTime, id};
        }
        log.info(sql);
        // Returns the boolean from executeUpdate as the outcome.
        return rs.executeUpdate(sql, params);
    }
}
