/*
 * Reads and writes plugin configuration by combining the parameters found by ConfigScanner with
 * rows stored through ConfigMapper. getConfigSync builds a new instance of an annotated class and
 * fills each declared field from its stored row. The two list methods split the scanned parameters
 * into system and non-system groups and overlay each one's stored value and id. save updates a
 * parameter whose id is positive and otherwise inserts it under the next free id.
 */
package com.garrerio.core.service;

import com.garrerio.core.annotation.Config;
import com.garrerio.core.pojo.ConfigParam;
import com.garrerio.core.scanner.ConfigScanner;
import com.weaver.mapper.garrerio.core.ConfigMapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigService {
	private static final Logger log = LoggerFactory.getLogger(ConfigService.class);

	/**
	 * Shared single instance; the private constructor keeps callers on this one.
	 */
	public static ConfigService configService = new ConfigService();

	private ConfigService() {
		
	}

	/**
	 * 	获取配置信息，同步读取数据库当前已保存的配置
	 * @param clazz 要读取的类
	 * @return 返回一个该类的对象，出错时返回null。字段为空值说明配置尚未填写
	 */
	public <T> T getConfigSync(Class<T> clazz) {
		try {
			ConfigMapper configMapper = ConfigMapper.getInstance();
			// Needs an accessible no-argument constructor; if it is missing, the catch block
			// returns null.
			T instance = clazz.newInstance();
			log.info("class[{}]", clazz.getName());
			Config configAnnotation = clazz.getAnnotation(Config.class);
			if (configAnnotation != null) {
				log.info("插件名[{}]", configAnnotation.pluginName());
				log.info("配置类型[{}]", configAnnotation.configName());
				for (Field field : clazz.getDeclaredFields()) {
					field.setAccessible(true);
					// Rows are keyed by the fully qualified class name plus the field name; a
					// field with no stored row keeps its initializer value.
					ConfigParam configParamDb = configMapper.getParam(clazz.getName(), field.getName());
					if (configParamDb != null) {
						// The stored value is assigned as is, so a field of an incompatible type
						// throws and the whole call returns null.
						field.set(instance, configParamDb.getParamValue());
					}
				}
			} else {
				log.warn("类[{}]没有注解配置", clazz.getName());
			}
			// An unannotated class still yields an instance holding only default field values.
			return instance;
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
			return null;
		}
	}

	/**
	 * 	获取系统配置信息（configType为1）
	 * @return 配置参数集合，已合并数据库中保存的值
	 */
	public List<ConfigParam> getSystemConfigList() {
		List<ConfigParam> list = new ArrayList<>();
		try {
			ConfigMapper configMapper = ConfigMapper.getInstance();
			List<ConfigParam> scanlist = ConfigScanner.configScanner.scan();
			for (ConfigParam configParam : scanlist) {
				if(configParam.getConfigType() == Config.Type.SYSTEM) {
					ConfigParam configParamDb = configMapper.getParam(configParam.getClazz(),
							configParam.getParamField());
					if (configParamDb != null) {
						configParam.setParamValue(configParamDb.getParamValue());
						configParam.setId(configParamDb.getId());
						// Marks the value as loaded from the database rather than the scanned
						// default.
						configParam.setDefault(false);
					}
					list.add(configParam);
				}
				
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
		}
		return list;
	}
	
	/**
	 * 	获取非系统配置信息（configType不为1）
	 * @return 配置参数集合，已合并数据库中保存的值
	 */
	public List<ConfigParam> getConfigList() {
		List<ConfigParam> list = new ArrayList<>();
		try {
			ConfigMapper configMapper = ConfigMapper.getInstance();
			List<ConfigParam> scanlist = ConfigScanner.configScanner.scan();
			for (ConfigParam configParam : scanlist) {
				if(configParam.getConfigType() != Config.Type.SYSTEM) {
					ConfigParam configParamDb = configMapper.getParam(configParam.getClazz(),
							configParam.getParamField());
					if (configParamDb != null) {
						configParam.setParamValue(configParamDb.getParamValue());
						configParam.setId(configParamDb.getId());
						configParam.setDefault(false);
					}
					list.add(configParam);
				}
				
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
		}
		return list;
	}

	/**
	 * 	保存一个配置
	 * @param configParam 配置数据的javaBean对象
	 */
	public void save(ConfigParam configParam) {
		ConfigMapper configMapper = ConfigMapper.getInstance();
		// A positive id means the row already exists. Otherwise, with a max id of 7 the new id is
		// 8, and an empty table (null max) gives 1.
		if (configParam.getId() > 0) {
			configMapper.update(configParam);
		}else {
			Integer maxId = configMapper.getMaxId();
			if (maxId == null) {
				maxId = 0;
			}
			configParam.setId(maxId + 1);
			configMapper.add(configParam);
		}
	}

}
