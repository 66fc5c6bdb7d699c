/*
 * Finds every class under com.garrerio marked @Config, creates one instance of each through its
 * no-argument constructor, and turns each @ConfigField field into a ConfigParam. Each ConfigParam
 * carries the class-level plugin name, type and config name, plus the field's name, description,
 * sort and the value the new instance holds. scan() returns the collected list and never throws. A
 * failure inside one class is logged at warn level, and scanning goes on with the next class. A
 * failure of the package scan itself is logged at error level. The single instance is reached
 * through the public static field, because the constructor is private.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.garrerio.core.annotation.Config;
import com.garrerio.core.annotation.ConfigField;
import com.garrerio.core.pojo.ConfigParam;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ConfigScanner
{
    /**
     * 单例实例
     */
    public static ConfigScanner configScanner = new ConfigScanner();
    private ConfigScanner()
    {
    }

    //扫描
    public List<ConfigParam> scan()
    {
        // Never null: it stays empty when nothing is annotated or the package scan fails.
        List<ConfigParam> result = new ArrayList<>();
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",Config.class);
            for (Class<?> clazz : classSet)
            {
                Config configAnnotation = clazz.getAnnotation(Config.class);
                // A class-level annotation lookup, so a class that only inherits @Config may
                // return null here and is skipped.
                if (configAnnotation!=null)
                {
                    try
                    {
                        // Needs an accessible no-argument constructor; otherwise the exception
                        // jumps to the per-class catch and no field of this class is read.
                        Object instance = clazz.newInstance();
                        Field[] declaredFields = clazz.getDeclaredFields();
                        for (Field field : declaredFields)
                        {
                            // A fresh object for every declared field, so each parameter gets its
                            // own copy of the class-level metadata.
                            ConfigParam configParam = new ConfigParam();
                            configParam.setPluginName(configAnnotation.pluginName());
                            configParam.setClazz(clazz.getName());
                            configParam.setConfigType(configAnnotation.type());
                            configParam.setConfigName(configAnnotation.configName());
                            // Lets field.get below read private fields.
                            field.setAccessible(true);
                            ConfigField fieldAnnotation = field.getAnnotation(ConfigField.class);
                            // Runs for every declared field, annotated or not.
                            log.info("扫描到配置字段:class[{}],type[{}],field[{}]",clazz.getName(),configAnnotation.type(),field.getName());
                            if (fieldAnnotation!=null)
                            {
                                configParam.setParamField(field.getName());
                                configParam.setParamName(fieldAnnotation.description());
                                // The cast makes a non-String field value throw, which skips the
                                // rest of this class. Parameters already added for its earlier
                                // fields stay in the result.
                                configParam.setParamValue((String) field.get(instance));
                                configParam.setSort(fieldAnnotation.sort());
                                result.add(configParam);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Turns the full stack trace into one string so the logger writes it as a
                        // single entry.
                        StringWriter errors = new StringWriter();
                        e.printStackTrace(new PrintWriter(errors));
                        log.warn(errors.toString());
                    }
                }
            }
        } catch (Exception e)
        {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            log.error(errors.toString());
        }
        return result;
    }
}
