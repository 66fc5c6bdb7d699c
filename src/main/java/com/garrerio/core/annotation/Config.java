/*
 * Runtime-retained marker that names the plugin and configuration a class or field belongs to,
 * with an int type that defaults to a common configuration.
 */
package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记为配置
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Config {
    /**
     * 插件名称
     */
    String pluginName();
    /**
     * 配置名称
     */
    String configName();
    /**
     * 配置类型，分通用配置&系统配置
     */
    int type() default Type.COMMON;

    // Type constants: COMMON is 0 and the default, SYSTEM is 1.
    interface Type{
        /**
         * 普通配置
         */
        int COMMON = 0;
        /**
         * 系统配置
         */
        int SYSTEM = 1;
    }
}
