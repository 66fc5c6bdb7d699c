package com.garrerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记此类为一个定时任务
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RegisterSchedule {
    /**
     * 定时任务标识，请保持唯一，尽量描述业务
     */
    String key() default "";
    /**
     * 触发表达式
     */
    String cronExpr();

    /**
     * 描述
     */
    String description() default "";
}
