/*
 * Stand-in for the native engine, which can't be had: calls into the project's private hooks.
 */
package com.talreren.engine;

import java.lang.reflect.Method;

/**
 * Calls the private static hooks that the project's classes keep for the engine, and the
 * receivers' hooks, as JNI would.
 */
public final class Hooks {
    private Hooks() {
    }

    /** Calls a private static method of a class, by name and parameter types. */
    public static Object call(Class<?> type, String name, Class<?>[] parameters, Object... args) {
        try {
            Method m = type.getDeclaredMethod(name, parameters);
            m.setAccessible(true);
            return invoke(m, null, args);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a method on the target (null for a static one); what it throws passes through. */
    public static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
