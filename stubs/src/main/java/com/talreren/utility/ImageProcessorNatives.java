/*
 * Stand-in for the native engine, which can't be had: the natives of ImageProcessor. Every result
 * is a new image of the engine; gray and binary inputs give gray results, others IPF_RGB_888, and
 * the binary conversions give IPF_BINARY_8. A failure in a method that declares no exception gives
 * null.
 */
package com.talreren.utility;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Region;

import java.util.function.IntUnaryOperator;
import java.util.function.Supplier;

final class ImageProcessorNatives {
    private static final int WHITE = 0xFFFFFF;
    /** The compensation of convertToBinaryLocal's defaults; its default block size is chosen from the image. */
    private static final int DEFAULT_COMPENSATION = 10;
    private static final int[] SHARPEN = {0, -1, 0, -1, 5, -1, 0, -1, 0};
    private static final int[] HIGH_PASS = {-1, -1, -1, -1, 8, -1, -1, -1, -1};
    private static final int[] SMOOTH = {1, 2, 1, 2, 4, 2, 1, 2, 1};

    private ImageProcessorNatives() {
    }

    static long nativeCreateInstance() {
        return Handles.add(new Object());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    /** The rect's left to right and top to bottom, both ends included, all inside the image. */
    static ImageData nativeCropImageByRect(long instance, ImageData imageData, Rect rect) throws UtilityException {
        try {
            Img src = Img.of(imageData);
            if (rect == null) {
                throw new Failure(EnumErrorCode.EC_NULL_POINTER);
            }
            if (rect.left < 0 || rect.top < 0 || rect.right >= src.width || rect.bottom >= src.height
                    || rect.right < rect.left || rect.bottom < rect.top) {
                throw new Failure(EnumErrorCode.EC_RECT_INVALID);
            }
            int w = rect.right - rect.left + 1;
            int h = rect.bottom - rect.top + 1;
            int[] in = src.argb();
            int[] out = new int[w * h];
            for (int y = 0; y < h; y++) {
                System.arraycopy(in, (rect.top + y) * src.width + rect.left, out, y * w, w);
            }
            return result(src, w, h, out);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    /** The quad's bounding box, white outside the quad (its edges included) and outside the image. */
    static ImageData nativeCropImageByQuad(long instance, ImageData imageData, Quadrilateral quad) throws UtilityException {
        try {
            Img src = Img.of(imageData);
            int[] q = corners(quad);
            int left = Math.min(Math.min(q[0], q[2]), Math.min(q[4], q[6]));
            int top = Math.min(Math.min(q[1], q[3]), Math.min(q[5], q[7]));
            int w = Math.max(Math.max(q[0], q[2]), Math.max(q[4], q[6])) - left + 1;
            int h = Math.max(Math.max(q[1], q[3]), Math.max(q[5], q[7])) - top + 1;
            int[] in = src.argb();
            int[] out = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    out[y * w + x] = Region.contains(q, left + x, top + y) ? sample(src, in, left + x, top + y) : WHITE;
                }
            }
            return result(src, w, h, out);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    /**
     * The quad (points clockwise from its top left) mapped by perspective onto an upright
     * rectangle: of the given size, or, where a size is 0 (as the overload without sizes passes),
     * of the length of the quad's longer opposite side. The padding adds that many pixels on every
     * side, taken from around the quad; what lies outside the image is white.
     */
    static ImageData nativeCropAndDeskewImage(long instance, ImageData imageData, Quadrilateral quad, int dstWidth, int dstHeight,
            int padding, int mode) throws UtilityException {
        try {
            Img src = Img.of(imageData);
            int[] q = corners(quad);
            if (dstWidth < 0 || dstHeight < 0 || padding < 0) {
                throw new Failure(EnumErrorCode.EC_PARAMETER_VALUE_INVALID);
            }
            int w = dstWidth > 0 ? dstWidth : (int) Math.round(Math.max(length(q, 0, 1), length(q, 3, 2))) + 1;
            int h = dstHeight > 0 ? dstHeight : (int) Math.round(Math.max(length(q, 0, 3), length(q, 1, 2))) + 1;
            double[] m = squareToQuad(q);
            int[] in = src.argb();
            int ow = w + 2 * padding;
            int oh = h + 2 * padding;
            int[] out = new int[ow * oh];
            for (int y = 0; y < oh; y++) {
                double v = h > 1 ? (double) (y - padding) / (h - 1) : 0;
                for (int x = 0; x < ow; x++) {
                    double u = w > 1 ? (double) (x - padding) / (w - 1) : 0;
                    double d = m[6] * u + m[7] * v + 1;
                    long sx = Math.round((m[0] * u + m[1] * v + m[2]) / d);
                    long sy = Math.round((m[3] * u + m[4] * v + m[5]) / d);
                    out[y * ow + x] = sample(src, in, sx, sy);
                }
            }
            return result(src, ow, oh, out);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    /** Adds brightness percent of full scale (-100 black to 100 white) to every channel. */
    static ImageData nativeAdjustBrightness(long instance, ImageData imageData, int brightness) {
        return orNull(() -> mapChannels(Img.of(imageData), v -> Img.clamp(v + brightness * 2.55)));
    }

    /** Scales every channel's distance from mid-gray by (100 + contrast) percent, down to flat gray at -100. */
    static ImageData nativeAdjustContrast(long instance, ImageData imageData, int contrast) {
        double factor = Math.max(0, 100 + contrast) / 100.0;
        return orNull(() -> mapChannels(Img.of(imageData), v -> Img.clamp((v - 128) * factor + 128)));
    }

    /** A 3x3 filter on every channel, the border pixels repeated outward. */
    static ImageData nativeFilterImage(long instance, ImageData imageData, int filterType) {
        return orNull(() -> {
            int[] k;
            int divisor = 1;
            switch (filterType) {
                case EnumFilterType.FT_SHARPEN:
                    k = SHARPEN;
                    break;
                case EnumFilterType.FT_HIGH_PASS:
                    k = HIGH_PASS;
                    break;
                case EnumFilterType.FT_SMOOTH:
                    k = SMOOTH;
                    divisor = 16;
                    break;
                default:
                    throw new Failure(EnumErrorCode.EC_PARAMETER_VALUE_INVALID);
            }
            Img src = Img.of(imageData);
            int[] in = src.argb();
            int[] out = new int[in.length];
            for (int y = 0; y < src.height; y++) {
                for (int x = 0; x < src.width; x++) {
                    int p = 0;
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int sum = 0;
                        for (int i = 0; i < 9; i++) {
                            int sx = Math.min(src.width - 1, Math.max(0, x + i % 3 - 1));
                            int sy = Math.min(src.height - 1, Math.max(0, y + i / 3 - 1));
                            sum += k[i] * (in[sy * src.width + sx] >> shift & 0xFF);
                        }
                        p |= Img.clamp((double) sum / divisor) << shift;
                    }
                    out[y * src.width + x] = p;
                }
            }
            return result(src, src.width, src.height, out);
        });
    }

    /** Gray by the luminance weights (mode 2) or by the given weights of R, G and B. */
    static ImageData nativeConvertToGray(long instance, ImageData imageData, float r, float g, float b, int mode) {
        return orNull(() -> {
            Img src = Img.of(imageData);
            if (mode == 2) {
                return Img.ofGray(src.width, src.height, src.luminance(), src.tag).toJava(false);
            }
            int[] in = src.argb();
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i++) {
                out[i] = (byte) Img.clamp(r * (in[i] >> 16 & 0xFF) + g * (in[i] >> 8 & 0xFF) + b * (in[i] & 0xFF));
            }
            return Img.ofGray(src.width, src.height, out, src.tag).toJava(false);
        });
    }

    /** White where the luminance is above the threshold; mode 2 takes Otsu's from the image. */
    static ImageData nativeConvertToBinaryGlobal(long instance, ImageData imageData, int threshold, boolean invert, int mode) {
        return orNull(() -> {
            Img src = Img.of(imageData);
            byte[] lum = src.luminance();
            int t = mode == 2 ? otsu(lum) : threshold;
            boolean inv = mode != 2 && invert;
            byte[] out = new byte[lum.length];
            for (int i = 0; i < lum.length; i++) {
                out[i] = (byte) ((lum[i] & 0xFF) > t != inv ? 255 : 0);
            }
            return binary(src, out);
        });
    }

    /**
     * White where the luminance is at least the mean of the block around it less the
     * compensation. A block size of 0 (and mode 2) takes one from the image's size.
     */
    static ImageData nativeConvertToBinaryLocal(long instance, ImageData imageData, int block_size, int compensation, boolean invert,
            int mode) {
        return orNull(() -> {
            Img src = Img.of(imageData);
            int w = src.width;
            int h = src.height;
            boolean given = mode != 2;
            int block = given && block_size > 0 ? block_size : Math.max(3, Math.min(w, h) / 8);
            int c = given ? compensation : DEFAULT_COMPENSATION;
            boolean inv = given && invert;
            byte[] lum = src.luminance();
            long[] sums = new long[(w + 1) * (h + 1)];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    sums[(y + 1) * (w + 1) + x + 1] = (lum[y * w + x] & 0xFF) + sums[y * (w + 1) + x + 1]
                            + sums[(y + 1) * (w + 1) + x] - sums[y * (w + 1) + x];
                }
            }
            int half = block / 2;
            byte[] out = new byte[lum.length];
            for (int y = 0; y < h; y++) {
                int y0 = Math.max(0, y - half);
                int y1 = Math.min(h, y + half + 1);
                for (int x = 0; x < w; x++) {
                    int x0 = Math.max(0, x - half);
                    int x1 = Math.min(w, x + half + 1);
                    long sum = sums[y1 * (w + 1) + x1] - sums[y0 * (w + 1) + x1] - sums[y1 * (w + 1) + x0] + sums[y0 * (w + 1) + x0];
                    long count = (long) (x1 - x0) * (y1 - y0);
                    boolean white = (long) (lum[y * w + x] & 0xFF) * count >= sum - (long) c * count;
                    out[y * w + x] = (byte) (white != inv ? 255 : 0);
                }
            }
            return binary(src, out);
        });
    }

    private static ImageData orNull(Supplier<ImageData> work) {
        try {
            return work.get();
        } catch (Failure f) {
            return null;
        }
    }

    private static ImageData result(Img src, int w, int h, int[] rgb) {
        if (!src.isGray()) {
            return Img.ofArgb(w, h, rgb, src.tag).toJava(false);
        }
        byte[] gray = new byte[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            gray[i] = (byte) rgb[i];
        }
        return Img.ofGray(w, h, gray, src.tag).toJava(false);
    }

    private static ImageData binary(Img src, byte[] pixels) {
        return new Img(pixels, src.width, src.height, src.width, EnumImagePixelFormat.IPF_BINARY_8, 0, src.tag).toJava(false);
    }

    private static ImageData mapChannels(Img src, IntUnaryOperator f) {
        int[] rgb = src.argb();
        for (int i = 0; i < rgb.length; i++) {
            int p = rgb[i];
            rgb[i] = f.applyAsInt(p >> 16 & 0xFF) << 16 | f.applyAsInt(p >> 8 & 0xFF) << 8 | f.applyAsInt(p & 0xFF);
        }
        return result(src, src.width, src.height, rgb);
    }

    /** The pixel at x, y, white outside the image. */
    private static int sample(Img src, int[] rgb, long x, long y) {
        return x < 0 || y < 0 || x >= src.width || y >= src.height ? WHITE : rgb[(int) y * src.width + (int) x] & WHITE;
    }

    /** The quad's corners as x and y pairs; a quad of no area is EC_QUADRILATERAL_INVALID. */
    private static int[] corners(Quadrilateral quad) {
        if (quad == null || quad.points == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        int[] l = Region.corners(quad);
        if (Region.twiceArea(l) == 0) {
            throw new Failure(EnumErrorCode.EC_QUADRILATERAL_INVALID);
        }
        return l;
    }

    /** The distance between corners a and b. */
    private static double length(int[] q, int a, int b) {
        return Math.hypot(q[2 * a] - q[2 * b], q[2 * a + 1] - q[2 * b + 1]);
    }

    /**
     * The perspective map of the unit square onto the quad, (0,0) to its first point and (1,0),
     * (1,1), (0,1) to the next: x = (m0 u + m1 v + m2) / (m6 u + m7 v + 1), y likewise with m3..m5.
     */
    private static double[] squareToQuad(int[] q) {
        double x0 = q[0], y0 = q[1], x1 = q[2], y1 = q[3];
        double x2 = q[4], y2 = q[5], x3 = q[6], y3 = q[7];
        double sx = x0 - x1 + x2 - x3;
        double sy = y0 - y1 + y2 - y3;
        double g = 0;
        double h = 0;
        if (sx != 0 || sy != 0) {
            double dx1 = x1 - x2, dx2 = x3 - x2, dy1 = y1 - y2, dy2 = y3 - y2;
            double den = dx1 * dy2 - dx2 * dy1;
            if (den == 0) {
                throw new Failure(EnumErrorCode.EC_QUADRILATERAL_INVALID);
            }
            g = (sx * dy2 - dx2 * sy) / den;
            h = (dx1 * sy - sx * dy1) / den;
        }
        return new double[] {x1 - x0 + g * x1, x3 - x0 + h * x3, x0, y1 - y0 + g * y1, y3 - y0 + h * y3, y0, g, h};
    }

    /** Otsu's threshold: the gray level that best splits the histogram in two; 127 when none splits it. */
    private static int otsu(byte[] lum) {
        long[] hist = new long[256];
        long total = 0;
        for (byte b : lum) {
            hist[b & 0xFF]++;
            total += b & 0xFF;
        }
        long n = lum.length;
        long count = 0;
        long sum = 0;
        double best = -1;
        int t = 127;
        for (int i = 0; i < 255; i++) {
            count += hist[i];
            sum += (long) i * hist[i];
            if (count == 0 || count == n) {
                continue;
            }
            double m0 = (double) sum / count;
            double m1 = (double) (total - sum) / (n - count);
            double between = (double) count * (n - count) * (m0 - m1) * (m0 - m1);
            if (between > best) {
                best = between;
                t = i;
            }
        }
        return t;
    }
}
