/*
 * Stand-in for the native engine, which can't be had: the natives of ObservationParameters.
 */
package com.talreren.core.intermediate_results;

import com.talreren.engine.Handles;
import com.talreren.engine.Intermediate;

final class ObservationParametersNatives {
    private ObservationParametersNatives() {
    }

    private static Intermediate.Params params(long instance) {
        return Handles.get(instance);
    }

    static void nativeSetObservedResultUnitTypes(long instance, long types) {
        params(instance).types = types;
    }

    static long nativeGetObservedResultUnitTypes(long instance) {
        return params(instance).types;
    }

    static boolean nativeIsResultUnitTypeObserved(long instance, long type) {
        return (params(instance).types & type) != 0;
    }

    static void nativeAddObservedTask(long instance, String taskName) {
        params(instance).tasks.add(taskName);
    }

    static void nativeRemoveObservedTask(long instance, String taskName) {
        params(instance).tasks.remove(taskName);
    }

    static boolean nativeIsTaskObserved(long instance, String taskName) {
        return params(instance).observes(taskName);
    }

    static void nativeSetResultUnitTypesOnlyForInput(long instance, long types) {
        params(instance).inputTypes = types;
    }

    static long nativeGetResultUnitTypesOnlyForInput(long instance) {
        return params(instance).inputTypes;
    }

    static boolean nativeIsResultUnitTypeOnlyForInput(long instance, long type) {
        return (params(instance).inputTypes & type) != 0;
    }
}
