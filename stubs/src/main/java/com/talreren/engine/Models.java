/*
 * Stand-in for the native engine, which can't be had: its neural-network models and their threads.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The model buffers that callers append, kept by name with the most instances each may have, and
 * the thread count of one model run. The stand-in keeps them but runs no model.
 */
public final class Models {
    /** One appended model. */
    private static final class Model {
        final byte[] bytes;
        final int maxInstances;

        Model(byte[] bytes, int maxInstances) {
            this.bytes = bytes;
            this.maxInstances = maxInstances;
        }
    }

    private static final Map<String, Model> MODELS = new LinkedHashMap<>();
    private static volatile int intraOpThreads;

    private Models() {
    }

    /** Keeps a copy of the model under its name, replacing one of the same name. */
    public static synchronized void append(String name, byte[] bytes, int maxInstances) {
        if (name == null || bytes == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        if (name.isEmpty() || bytes.length == 0) {
            throw new Failure(EnumErrorCode.EC_PARAMETER_VALUE_INVALID, "A model needs a name and its bytes.");
        }
        MODELS.put(name, new Model(bytes.clone(), maxInstances));
    }

    public static synchronized void clear() {
        MODELS.clear();
    }

    public static void setIntraOpThreads(int threads) {
        intraOpThreads = threads;
    }
}
