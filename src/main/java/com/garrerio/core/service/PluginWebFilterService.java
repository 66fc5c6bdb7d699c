/*
 * Registers servlet filters at runtime: classes under com.garrerio marked with @PluginWebFilter
 * are added to the ServletContext using the attributes of their @WebFilter annotation. Callers use
 * the static singleton, and scan must run while the context is still being initialised, since the
 * Servlet API rejects addFilter after that.
 */
package com.garrerio.core.service;

import com.garrerio.core.annotation.PluginWebFilter;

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

import org.apache.commons.lang.StringUtils;
import org.reflections.Reflections;

/**
 * @Description Filter动态注册，@WebFilter
 */
public class PluginWebFilterService {
	/**
	 * 时间格式化使用
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	/**
	 * 单例
	 */
	public static final PluginWebFilterService pluginWebFilterService = new PluginWebFilterService();

	/**
	 * constructor
	 */
	private PluginWebFilterService() {
	}

	/**
	 * Any exception ends the whole loop in the catch below, so classes after the failing one are
	 * not registered.
	 */
	public void scan(ServletContext servletContext) {
		try {
			Reflections reflections = new Reflections("com.garrerio");
			Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(PluginWebFilter.class);
			for (Class<?> clazz : classSet) {
				log("\u627e\u5230\u7c7b[{}]", clazz.getName());
				// Only @WebFilter supplies the name, parameters and patterns; the marker
				// annotation just selects the class.
				WebFilter annotation = clazz.getAnnotation(WebFilter.class);
				if (annotation == null) {
					log("[{}]\u4e0d\u662f@WebFilter\u6ce8\u89e3\uff0c\u8df3\u8fc7...", clazz.getName());
					continue;
				}
				// Registering by class name makes the container create the filter instance. A blank
				// filterName falls back to the simple class name.
				String name = StringUtils.isBlank(annotation.filterName()) ? clazz.getSimpleName() : annotation.filterName();
				FilterRegistration.Dynamic filter = servletContext.addFilter(name, clazz.getName());
				if (annotation.initParams() != null && annotation.initParams().length > 0) {
					for (WebInitParam initParam : annotation.initParams()) {
						filter.setInitParameter(initParam.name(), initParam.value());
					}
				}
				filter.addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, annotation.urlPatterns().length > 0 ? annotation.urlPatterns() : annotation.value());
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log(sw.toString());
		}
	}

	/**
	 * Fills each {} in turn with the next argument, taken literally even if it holds $ or \, e.g.
	 * ("[{}]", "A") gives "[A]". Each step is also printed as template plus argument before the
	 * final timestamped line.
	 */
	private void log(String log, String... textArray) {
		if (textArray != null && textArray.length >= 0) {
			for (String text : textArray) {
				System.out.println(log + " " + text);
				log = log.replaceFirst("\\{\\}", Matcher.quoteReplacement(text));
			}
		}
		System.out.println(dateFormat.format(new Date()) + " " + this.getClass().getName() + " : " + log);
	}
}
