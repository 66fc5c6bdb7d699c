/*
 * Records scheduled jobs in the database: each class under com.garrerio marked with
 * @RegisterSchedule that extends BaseCronJob is saved through RegisterScheduleDao under its key,
 * unless a row with that key exists. Callers use the static singleton.
 */
package com.garrerio.core.service;

import com.alibaba.fastjson.JSONArray;
import com.garrerio.core.annotation.RegisterSchedule;
import com.garrerio.core.dao.RegisterScheduleDao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.reflections.Reflections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.interfaces.schedule.BaseCronJob;

public class RegisterScheduleService {
	/**
	 * 日志
	 */
	private static final Logger log = LoggerFactory.getLogger(RegisterScheduleService.class);

	/**
	 * 单例
	 */
	public static final RegisterScheduleService registerScheduleService = new RegisterScheduleService();

	/**
	 * constructor
	 */
	private RegisterScheduleService() {
	}

	/**
	 * An exception from any class or from the database ends the loop and is logged with its stack
	 * trace.
	 */
	public void scan() {
		try {
			Reflections reflections = new Reflections("com.garrerio");
			Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(RegisterSchedule.class);
			for (Class<?> clazz : classSet) {
				RegisterSchedule annotation = clazz.getAnnotation(RegisterSchedule.class);
				String key = annotation.key();
				String cronExpr = annotation.cronExpr();
				String description = annotation.description();
				String className = clazz.getName();
				log.info("\u627e\u5230\u7c7b[" + clazz.getName() + "] " + annotation.description() + " " + annotation.cronExpr());

				// Only BaseCronJob subclasses are saved; others are logged and skipped.
				if (!BaseCronJob.class.isAssignableFrom(clazz)) {
					log.info("\u7c7b[" + clazz.getName() + "]\u672a\u7ee7\u627f weaver.interfaces.schedule.BaseCronJob\uff0c\u65e0\u6cd5\u6ce8\u518c");
					continue;
				}

				// A blank key defaults to the simple name, e.g. com.garrerio.x.MyJob gives MyJob.
				// Classes sharing a simple name therefore share one row.
				if (StringUtils.isBlank(key)) {
					key = clazz.getSimpleName();
				}

				RegisterScheduleDao dao = new RegisterScheduleDao();
				// Insertion happens only when no row exists for the key, so later changes to the
				// annotation's cron expression or description are not written for a key already
				// saved.
				JSONArray list = dao.getList(key);
				if (list.size() <= 0) {
					dao.save(-1, key, className, cronExpr, description, 1);
				}
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
		}
	}
}
