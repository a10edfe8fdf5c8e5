/*
 * Stand-in for the native engine, which can't be had: a router's intermediate results.
 */
package com.talreren.engine;

import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.EnumSectionType;
import com.talreren.core.IntermediateResultExtraInfo;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.cvr.IntermediateResultReceiver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the engine keeps for a router's IntermediateResultManager: the handles of the registered
 * receivers, and the original images of the router's latest captures.
 */
public final class Intermediate {
    /** How many of its latest original images a router keeps for getOriginalImage. */
    private static final int KEPT_IMAGES = 8;
    /** The receiver's hook for each class of unit, found by its parameter as JNI finds it by its signature. */
    private static final Map<Class<?>, Method> HOOKS = new HashMap<>();

    static {
        for (Method m : IntermediateResultReceiver.class.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 2 && IntermediateResultUnit.class.isAssignableFrom(p[0])) {
                HOOKS.put(p[0], m);
            }
        }
    }

    private final CopyOnWriteArrayList<Long> receivers = new CopyOnWriteArrayList<>();
    private final Map<String, Img> originals = new LinkedHashMap<String, Img>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Img> eldest) {
            return size() > KEPT_IMAGES;
        }
    };

    /** The engine's side of an IntermediateResultReceiver: the Java object and its observation parameters. */
    public static final class Receiver implements Handles.Owner {
        private final WeakReference<IntermediateResultReceiver> java;
        public final long params = Handles.add(new Params());

        public Receiver(IntermediateResultReceiver java) {
            this.java = new WeakReference<>(java);
        }

        @Override
        public void released() {
            Handles.release(params);
        }
    }

    /**
     * Observation parameters: the observed unit types (all at first), the types only for input,
     * which no receiver is handed, and the observed tasks, where none named means every task.
     */
    public static final class Params {
        public volatile long types = EnumIntermediateResultUnitType.IRUT_ALL;
        public volatile long inputTypes;
        public final Set<String> tasks = ConcurrentHashMap.newKeySet();

        public boolean observes(String task) {
            return tasks.isEmpty() || tasks.contains(task);
        }

        boolean receives(long type) {
            return (types & type) != 0 && (inputTypes & type) == 0 && observes(Pipeline.TASK);
        }
    }

    public void add(long receiver) {
        receivers.addIfAbsent(receiver);
    }

    public void remove(long receiver) {
        receivers.remove(Long.valueOf(receiver));
    }

    /** Keeps the original image of a capture, letting the eldest go. */
    public synchronized void keep(String hashId, Img img) {
        originals.remove(hashId);
        originals.put(hashId, img);
    }

    /** The kept original image of that hash id, or null. */
    public synchronized Img original(String hashId) {
        return originals.get(hashId);
    }

    /** One image's pass through the pipeline's stages. */
    public Pass pass(String hashId, ImageTag tag) {
        return new Pass(hashId, tag);
    }

    /**
     * Makes the units of one image, hands each to the receivers that observe it as soon as it is
     * made, and the units each observes together when the task is done. It holds a reference to
     * every unit until it is closed.
     */
    public final class Pass {
        private final String hashId;
        private final ImageTag tag;
        private final List<Long> units = new ArrayList<>();

        private Pass(String hashId, ImageTag tag) {
            this.hashId = hashId;
            this.tag = tag;
        }

        /** Whether some receiver observes the units of one of these types. */
        public boolean wanted(long... types) {
            for (long h : receivers) {
                Receiver r = Handles.get(h);
                for (long type : types) {
                    if (r != null && ((Params) Handles.get(r.params)).receives(type)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** A unit of an image at (dx, dy) of the original one and these elements, after the receivers have seen it. */
        public Unit unit(long type, Img image, int dx, int dy, Object... elements) {
            Unit unit = new Unit(type, hashId, tag);
            unit.image = image;
            unit.dx = dx;
            unit.dy = dy;
            for (Object e : elements) {
                unit.elements.add(Handles.add(e));
            }
            return deliver(unit);
        }

        /** An image unit of the image of the stage before, after the receivers have seen it. */
        public Unit image(long type, Unit before) {
            return unit(type, before.image, before.dx, before.dy);
        }

        /** A unit of these elements, after the receivers have seen it. */
        public Unit elements(long type, Object... elements) {
            return unit(type, null, 0, 0, elements);
        }

        /**
         * The localized barcodes of what the decoder found, after the receivers have seen them: the
         * barcodes whose element is still in the unit.
         */
        public List<Item> localized(List<Item> found) {
            Object[] regions = new Object[found.size()];
            for (int i = 0; i < regions.length; i++) {
                Item item = found.get(i);
                Region r = new Region(EnumRegionObjectElementType.ROET_LOCALIZED_BARCODE);
                r.location = item.location.clone();
                r.formats = item.format;
                r.angle = item.angle;
                r.moduleSize = item.moduleSize;
                r.confidence = item.confidence;
                r.image = item.image;
                regions[i] = r;
            }
            Unit unit = elements(EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES, regions);
            List<Item> kept = new ArrayList<>();
            for (int i = 0; i < regions.length; i++) {
                for (long h : unit.elements) {
                    if (Handles.get(h) == regions[i]) {
                        kept.add(found.get(i));
                    }
                }
            }
            return kept;
        }

        /** The decoded barcodes unit of these items, after the receivers have seen and maybe changed it. */
        public Unit decoded(List<Item> items) {
            return elements(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES, items.toArray());
        }

        private Unit deliver(Unit unit) {
            long handle = Handles.add(unit);
            units.add(handle);
            int section = section(unit.type);
            boolean sectionLevel = unit.type == EnumIntermediateResultUnitType.IRUT_PREDETECTED_REGIONS
                    || unit.type == EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES
                    || unit.type == EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES;
            for (long h : receivers) {
                IntermediateResultReceiver java = receiving(h, unit.type);
                if (java != null) {
                    IntermediateResultUnit u = Unit.wrap(handle);
                    Hooks.invoke(HOOKS.get(u.getClass()), java, u, info(section, sectionLevel));
                }
            }
            return unit;
        }

        /** The Java receiver of the handle when it is still there and receives units of the type. */
        private IntermediateResultReceiver receiving(long handle, long type) {
            Receiver r = Handles.get(handle);
            if (r == null || !((Params) Handles.get(r.params)).receives(type)) {
                return null;
            }
            return r.java.get();
        }

        /**
         * Hands each receiver that observes the task the units of the types it observes: the
         * region of interest's, then the task's, which are the same, as the image has one region.
         */
        public void finish() {
            for (long h : receivers) {
                Receiver r = Handles.get(h);
                IntermediateResultReceiver java = r == null ? null : r.java.get();
                if (java == null || !((Params) Handles.get(r.params)).observes(Pipeline.TASK)) {
                    continue;
                }
                List<Long> seen = new ArrayList<>();
                for (long u : units) {
                    if (receiving(h, ((Unit) Handles.get(u)).type) != null) {
                        seen.add(u);
                    }
                }
                long[] task = seen.stream().mapToLong(Long::longValue).toArray();
                java.onTargetROIResultsReceived(Wrap.object(IntermediateResult.class, task), info(EnumSectionType.ST_NULL, false));
                java.onTaskResultsReceived(Wrap.object(IntermediateResult.class, task), info(EnumSectionType.ST_NULL, false));
            }
        }

        /** Lets go of the units; those a caller still holds stay. */
        public void close() {
            for (long h : units) {
                Handles.release(h);
            }
        }
    }

    /**
     * The section that makes units of the type: the region predetection makes the colour images and
     * the predetected regions, the barcode decoding the barcode images and decoded barcodes, and
     * the barcode localization the rest.
     */
    private static int section(long type) {
        if (type == EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE || type == EnumIntermediateResultUnitType.IRUT_SCALED_COLOUR_IMAGE
                || type == EnumIntermediateResultUnitType.IRUT_PREDETECTED_REGIONS) {
            return EnumSectionType.ST_REGION_PREDETECTION;
        }
        return type >= EnumIntermediateResultUnitType.IRUT_SCALED_BARCODE_IMAGE && type <= EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES
                ? EnumSectionType.ST_BARCODE_DECODING : EnumSectionType.ST_BARCODE_LOCALIZATION;
    }

    /** Extra info made through the project's own factory, as the hooks receive it. */
    private static IntermediateResultExtraInfo info(int sectionType, boolean sectionLevel) {
        IntermediateResultExtraInfo info = (IntermediateResultExtraInfo) Hooks.call(IntermediateResultExtraInfo.class,
                "createFromIntermediateResultExtraInfo", new Class<?>[] {long.class}, 0L);
        info.taskName = Pipeline.TASK;
        info.sectionType = sectionType;
        info.isSectionLevelResult = sectionLevel;
        info.targetROIDefName = Pipeline.ROI;
        return info;
    }
}
