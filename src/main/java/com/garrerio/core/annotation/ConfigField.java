/*
 * Runtime-retained metadata for one configuration field: its display description, an optional Map
 * key that defaults to empty, and a sort value that defaults to 0.
 */
package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置字段元注解
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConfigField {
    /**
     * 字段显示名，如标题、描述等
     */
    String description();
    /**
     * 配置于Map中时用到的key
     */
    String key() default "";
    /**
     * 排序值
     */
    int sort() default 0;

    // String flags for yes/no fields, as PluginConfig uses for its defaults.
    interface BoolVal{
        /**
         * 是
         */
        String YES = "1";
        /**
         * 否
         */
        String NO = "0";
    }
}
