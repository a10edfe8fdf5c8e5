/*
 * Extra data for an intermediate result: its section type, task name, section-level flag and
 * target ROI name. The private static helpers link an instance to a native handle, which only the
 * Inner subclass stores.
 */
package com.talreren.core;

/**
 * 该类描述中间结果的扩展信息。
 */
public class IntermediateResultExtraInfo {
    /**
     * 描述当前中间结果项所属的节类型。
     */
    @EnumSectionType
    public int sectionType;
    /**
     * 描述当前中间结果项所属的 TaskSetting 名称(类型为字符串)。
     */
    public String taskName;
    /**
     * 描述当前中间结果项是否为节级别的结果。
     */
    public boolean isSectionLevelResult;
    /**
     * 返回感兴趣的目标区域定义名称。
     */
    public String targetROIDefName;

    private static IntermediateResultExtraInfo createFromIntermediateResultExtraInfo(long intermediateResultExtraInfo){
        // The public fields keep their Java defaults; only the handle is recorded.
        return new IntermediateResultExtraInfoInner(intermediateResultExtraInfo);
    }
    private static long getNativeInfoFromIntermediateResultExtraInfo(IntermediateResultExtraInfo intermediateResultExtraInfo){
        if (intermediateResultExtraInfo instanceof IntermediateResultExtraInfoInner){
            return ((IntermediateResultExtraInfoInner)intermediateResultExtraInfo).nativeInfo;
        }else{
            // A plain instance carries no handle and reports 0.
            return 0;
        }
    }
    private static void setNativeInfoToIntermediateResultExtraInfo(IntermediateResultExtraInfo intermediateResultExtraInfo, long ptr){
        // On a plain instance the handle is silently ignored.
        if (intermediateResultExtraInfo instanceof IntermediateResultExtraInfoInner){
            ((IntermediateResultExtraInfoInner)intermediateResultExtraInfo).nativeInfo = ptr;
        }
    }
}
