/*
 * Stand-in for the native engine, which can't be had: the natives of MultiFrameResultCrossFilter.
 * The engine's filter is a CrossFilter; a setter changes the rules of every type among its flags.
 */
package com.talreren.utility;

import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.engine.CrossFilter;
import com.talreren.engine.Handles;

final class MultiFrameResultCrossFilterNatives {
    private MultiFrameResultCrossFilterNatives() {
    }

    private static CrossFilter filter(long instance) {
        return Handles.get(instance);
    }

    static long nativeCreateInstance(MultiFrameResultCrossFilter instance, CaptureVisionRouter refRouter, int mode) {
        return Handles.add(new CrossFilter());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static void nativeEnableResultCrossVerification(long instance, int resultItemTypes, boolean enabled) {
        filter(instance).change(resultItemTypes, r -> r.crossVerification = enabled);
    }

    static boolean nativeIsResultCrossVerificationEnabled(long instance, int resultItemType) {
        return filter(instance).rule(resultItemType).crossVerification;
    }

    static void nativeEnableResultDeduplication(long instance, int resultItemTypes, boolean enabled) {
        filter(instance).change(resultItemTypes, r -> r.deduplication = enabled);
    }

    static boolean nativeIsResultDeduplicationEnabled(long instance, int resultItemType) {
        return filter(instance).rule(resultItemType).deduplication;
    }

    static void nativeSetDuplicateForgetTime(long instance, int resultItemTypes, int duplicateForgetTime) {
        filter(instance).change(resultItemTypes, r -> r.duplicateForgetTime = duplicateForgetTime);
    }

    static int nativeGetDuplicateForgetTime(long instance, int resultItemTypes) {
        return filter(instance).rule(resultItemTypes).duplicateForgetTime;
    }

    static void nativeSetMaxOverlappingFrames(long instance, int resultItemTypes, int maxOverlappingFrames) {
        filter(instance).change(resultItemTypes, r -> r.maxOverlappingFrames = maxOverlappingFrames);
    }

    static int nativeGetMaxOverlappingFrames(long instance, int resultItemType) {
        return filter(instance).rule(resultItemType).maxOverlappingFrames;
    }

    static void nativeEnableLatestOverlapping(long instance, int resultItemTypes, boolean enabled) {
        filter(instance).change(resultItemTypes, r -> r.latestOverlapping = enabled);
    }

    static boolean nativeIsLatestOverlappingEnabled(long instance, int resultItemType) {
        return filter(instance).rule(resultItemType).latestOverlapping;
    }

    static void nativeSetResultCrossVerificationCriteria(long instance, int resultItemType, int frameWindow, int minConsistentFrames) {
        filter(instance).change(resultItemType, r -> {
            r.frameWindow = frameWindow;
            r.minConsistentFrames = minConsistentFrames;
        });
    }

    static int[] nativeGetResultCrossVerificationCriteria(long instance, int resultItemType) {
        CrossFilter.Rule r = filter(instance).rule(resultItemType);
        return new int[] {r.frameWindow, r.minConsistentFrames};
    }
}
