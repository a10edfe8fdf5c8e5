package com.talreren.core.intermediate_results;

import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Wraps a native observation-parameters handle. Unlike the element wrappers, it never retains or
 * releases that handle and has no finalize.
 */
public final class ObservationParameters {
    protected long mInstance;

    static {
        NativeLoader.init();
    }

    /***
     * @ignore
     * @param nativeObservationParameters
     */
    protected ObservationParameters(long nativeObservationParameters) {
        // Stored as given. No reference is taken, so nothing is released when this wrapper is
        // collected.
        this.mInstance = nativeObservationParameters;
    }

    /***
     * Sets the intermediate result unit types for expected intermediate results.
     *
     * @param types The intermediate result unit types.
     *              The value is a bitwise combination of type :com.talreren.core.EnumIntermediateResultUnitType:
     */
    public void setObservedResultUnitTypes(long types) {
        // types is a bit mask of EnumIntermediateResultUnitType values, and the whole mask is
        // passed in one call. For example, OR-ing two flags observes both unit types.
        nativeSetObservedResultUnitTypes(mInstance, types);
    }

    /***
     * Gets the intermediate result unit types for expected intermediate results.
     *
     * @return A bitwise combination of :com.talreren.core.EnumIntermediateResultUnitType:
     */
    public long getObservedResultUnitTypes() {
        return nativeGetObservedResultUnitTypes(mInstance);
    }

    /***
     * Checks whether the specific intermediate result unit type is returned.
     *
     * @param type Specifies the type you want to check.
     *             The value is only one of the the values of :com.talreren.core.EnumIntermediateResultUnitType:
     * @return true for observed, false for unobserved.
     */
    public boolean isResultUnitTypeObserved(@EnumIntermediateResultUnitType long type) {
        // Expects a single flag, not a combined mask.
        return nativeIsResultUnitTypeObserved(mInstance, type);
    }

    /***
     * Adds the task with the given name to the set of tasks whose intermediate results you want to get.
     *
     * @param taskName The name of the task.
     */
    public void addObservedTask(String taskName) {
        // Tasks are tracked by name and added or removed one at a time, while unit types are set
        // as one whole mask.
        nativeAddObservedTask(mInstance, taskName);
    }

    /***
     * Removes the task with the given name from the set of tasks whose intermediate results you want to get.
     *
     * @param taskName The name of the task.
     */
    public void removeObservedTask(String taskName) {
        nativeRemoveObservedTask(mInstance, taskName);
    }

    /***
     * Checks whether the a specified task is observed for intermediate results.
     *
     * @param taskName The name of the task.
     * @return true for observed, false for unobserved.
     */
    public boolean isTaskObserved(String taskName) {
        return nativeIsTaskObserved(mInstance, taskName);
    }

    /***
     * Sets the intermediate result unit types only for input.
     *
     * @param types 	The intermediate result unit types only for input.
     */
    public void setResultUnitTypesOnlyForInput(long types) {
        // This is also a bit mask of EnumIntermediateResultUnitType values, kept apart from the
        // observed-types mask.
        nativeSetResultUnitTypesOnlyForInput(mInstance, types);
    }

    /***
     * Gets the intermediate result unit types only for input.
     *
     * @return A bitwise combination of :com.talreren.core.EnumIntermediateResultUnitType:
     */
    public long getResultUnitTypesOnlyForInput() {
        return nativeGetResultUnitTypesOnlyForInput(mInstance);
    }

    /***
     * Checks whether the specific intermediate result unit type is only for input.
     *
     * @param type Specifies the type you want to check.
     *             The value is only one of the the values of :com.talreren.core.EnumIntermediateResultUnitType:
     * @return true if the type is only for input, otherwise false.
     */
    public boolean isResultUnitTypeOnlyForInput(@EnumIntermediateResultUnitType long type) {
        // Expects a single flag, like isResultUnitTypeObserved.
        return nativeIsResultUnitTypeOnlyForInput(mInstance, type);
    }

    private static native void nativeSetObservedResultUnitTypes(long instance, long types);

    private static native long nativeGetObservedResultUnitTypes(long instance);

    private static native boolean nativeIsResultUnitTypeObserved(long instance, long type);

    private static native void nativeAddObservedTask(long instance, String taskName);

    private static native void nativeRemoveObservedTask(long instance, String taskName);

    private static native boolean nativeIsTaskObserved(long instance, String taskName);

    private static native void nativeSetResultUnitTypesOnlyForInput(long instance, long types);

    private static native long nativeGetResultUnitTypesOnlyForInput(long instance);
	
	private static native boolean nativeIsResultUnitTypeOnlyForInput(long instance, long type);
}
