/*
 * Stand-in for the native engine, which can't be had: its error texts and the project's error
 * factories.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Error texts for the codes of EnumErrorCode, and errors and exceptions made as the real engine
 * makes them: through each class's private createError / createException factory.
 */
public final class Errors {
    private static final Map<Integer, String> TEXTS = new HashMap<>();

    static {
        // One text per code, read off the constant's name: EC_FILE_NOT_FOUND is "File not found."
        for (Field f : EnumErrorCode.class.getDeclaredFields()) {
            if (f.getType() != int.class || !f.getName().startsWith("EC_")) {
                continue;
            }
            try {
                String words = f.getName().substring(3).replace('_', ' ').toLowerCase(Locale.ROOT);
                TEXTS.putIfAbsent(f.getInt(null), Character.toUpperCase(words.charAt(0)) + words.substring(1) + ".");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        TEXTS.put(EnumErrorCode.EC_OK, "Successful.");
    }

    private Errors() {
    }

    /** The engine's text for an error code. */
    public static String text(int code) {
        String text = TEXTS.get(code);
        return text != null ? text : "Unknown error code " + code + ".";
    }

    /** An exception of the given project type, made by its private createException(int, String). */
    public static <T extends Throwable> T exception(Class<T> type, int code, String text) {
        return type.cast(factory(type, "createException", code, text));
    }

    /** The same for an engine failure. */
    public static <T extends Throwable> T exception(Class<T> type, Failure failure) {
        return exception(type, failure.code, failure.getMessage());
    }

    /** An error of the given project type, made by its private createError(int, String). */
    public static <T> T error(Class<T> type, int code, String text) {
        return type.cast(factory(type, "createError", code, text));
    }

    private static Object factory(Class<?> type, String name, int code, String text) {
        try {
            Method m = type.getDeclaredMethod(name, int.class, String.class);
            m.setAccessible(true);
            return m.invoke(null, code, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
