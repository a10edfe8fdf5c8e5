package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 多探测结果交叉验证状态枚举。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumCrossVerificationStatus {
    /**
     * 未经交叉验证的结果。
     */
    static final int CVS_NOT_VERIFIED = 0x0;
    /**
     * 通过交叉验证。
     */
    static final int CVS_PASSED = 0x1;
    /**
     * 交叉验证失败。
     */
    static final int CVS_FAILED = 0x2;

};
