/*
 * Runs as the container starts the web application. It ignores the class set it is given and
 * passes the ServletContext to the shared servlet scanner first, then to the shared filter
 * scanner.
 */
package com.garrerio.core.servlet;

import com.garrerio.core.scanner.PluginWebFilterScanner;
import com.garrerio.core.scanner.PluginWebServletScanner;

import java.util.Set;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;

/**
 * 容器启动时注册插件中的 @PluginWebServlet 与 @PluginWebFilter（只能在上下文初始化期间注册）
 */
public class PluginServletContainerInitializer implements ServletContainerInitializer {
	@Override
	public void onStartup(Set<Class<?>> classes, ServletContext servletContext) {
		PluginWebServletScanner.pluginWebServletScanner.scan(servletContext);
		PluginWebFilterScanner.pluginWebFilterScanner.scan(servletContext);
	}
}
