package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册 Servlet Filter
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public@interface PluginWebFilter {
    /**
     * 过滤器映射匹配，多个地址以英文逗号分隔
     */
    String value() default "";
}
