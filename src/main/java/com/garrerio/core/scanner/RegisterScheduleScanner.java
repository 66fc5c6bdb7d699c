/*
 * Records classes under com.garrerio that are marked @RegisterSchedule and extend BaseCronJob as
 * scheduled jobs through RegisterScheduleDao. It stores the key, class name, cron expression and
 * description. A job is saved only when no row exists for its key. An existing job keeps its
 * stored class and cron expression even if the annotation changes. Any exception stops the scan
 * and is logged at error level.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.alibaba.fastjson.JSONArray;
import com.garrerio.core.annotation.RegisterSchedule;
import com.garrerio.core.dao.RegisterScheduleDao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;

import weaver.interfaces.schedule.BaseCronJob;

@Slf4j
public class RegisterScheduleScanner
{
    /**
     * 单例实例
     */
    public static RegisterScheduleScanner registerScheduleScanner = new RegisterScheduleScanner();
    private RegisterScheduleScanner()
    {
    }

    //扫描
    public void scan()
    {
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",RegisterSchedule.class);
            for (Class<?> clazz : classSet)
            {
                RegisterSchedule annotation = clazz.getAnnotation(RegisterSchedule.class);
                String key = annotation.key();
                String cronExpr = annotation.cronExpr();
                String description = annotation.description();
                String className = clazz.getName();
                log.info("找到类["+clazz.getName()+"] "+annotation.description() +" "+ annotation.cronExpr());
                // A class outside the BaseCronJob hierarchy is logged and skipped.
                if (!BaseCronJob.class.isAssignableFrom(clazz))
                {
                    log.info("类["+clazz.getName()+"]未继承 weaver.interfaces.schedule.BaseCronJob，无法注册");
                    continue;
                }
                // A blank key falls back to the simple class name: com.garrerio.x.SyncJob becomes
                // "SyncJob". Two such classes with the same simple name therefore share a key, and
                // only the first one saved is stored.
                if (StringUtils.isBlank(key))
                {
                    key = clazz.getSimpleName();
                }
                RegisterScheduleDao dao = new RegisterScheduleDao();
                JSONArray list = dao.getList(key);
                // Registration is one-time per key; later runs find the row and skip the save.
                if (list.size() <= 0){
                    // The fixed values -1 and 1 are passed as given, along with the annotation's
                    // data.
                    dao.save(-1,key,className,cronExpr,description,1);
                }
            }
        } catch (Exception e)
        {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            log.error(errors.toString());
        }
    }
}
