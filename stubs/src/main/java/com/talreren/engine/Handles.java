/*
 * Stand-in for the native engine, which can't be had: its handle table.
 */
package com.talreren.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Maps the long handles that the Java classes hold to the engine's objects. 0 is no handle. A
 * handle starts with one reference; retain adds one, release drops one, and the last release
 * removes the object (and tells it, when it is {@link Owner}).
 */
public final class Handles {
    /** An engine object that lets go of what it holds when its last reference goes. */
    public interface Owner {
        void released();
    }

    private static final class Entry {
        final Object value;
        int refs = 1;

        Entry(Object value) {
            this.value = value;
        }
    }

    private static final Map<Long, Entry> TABLE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x10000);

    private Handles() {
    }

    /** Adds an object with one reference and returns its new handle; null gives 0. */
    public static long add(Object value) {
        if (value == null) {
            return 0;
        }
        long handle = NEXT.getAndIncrement();
        TABLE.put(handle, new Entry(value));
        return handle;
    }

    /** The object of a handle, or null for 0 or a handle that is gone. */
    @SuppressWarnings("unchecked")
    public static <T> T get(long handle) {
        Entry e = TABLE.get(handle);
        return e == null ? null : (T) e.value;
    }

    /** Adds a reference and returns the same handle. */
    public static long retain(long handle) {
        Entry e = TABLE.get(handle);
        if (e != null) {
            synchronized (e) {
                e.refs++;
            }
        }
        return handle;
    }

    /** Drops a reference; the last one removes the object. */
    public static void release(long handle) {
        Entry e = TABLE.get(handle);
        if (e == null) {
            return;
        }
        boolean last;
        synchronized (e) {
            last = --e.refs == 0;
        }
        if (last) {
            TABLE.remove(handle);
            if (e.value instanceof Owner) {
                ((Owner) e.value).released();
            }
        }
    }

    /** The references a handle has, 0 when it is gone. */
    public static int refs(long handle) {
        Entry e = TABLE.get(handle);
        if (e == null) {
            return 0;
        }
        synchronized (e) {
            return e.refs;
        }
    }
}
