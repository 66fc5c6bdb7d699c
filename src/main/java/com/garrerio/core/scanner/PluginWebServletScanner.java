/*
 * Does for servlets what the filter scanner does for filters. Classes under com.garrerio marked
 * @PluginWebServlet are registered with the given ServletContext, using the standard @WebServlet
 * on the same class for name, init parameters and URL mappings. A class without @WebServlet is
 * logged and skipped. An exception from the context, such as one thrown after initialization, ends
 * the whole loop through the outer catch. Output goes to standard output.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.garrerio.core.annotation.PluginWebServlet;
import com.engine.integration.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.regex.Matcher;

import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;

public class PluginWebServletScanner
{
    /**
     * 时间格式化对象
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * 单例实例
     */
    public static PluginWebServletScanner pluginWebServletScanner = new PluginWebServletScanner();
    private PluginWebServletScanner()
    {
    }

    //扫描
    public void scan(ServletContext servletContext)
    {
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",PluginWebServlet.class);
            for (Class<?> clazz : classSet)
            {
                log("找到类[{}]",clazz.getName());
                // Only @WebServlet supplies the registration data; @PluginWebServlet just marks
                // the class for scanning.
                WebServlet annotation = clazz.getAnnotation(WebServlet.class);
                if (annotation==null)
                {
                    log("[{}]不是@WebServlet注解，跳过...",clazz.getName());
                    continue;
                }
                String name = annotation.name();
                // A blank name falls back to the simple class name.
                if (StringUtils.isBlank(name))
                {
                    name = clazz.getSimpleName();
                }

                // Returns null when a servlet with this name already exists, so a duplicate goes
                // to the failure branch.
                ServletRegistration.Dynamic servlet = servletContext.addServlet(name, clazz.getName());
                if(servlet != null) {
                    if(annotation.initParams()!=null && annotation.initParams().length>0 ){
                        for(WebInitParam initParam : annotation.initParams()){
                            servlet.setInitParameter(initParam.name(),initParam.value());
                        }
                    }
                    // urlPatterns is used when non-empty, otherwise value. Under the Servlet API,
                    // a pattern already mapped to another servlet is left as it is and only
                    // reported in addMapping's return value, which is not read here.
                    servlet.addMapping(annotation.urlPatterns().length>0 ? annotation.urlPatterns() : annotation.value());
                    log("注册成功name[{}],class[{}]",name,clazz.getName());
                } else {
                    log("注册失败name[{}],class[{}]",name,clazz.getName());
                }
            }
        } catch (Exception e)
        {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            log(errors.toString());
        }
    }
    //日志打印
    private void log(String log, String... textArray)
    {
        // Replaces each {} in turn with the next argument; quoteReplacement keeps $ and \ literal.
        if (textArray != null && textArray.length >= 0)
        {
            for (String text : textArray)
            {
                log = log.replaceFirst("\\{\\}", Matcher.quoteReplacement(text));
            }
        }
        // Prints with a millisecond timestamp and this class's name.
        System.out.println(dateFormat.format(new Date()) + " " + this.getClass().getName() + " : " + log);
    }
}
