/*
 * Stand-in for the native engine, which can't be had: an intermediate result unit.
 */
package com.talreren.engine;

import com.talreren.core.CoreException;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumTransformMatrixType;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What one stage of the pipeline made of an image: an image (colour, grayscale, binary) or the
 * handles of its elements (localized barcodes as {@link Region}s, decoded barcodes as {@link Item}s),
 * each element handle holding one reference. Its local image lies at (dx, dy) of the original image.
 */
public final class Unit implements Handles.Owner {
    /** EnumIntermediateResultUnitType. */
    public final long type;
    public final String originalHashId;
    public final ImageTag originalTag;
    public volatile Img image;
    public final List<Long> elements = new CopyOnWriteArrayList<>();
    public volatile int dx;
    public volatile int dy;

    public Unit(long type, String originalHashId, ImageTag originalTag) {
        this.type = type;
        this.originalHashId = originalHashId;
        this.originalTag = Img.copyTag(originalTag);
    }

    /** A unit of the same image holding copies of this one's content. */
    /** An image unit's image, handed to Java read-only. */
    public ImageData imageData() {
        return image.toJava(true);
    }

    /** Takes a caller's image as an image unit's; one that can't be read is a CoreException. */
    public void imageData(ImageData data) throws CoreException {
        try {
            image = Img.of(data);
        } catch (Failure f) {
            throw Errors.exception(CoreException.class, f);
        }
    }

    public Unit copy() {
        Unit c = new Unit(type, originalHashId, originalTag);
        c.take(this);
        return c;
    }

    /** Takes the content of another unit: its image, place and copies of its elements. */
    public synchronized void take(Unit other) {
        List<Long> copies = new ArrayList<>();
        for (long h : other.elements) {
            Object e = Handles.get(h);
            copies.add(Handles.add(e instanceof Item ? ((Item) e).copy() : ((Region) e).copy()));
        }
        image = other.image;
        dx = other.dx;
        dy = other.dy;
        clear();
        elements.addAll(copies);
    }

    /** Drops every element. */
    public synchronized void clear() {
        List<Long> old = new ArrayList<>(elements);
        elements.clear();
        for (long h : old) {
            Handles.release(h);
        }
    }

    /** Puts an element in place of the one at the index. */
    public synchronized void set(int index, Object element) {
        long old = elements.set(index, Handles.add(element));
        Handles.release(old);
    }

    /** The handle of the element at the index; one out of range is EC_INDEX_INVALID of the given exception type. */
    public <T extends Throwable> long element(int index, Class<T> failure) throws T {
        List<Long> now = elements;
        if (index < 0 || index >= now.size()) {
            throw Errors.exception(failure, EnumErrorCode.EC_INDEX_INVALID, Errors.text(EnumErrorCode.EC_INDEX_INVALID));
        }
        return now.get(index);
    }

    /** Drops the element at the index. */
    public synchronized void remove(int index) {
        Handles.release(elements.remove(index));
    }

    /** The hash of the unit's content: its image's, or that of the original image, type and elements. */
    public String hashId() {
        if (image != null) {
            return Pipeline.hashId(image);
        }
        StringBuilder s = new StringBuilder(originalHashId).append('/').append(type);
        for (long h : elements) {
            Object e = Handles.get(h);
            if (e instanceof Item) {
                Item item = (Item) e;
                s.append('/').append(item.format).append(Arrays.toString(item.location)).append(item.text);
            } else {
                Region r = (Region) e;
                s.append('/').append(r.formats).append(Arrays.toString(r.location));
            }
        }
        return Pipeline.md5(s.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The transform matrix of that EnumTransformMatrixType: between the local image and the
     * original one a move by (dx, dy); the engine neither rotates images nor cuts sections of them.
     */
    public double[] matrix(int matrixType) {
        int sign = matrixType == EnumTransformMatrixType.TMT_LOCAL_TO_ORIGINAL_IMAGE ? 1
                : matrixType == EnumTransformMatrixType.TMT_ORIGINAL_TO_LOCAL_IMAGE ? -1 : 0;
        return new double[] {1, 0, sign * dx, 0, 1, sign * dy, 0, 0, 1};
    }

    /** The Java unit around the handle, of the class its type asks for. */
    public static IntermediateResultUnit wrap(long handle) {
        Unit unit = Handles.get(handle);
        Class<? extends IntermediateResultUnit> c = IntermediateResultUnit.class;
        if (unit.type == EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE) {
            c = ColourImageUnit.class;
        } else if (unit.type == EnumIntermediateResultUnitType.IRUT_GRAYSCALE_IMAGE) {
            c = GrayscaleImageUnit.class;
        } else if (unit.type == EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE) {
            c = BinaryImageUnit.class;
        } else if (unit.type == EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES) {
            c = LocalizedBarcodesUnit.class;
        } else if (unit.type == EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES) {
            c = DecodedBarcodesUnit.class;
        }
        return Wrap.handle(c, handle);
    }

    @Override
    public void released() {
        clear();
    }
}
