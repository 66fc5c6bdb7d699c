/*
 * Registers workflow actions: each class under com.garrerio marked with @RegisterWorkflowAction
 * that implements Action is written through ActionXML under its key, unless an action with that
 * key already has a database id. Callers use the static singleton.
 */
package com.garrerio.core.service;

import com.garrerio.core.annotation.RegisterWorkflowAction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.reflections.Reflections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.interfaces.workflow.action.Action;
import weaver.servicefiles.ActionXML;

public class RegisterWorkflowActionService {
	/**
	 * 日志
	 */
	private static final Logger log = LoggerFactory.getLogger(RegisterWorkflowActionService.class);

	/**
	 * 单例
	 */
	public static final RegisterWorkflowActionService registerWorkflowActionService = new RegisterWorkflowActionService();

	/**
	 * constructor
	 */
	private RegisterWorkflowActionService() {
	}

	/**
	 * Any exception stops the remaining classes and is logged with its stack trace.
	 */
	public void scan() {
		try {
			Reflections reflections = new Reflections("com.garrerio");
			Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(RegisterWorkflowAction.class);
			for (Class<?> clazz : classSet) {
				RegisterWorkflowAction annotation = clazz.getAnnotation(RegisterWorkflowAction.class);
				String key = annotation.key();
				String name = annotation.name();
				String description = annotation.description();
				String className = clazz.getName();
				log.info("\u627e\u5230\u7c7b[" + clazz.getName() + "] " + annotation.name() + " " + annotation.description());

				// Classes not implementing Action are logged and skipped.
				if (!Action.class.isAssignableFrom(clazz)) {
					log.info("\u7c7b[" + clazz.getName() + "]\u672a\u7ee7\u627f weaver.interfaces.workflow.action.Action\uff0c\u65e0\u6cd5\u6ce8\u518c");
					continue;
				}

				// A blank key becomes the simple class name, e.g. com.garrerio.a.MyAction gives
				// MyAction, so same-named classes share one key.
				if (StringUtils.isBlank(key)) {
					key = clazz.getSimpleName();
				}

				ActionXML actionXML = new ActionXML();
				int id = actionXML.getActionDBid(key);
				// A result of zero or below counts as not registered; an existing action is left
				// unchanged even if the annotation's name changed.
				if (id <= 0) {
					String oldActionId = "";
					String javaCode = "";
					String[] propFieldNameList = {};
					String[] propFieldValueList = {};
					String[] propIsDatasourceList = {};
					// The action is added with its name, key and class only, with no properties
					// and no Java code.
					actionXML.writeToActionXMLAdd(oldActionId, name, key, className, propFieldNameList, propFieldValueList, propIsDatasourceList, javaCode);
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
