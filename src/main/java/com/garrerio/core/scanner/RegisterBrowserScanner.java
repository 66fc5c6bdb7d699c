/*
 * Records classes under com.garrerio that are marked @RegisterBrowser and extend BrowserService
 * through RegisterBrowserDao. A row is written only when none exists yet for the annotation's
 * type. Running the scan again therefore adds nothing for known types and leaves their stored
 * class and description unchanged. Any exception ends the scan and is logged at error level.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.alibaba.fastjson.JSONArray;
import com.api.browser.service.BrowserService;
import com.garrerio.core.annotation.RegisterBrowser;
import com.garrerio.core.dao.RegisterBrowserDao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RegisterBrowserScanner
{
    /**
     * 单例实例
     */
    public static RegisterBrowserScanner registerBrowserScanner = new RegisterBrowserScanner();
    private RegisterBrowserScanner()
    {
    }

    //扫描
    public void scan()
    {
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",RegisterBrowser.class);
            for (Class<?> clazz : classSet)
            {
                RegisterBrowser annotation = clazz.getAnnotation(RegisterBrowser.class);
                // type is the lookup key; it is used as given, with no fallback when blank.
                String type = annotation.type();
                String description = annotation.description();
                String className = clazz.getName();
                log.info("找到类["+clazz.getName()+"] "+annotation.type() +" "+ annotation.description());
                // A class that is not a BrowserService subtype is logged and skipped before any
                // database access.
                if (!BrowserService.class.isAssignableFrom(clazz))
                {
                    log.info("类["+clazz.getName()+"]未继承 com.api.browser.service.BrowserService，无法注册");
                    continue;
                }
                RegisterBrowserDao registerBrowserDao = new RegisterBrowserDao();
                JSONArray list = registerBrowserDao.getList(type);
                // Both a null result and an empty array count as "not registered yet".
                if (list==null || list.size()<=0)
                {
                    registerBrowserDao.insert(type,className,description);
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
