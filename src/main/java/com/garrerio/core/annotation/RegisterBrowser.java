package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册一个浏览框自定义参数
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public@interface RegisterBrowser {
    /**
     * 提供浏览框外部引用的参数name
     */
    String type();

    /**
     * 描述信息
     */
    String description() default "";
}
