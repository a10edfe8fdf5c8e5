/*
 * Stand-in for the native engine, which can't be had: an intermediate result unit.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumTransformMatrixType;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.ContoursUnit;
import com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.core.intermediate_results.LineSegmentsUnit;
import com.talreren.core.intermediate_results.PredetectedRegionsUnit;
import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.core.intermediate_results.ShortLinesUnit;
import com.talreren.core.intermediate_results.TextRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextZonesUnit;
import com.talreren.core.intermediate_results.TextureDetectionResultUnit;
import com.talreren.core.intermediate_results.TextureRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextureRemovedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.TransformedGrayscaleImageUnit;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZonesUnit;
import com.talreren.dbr.intermediate_results.ComplementedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;
import com.talreren.dbr.intermediate_results.ScaledBarcodeImageUnit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What one stage of the pipeline made of an image: an image (colour, grayscale, binary, a
 * barcode's), the handles of its elements (decoded barcodes as {@link Item}s, line segments as
 * int[5] and contours as int[][] of their points and hierarchy, every other element as a
 * {@link Region}), each element handle holding one reference, or a texture's spacing. Its local
 * image lies at (dx, dy) of the original image; the elements' points are the original image's.
 */
public final class Unit implements Handles.Owner {
    /** The Java class of each unit type the pipeline makes. */
    private static final Map<Long, Class<? extends IntermediateResultUnit>> CLASSES = Map.ofEntries(
            Map.entry(EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE, ColourImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_SCALED_COLOUR_IMAGE, ScaledColourImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_GRAYSCALE_IMAGE, GrayscaleImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TRANSFORMED_GRAYSCALE_IMAGE, TransformedGrayscaleImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_ENHANCED_GRAYSCALE_IMAGE, EnhancedGrayscaleImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_PREDETECTED_REGIONS, PredetectedRegionsUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE, BinaryImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TEXTURE_DETECTION_RESULT, TextureDetectionResultUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TEXTURE_REMOVED_GRAYSCALE_IMAGE, TextureRemovedGrayscaleImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TEXTURE_REMOVED_BINARY_IMAGE, TextureRemovedBinaryImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_CONTOURS, ContoursUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_LINE_SEGMENTS, LineSegmentsUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TEXT_ZONES, TextZonesUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_TEXT_REMOVED_BINARY_IMAGE, TextRemovedBinaryImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_CANDIDATE_BARCODE_ZONES, CandidateBarcodeZonesUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES, LocalizedBarcodesUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_SCALED_BARCODE_IMAGE, ScaledBarcodeImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_DEFORMATION_RESISTED_BARCODE_IMAGE, DeformationResistedBarcodeImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_COMPLEMENTED_BARCODE_IMAGE, ComplementedBarcodeImageUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES, DecodedBarcodesUnit.class),
            Map.entry(EnumIntermediateResultUnitType.IRUT_SHORT_LINES, ShortLinesUnit.class));

    /** EnumIntermediateResultUnitType. */
    public final long type;
    public final String originalHashId;
    public final ImageTag originalTag;
    public volatile Img image;
    public final List<Long> elements = new CopyOnWriteArrayList<>();
    public volatile int dx;
    public volatile int dy;
    public volatile int xSpacing;
    public volatile int ySpacing;

    public Unit(long type, String originalHashId, ImageTag originalTag) {
        this.type = type;
        this.originalHashId = originalHashId;
        this.originalTag = Img.copyTag(originalTag);
    }

    /** An image unit's image, handed to Java read-only. */
    public ImageData imageData() {
        return image.toJava(true);
    }

    /** Takes a caller's image as an image unit's; one that can't be read is an exception of the given type. */
    public <T extends Throwable> void imageData(ImageData data, Class<T> failure) throws T {
        try {
            image = Img.of(data);
        } catch (Failure f) {
            throw Errors.exception(failure, f);
        }
    }

    /** A unit of the same image holding copies of this one's content. */
    public Unit copy() {
        Unit c = new Unit(type, originalHashId, originalTag);
        c.take(this);
        return c;
    }

    /** Takes the content of another unit: its image, place, spacing and copies of its elements. */
    public synchronized void take(Unit other) {
        List<Long> copies = new ArrayList<>();
        for (long h : other.elements) {
            copies.add(Handles.add(copy(Handles.get(h), null)));
        }
        image = other.image;
        dx = other.dx;
        dy = other.dy;
        xSpacing = other.xSpacing;
        ySpacing = other.ySpacing;
        clear();
        elements.addAll(copies);
    }

    /** A copy of an element, its points moved by the matrix when there is one. */
    public static Object copy(Object e, double[] matrix) {
        if (e instanceof Item) {
            Item c = ((Item) e).copy();
            c.location = Region.transform(c.location, matrix);
            return c;
        }
        if (e instanceof Region) {
            Region c = ((Region) e).copy();
            c.location = Region.transform(c.location, matrix);
            return c;
        }
        if (e instanceof int[][]) {
            int[][] contour = (int[][]) e;
            return new int[][] {Region.transform(contour[0], matrix), contour[1].clone()};
        }
        int[] s = (int[]) e;
        int[] ends = Region.transform(Arrays.copyOf(s, 4), matrix);
        return new int[] {ends[0], ends[1], ends[2], ends[3], s[4]};
    }

    /** Drops every element. */
    public synchronized void clear() {
        List<Long> old = new ArrayList<>(elements);
        elements.clear();
        for (long h : old) {
            Handles.release(h);
        }
    }

    /** Adds a copy of the element of that handle, its points moved by the matrix when there is one. */
    public void add(long element, double[] matrix) {
        elements.add(Handles.add(copy(Handles.get(element), matrix)));
    }

    /** Puts such a copy in place of the element at the index; one out of range is EC_INDEX_INVALID of the given type. */
    public synchronized <T extends Throwable> void set(int index, long element, double[] matrix, Class<T> failure) throws T {
        element(index, failure);
        Handles.release(elements.set(index, Handles.add(copy(Handles.get(element), matrix))));
    }

    /** The Java element of that class around the element at the index; one out of range is EC_INDEX_INVALID. */
    public <E, T extends Throwable> E get(int index, Class<E> type, Class<T> failure) throws T {
        return Wrap.handle(type, element(index, failure));
    }

    /** The handle of the element at the index; one out of range is EC_INDEX_INVALID of the given exception type. */
    public <T extends Throwable> long element(int index, Class<T> failure) throws T {
        List<Long> now = elements;
        if (index < 0 || index >= now.size()) {
            throw Errors.exception(failure, EnumErrorCode.EC_INDEX_INVALID, Errors.text(EnumErrorCode.EC_INDEX_INVALID));
        }
        return now.get(index);
    }

    /** Drops the element at the index; one out of range is EC_INDEX_INVALID of the given type. */
    public synchronized <T extends Throwable> void remove(int index, Class<T> failure) throws T {
        element(index, failure);
        Handles.release(elements.remove(index));
    }

    /** The hash of the unit's content: its image's, or that of the original image, type and elements. */
    public String hashId() {
        if (image != null) {
            return Pipeline.hashId(image);
        }
        StringBuilder s = new StringBuilder(originalHashId).append('/').append(type);
        s.append('/').append(xSpacing).append('/').append(ySpacing);
        for (long h : elements) {
            Object e = Handles.get(h);
            if (e instanceof Item) {
                Item item = (Item) e;
                s.append('/').append(item.format).append(Arrays.toString(item.location)).append(item.text);
            } else if (e instanceof Region) {
                Region r = (Region) e;
                s.append('/').append(r.formats).append(Arrays.toString(r.location));
            } else {
                s.append('/').append(Arrays.deepToString(new Object[] {e}));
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
        return Wrap.handle(CLASSES.getOrDefault(unit.type, IntermediateResultUnit.class), handle);
    }

    @Override
    public void released() {
        clear();
    }
}
