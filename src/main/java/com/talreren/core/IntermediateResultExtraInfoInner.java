/*
 * A subclass that holds the native handle read and written by the parent's helpers.
 */
package com.talreren.core;

class IntermediateResultExtraInfoInner extends IntermediateResultExtraInfo {
    public long nativeInfo;

    public IntermediateResultExtraInfoInner(long intermediateResultExtraInfo) {
        this.nativeInfo = intermediateResultExtraInfo;
    }
}
