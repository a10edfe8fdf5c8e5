/*
 * Stand-in for the native engine, which can't be had: the multi-frame result cross filter.
 */
package com.talreren.engine;

import com.talreren.core.EnumCapturedResultItemType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Filters the results of consecutive frames, with rules per result item type: cross verification
 * (an item passes once seen in minConsistentFrames of the last frameWindow frames), latest
 * overlapping (the items of up to maxOverlappingFrames recent frames are kept in the result) and
 * deduplication (an item seen within duplicateForgetTime ms before is left out), in that order.
 * An item is known by its type and, for a barcode, its format and text; for an original image,
 * by its image's hash id.
 */
public final class CrossFilter {
    /** The rules of one result item type. */
    public static final class Rule {
        public boolean crossVerification;
        public int frameWindow = 5;
        public int minConsistentFrames = 2;
        public boolean deduplication;
        public int duplicateForgetTime = 3000;
        public boolean latestOverlapping;
        public int maxOverlappingFrames = 5;
    }

    /** One frame as the filter remembers it: every item's key, and the items that passed verification. */
    private static final class Frame {
        final Set<String> seen = new HashSet<>();
        final Map<String, Item> verified = new LinkedHashMap<>();
    }

    private final Map<Integer, Rule> rules = new HashMap<>();
    private final Deque<Frame> frames = new ArrayDeque<>();
    private final Map<String, Long> lastSeen = new HashMap<>();

    /** The rules of one type; a type the filter has no rules for yet gets the defaults. */
    public synchronized Rule rule(int type) {
        return rules.computeIfAbsent(type, t -> new Rule());
    }

    /** Changes the rules of every type whose flag is in the types. */
    public synchronized void change(int types, Consumer<Rule> change) {
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((types & bit) != 0) {
                change.accept(rule(bit));
            }
        }
    }

    private static String key(Item item) {
        return item.type == EnumCapturedResultItemType.CRIT_BARCODE ? item.type + "/" + item.format + "/" + item.text
                : item.type == EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE ? item.type + "/" + Pipeline.hashId(item.image)
                : String.valueOf(item.type);
    }

    /** Filters the result's items in place, and remembers the frame. */
    public synchronized void apply(Result result) {
        long now = System.currentTimeMillis();
        Frame frame = new Frame();
        List<Long> current = new ArrayList<>();
        for (long h : result.items) {
            Item item = Handles.get(h);
            if (item != null) {
                current.add(h);
                frame.seen.add(key(item));
            }
        }
        frames.addFirst(frame);

        // Cross verification: the items of the current frame that pass.
        List<Long> handles = new ArrayList<>();
        List<Item> kept = new ArrayList<>();
        for (long h : current) {
            Item item = Handles.get(h);
            Rule r = rule(item.type);
            if (r.crossVerification && timesSeen(key(item), r.frameWindow) < r.minConsistentFrames) {
                continue;
            }
            handles.add(h);
            kept.add(item);
            frame.verified.putIfAbsent(key(item), item.copy());
        }

        // Latest overlapping: the verified items of the recent frames that the result lacks.
        Set<String> present = new HashSet<>(frame.verified.keySet());
        int age = 0;
        for (Frame past : frames) {
            if (age++ == 0) {
                continue;
            }
            for (Map.Entry<String, Item> e : past.verified.entrySet()) {
                Rule r = rule(e.getValue().type);
                if (r.latestOverlapping && age <= r.maxOverlappingFrames && present.add(e.getKey())) {
                    handles.add(0L);
                    kept.add(e.getValue());
                }
            }
        }

        // Deduplication: what was seen within the forget time is left out.
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < kept.size(); i++) {
            Item item = kept.get(i);
            Rule r = rule(item.type);
            if (r.deduplication) {
                Long last = lastSeen.put(key(item), now);
                if (last != null && now - last < r.duplicateForgetTime) {
                    continue;
                }
            }
            long h = handles.get(i);
            out.add(h != 0 ? Handles.retain(h) : Handles.add(item.copy()));
        }
        result.items.clear();
        result.items.addAll(out);
        for (long h : current) {
            Handles.release(h);
        }
        trim();
    }

    /** In how many of the last frames (the current one among them) the item was seen. */
    private int timesSeen(String key, int window) {
        int n = 0;
        int age = 0;
        for (Frame f : frames) {
            if (age++ >= window) {
                break;
            }
            if (f.seen.contains(key)) {
                n++;
            }
        }
        return n;
    }

    /** Forgets the frames that no rule looks back to. */
    private void trim() {
        int keep = 1;
        for (Rule r : rules.values()) {
            keep = Math.max(keep, Math.max(r.frameWindow, r.maxOverlappingFrames));
        }
        while (frames.size() > keep) {
            frames.removeLast();
        }
    }
}
