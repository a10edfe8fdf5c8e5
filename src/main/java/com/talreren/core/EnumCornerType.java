package com.talreren.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该枚举包含线条交接的类型。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface EnumCornerType {
    /**
     * 表示两条线是正常相交的。
     */
    static final int CT_NORMAL_INTERSECTED = 0x0;
    /**
     * 表示两条线是 T 形相交的。
     */
    static final int CT_T_INTERSECTED = 0x1;
    /**
     * 表示两条线是十字交叉的。
     */
    static final int CT_CROSS_INTERSECTED = 0x2;
    /**
     * 表示两条线是不相交的。
     */
    static final int CT_NOT_INTERSECTED = 0x3;
};
