/*
 * Servlet loaded at deployment (loadOnStartup = 2) that logs the plugin's name, key, version and
 * build time from the "version" properties during init, records the database type in Globals, and
 * then runs four scanners to register workflow actions, scheduled tasks, browser boxes and custom
 * initializers. Requests to /pluginMain return the same metadata as a small HTML page.
 */
package com.garrerio.core.servlet;

import com.garrerio.common.util.PropUtil;
import com.garrerio.core.annotation.PluginWebServlet;
import com.garrerio.core.config.Globals;
import com.garrerio.core.scanner.PluginInitializerScanner;
import com.garrerio.core.scanner.RegisterBrowserScanner;
import com.garrerio.core.scanner.RegisterScheduleScanner;
import com.garrerio.core.scanner.RegisterWorkflowActionScanner;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.conn.RecordSet;

// 二开的main函数
@PluginWebServlet
@WebServlet(name = "pluginMain", urlPatterns = "/pluginMain", loadOnStartup = 2)
public class PluginMainServlet extends HttpServlet {
	/**
	 * Static logger shared by every instance of this servlet.
	 */
	private static Log log = LogFactory.getLog(PluginMainServlet.class);

	/**
	 * The container calls this once before the servlet serves requests, so the registration below
	 * happens at startup rather than on the first request.
	 */
	@Override
	public void init() throws ServletException {
		log.info("----------------------------------- [二开插件初始化] --------------------------------------");

		// 插件信息
		String plugInName = PropUtil.getPropValue("version", "version.plugInName"); // 插件名
		String plugInKey = PropUtil.getPropValue("version", "version.plugInKey"); // 插件编码
		String version = PropUtil.getPropValue("version", "version.version"); // 版本
		String timestamp = PropUtil.getPropValue("version", "version.build.timestamp"); // 修改时间

		log.info("---- 插件名 : " + plugInName);
		log.info("---- 插件编码 : " + plugInKey);
		log.info("---- 插件版本 : " + version);
		log.info("---- 更新时间 : " + timestamp);

		// A new RecordSet is created only to read the database type, which is stored globally
		// before any scanner runs.
		Globals.setDatabaseType(new RecordSet().getDBType());

		// 扫描并注册二开服务
		log.info("扫描插件中流程接口...");
		// Each scanner is reached through its static instance field, and the scans run in this
		// fixed order, with custom initializers last.
		RegisterWorkflowActionScanner.registerWorkflowActionScanner.scan();
		log.info("扫描插件中计划任务...");
		RegisterScheduleScanner.registerScheduleScanner.scan();
		log.info("扫描插件中浏览框...");
		RegisterBrowserScanner.registerBrowserScanner.scan();
		log.info("扫描插件中自定义初始化器...");
		PluginInitializerScanner.pluginInitializerScanner.scan();

	}

	/**
	 * Overriding service means GET, POST and every other HTTP method take this path and get the
	 * same page.
	 */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// 插件信息
		String plugInName = PropUtil.getPropValue("version", "version.plugInName"); // 插件名
		// The properties are read again on each request instead of reusing the values logged in
		// init.
		String plugInKey = PropUtil.getPropValue("version", "version.plugInKey"); // 插件编码
		String version = PropUtil.getPropValue("version", "version.version"); // 版本
		String timestamp = PropUtil.getPropValue("version", "version.build.timestamp"); // 修改时间

		// This is set before getWriter is first called, because the writer's encoding is fixed at
		// that point, and the Chinese labels need UTF-8.
		resp.setHeader("content-type", "text/html;charset=UTF-8");

		resp.getWriter().write(" ---------- 插件管理 ---------- " + "<br/>");
		resp.getWriter().write(" 插件名 : " + plugInName + "<br/>");
		resp.getWriter().write(" 插件编码 : " + plugInKey + "<br/>");
		resp.getWriter().write(" 插件版本 : " + version + "<br/>");
		resp.getWriter().write(" 更新时间 : " + timestamp + "<br/>");

	}

}
