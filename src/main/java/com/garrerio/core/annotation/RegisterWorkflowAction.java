package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义动作元注解
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RegisterWorkflowAction {
    /**
     * 自定义动作的字符标志
     */
    String key() default "";

    /**
     * 注册到OA后的名称
     */
    String name();

    /**
     * 自定义动作的描述信息
     */
    String description() default "";
}
