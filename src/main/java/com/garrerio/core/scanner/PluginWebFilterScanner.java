/*
 * Registers servlet filters with a ServletContext at runtime. Candidates are classes under
 * com.garrerio marked @PluginWebFilter, and the configuration comes from the standard @WebFilter
 * on the same class. A class lacking @WebFilter is logged and skipped. The caller must pass a
 * context that still accepts new filters. Otherwise addFilter throws, the outer catch logs it and
 * the remaining classes are not registered. Messages go to standard output through the private log
 * helper.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.garrerio.core.annotation.PluginWebFilter;
import com.engine.integration.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.annotation.WebFilter;
import javax.servlet.annotation.WebInitParam;

public class PluginWebFilterScanner
{
    /**
     * 时间格式化对象
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * 单例实例
     */
    public static PluginWebFilterScanner pluginWebFilterScanner = new PluginWebFilterScanner();
    private PluginWebFilterScanner()
    {
    }

    //扫描
    public void scan(ServletContext servletContext)
    {
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",PluginWebFilter.class);
            for (Class<?> clazz : classSet)
            {
                log("找到类[{}]",clazz.getName());
                // The registration reads only @WebFilter; @PluginWebFilter merely selects the
                // class.
                WebFilter annotation = clazz.getAnnotation(WebFilter.class);
                if (annotation==null)
                {
                    log("[{}]不是@WebFilter注解，跳过...",clazz.getName());
                    continue;
                }
                String name = annotation.filterName();
                // A blank filterName falls back to the simple class name:
                // com.garrerio.a.AuthFilter becomes "AuthFilter".
                if (StringUtils.isBlank(name))
                {
                    name = clazz.getSimpleName();
                }

                // The Servlet API returns null when a filter with this name is already registered,
                // which leads to the failure branch.
                FilterRegistration.Dynamic filter = servletContext.addFilter(name, clazz.getName());
                if(filter != null) {
                    // Copies every @WebInitParam into the filter's init parameters.
                    if(annotation.initParams()!=null && annotation.initParams().length>0 ){
                        for(WebInitParam initParam : annotation.initParams()){
                            filter.setInitParameter(initParam.name(),initParam.value());
                        }
                    }
                    // Maps the filter for all dispatcher types and, with true, after filters
                    // declared in the deployment descriptor. urlPatterns wins when non-empty;
                    // otherwise value is used. When both are empty, no pattern is mapped.
                    filter.addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class),true,annotation.urlPatterns().length>0 ? annotation.urlPatterns() : annotation.value());
                    log("注册成功name[{}],class[{}]",name,clazz.getName());
                } else {
                    // Logged only, so the name clash leaves the existing filter in place.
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
        // Fills {} placeholders left to right; quoteReplacement keeps $ and \ in values literal.
        if (textArray != null && textArray.length >= 0)
        {
            for (String text : textArray)
            {
                log = log.replaceFirst("\\{\\}", Matcher.quoteReplacement(text));
            }
        }
        // Writes to standard output with a millisecond timestamp and this class's name.
        System.out.println(dateFormat.format(new Date()) + " " + this.getClass().getName() + " : " + log);
    }
}
