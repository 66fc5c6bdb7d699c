/*
 * Registers servlets at runtime: classes under com.garrerio marked with @PluginWebServlet are
 * added to the ServletContext using the name, init parameters and patterns of their @WebServlet
 * annotation. Callers use the static singleton, and scan must run during context initialisation,
 * since the Servlet API rejects addServlet afterwards.
 */
package com.garrerio.core.service;

import com.garrerio.core.annotation.PluginWebServlet;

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

import org.apache.commons.lang.StringUtils;
import org.reflections.Reflections;

/**
 * @Description Servlet动态注册，@WebServlet
 */
public class PluginWebServletService {
	/**
	 * 时间格式化使用
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	/**
	 * 单例
	 */
	public static final PluginWebServletService pluginWebServletService = new PluginWebServletService();

	/**
	 * constructor
	 */
	private PluginWebServletService() {
	}

	/**
	 * A thrown exception stops the loop, so classes after the failing one stay unregistered, and
	 * the stack trace is printed through log.
	 */
	public void scan(ServletContext servletContext) {
		try {
			Reflections reflections = new Reflections("com.garrerio");
			Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(PluginWebServlet.class);
			for (Class<?> clazz : classSet) {
				log("\u627e\u5230\u7c7b[{}]", clazz.getName());
				// The marker only selects the class; every registration detail comes from
				// @WebServlet.
				WebServlet annotation = clazz.getAnnotation(WebServlet.class);
				if (annotation == null) {
					log("[{}]\u4e0d\u662f@WebServlet\u6ce8\u89e3\uff0c\u8df3\u8fc7...", clazz.getName());
					continue;
				}
				// The servlet is registered under @WebServlet name (blank: the simple class name) and
				// created by the container from its class name.
				String name = StringUtils.isBlank(annotation.name()) ? clazz.getSimpleName() : annotation.name();
				ServletRegistration.Dynamic servlet = servletContext.addServlet(name, clazz.getName());
				if (annotation.initParams() != null && annotation.initParams().length > 0) {
					for (WebInitParam initParam : annotation.initParams()) {
						servlet.setInitParameter(initParam.name(), initParam.value());
					}
				}
				// urlPatterns is used when non-empty, otherwise value. A pattern already mapped to
				// another servlet is left unmapped, and addMapping reports it in the returned set.
				servlet.addMapping(annotation.urlPatterns().length > 0 ? annotation.urlPatterns() : annotation.value());
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log(sw.toString());
		}
	}

	/**
	 * Replaces each {} in order with the next argument, treated literally, e.g. ("[{}]", "A")
	 * yields "[A]"; each step is also printed before the timestamped line.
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
