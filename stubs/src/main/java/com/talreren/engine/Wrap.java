/*
 * Stand-in for the native engine, which can't be had: the project's wrappers around handles.
 */
package com.talreren.engine;

import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.dbr.BarcodeResultItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Makes the project's Java object around a handle through its (long) constructor, as JNI would,
 * and lets go of the engine's own reference once the object holds its own.
 */
public final class Wrap {
    private Wrap() {
    }

    /** The Java object of that type around the handle; the handle's reference stays with the caller. */
    public static <T> T handle(Class<T> type, long handle) {
        if (handle == 0) {
            return null;
        }
        try {
            Constructor<T> c = type.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The handle a Java object holds in a long field of the declaring class, read as JNI reads it. */
    public static long held(Object java, Class<?> declaring, String field) {
        try {
            Field f = declaring.getDeclaredField(field);
            f.setAccessible(true);
            return f.getLong(java);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Java object around a new handle of the engine object, which the Java object alone then holds. */
    public static <T> T object(Class<T> type, Object value) {
        long handle = Handles.add(value);
        try {
            return handle(type, handle);
        } finally {
            Handles.release(handle);
        }
    }

    /** The Java item of the item handle, of the class its type asks for. */
    public static CapturedResultItem item(long handle) {
        Item item = Handles.get(handle);
        if (item == null) {
            return null;
        }
        switch (item.type) {
            case EnumCapturedResultItemType.CRIT_BARCODE:
                return handle(BarcodeResultItem.class, handle);
            case EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE:
                return handle(OriginalImageResultItem.class, handle);
            default:
                return handle(CapturedResultItem.class, handle);
        }
    }
}
