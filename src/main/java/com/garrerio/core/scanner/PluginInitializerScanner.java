/*
 * Runs the init() method of every subclass of GarreRioInitializerBase found under com.garrerio.
 * Each class is instantiated and initialized in its own try block, so one failing initializer is
 * logged and the loop goes on. Order across classes follows the set returned by the scan. All
 * output goes to standard output through the private log helper, with no logging framework.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.garrerio.core.GarreRioInitializerBase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Finds every subclass of GarreRioInitializerBase under com.garrerio and calls its init() once per
 * scan.
 */
public class PluginInitializerScanner
{
    /**
     * 时间格式化对象
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * 单例实例
     */
    public static PluginInitializerScanner pluginInitializerScanner = new PluginInitializerScanner();
    private PluginInitializerScanner()
    {
    }

    //扫描
    public void scan()
    {
        try
        {
            // Matches by supertype, not annotation, so any subclass found in the package is run,
            // including ones with no marker.
            Set<Class<?>> classSet  = ClassScanner.scanPackageBySuper("com.garrerio",GarreRioInitializerBase.class);
            for (Class clazz : classSet)
            {
                log("找到自定义初始化器[{}]",clazz.getName());
                try
                {
                    // Needs a public no-argument constructor; an abstract subclass fails here and
                    // is reported through the catch below.
                    GarreRioInitializerBase initializer = (GarreRioInitializerBase) clazz.newInstance();
                    //调用初始化方法
                    initializer.init();
                }
                catch (Exception e)
                {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    log(errors.toString());
                }
            }
        } catch (Exception e)
        {
            // Reached only if the package scan itself throws, in which case no initializer runs.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            log(errors.toString());
        }
    }
    //日志打印
    private void log(String log, String... textArray)
    {
        // Substitutes each argument, in order, into the next {} placeholder.
        if (textArray != null && textArray.length >= 0)
        {
            for (String text : textArray)
            {
                // quoteReplacement keeps $ and \ in a value literal: log("found[{}]", "a$1")
                // prints found[a$1]. Unused placeholders stay as {}, and extra arguments are
                // dropped.
                log = log.replaceFirst("\\{\\}", Matcher.quoteReplacement(text));
            }
        }
        // Prefixes a millisecond timestamp and this class's name, for example "2000-01-01
        // 00:00:00,000 com.garrerio.core.scanner.PluginInitializerScanner : msg".
        System.out.println(dateFormat.format(new Date()) + " " + this.getClass().getName() + " : " + log);
    }
}
