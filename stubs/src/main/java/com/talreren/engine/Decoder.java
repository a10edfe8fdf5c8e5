/*
 * Stand-in for the native engine, which can't be had: barcode reading, done by ZXing.
 */
package com.talreren.engine;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.dbr.AztecDetails;
import com.talreren.dbr.BarcodeDetails;
import com.talreren.dbr.DataMatrixDetails;
import com.talreren.dbr.ECISegment;
import com.talreren.dbr.EnumBarcodeFormat;
import com.talreren.dbr.OneDCodeDetails;
import com.talreren.dbr.PDF417Details;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Finds and decodes every barcode of the asked formats in an image, with ZXing, and
 * describes each as a captured result item in the image's coordinates.
 */
public final class Decoder {
    private static final Object[][] FORMATS = {
        {BarcodeFormat.CODE_39, EnumBarcodeFormat.BF_CODE_39, "CODE_39"},
        {BarcodeFormat.CODE_128, EnumBarcodeFormat.BF_CODE_128, "CODE_128"},
        {BarcodeFormat.CODE_93, EnumBarcodeFormat.BF_CODE_93, "CODE_93"},
        {BarcodeFormat.CODABAR, EnumBarcodeFormat.BF_CODABAR, "CODABAR"},
        {BarcodeFormat.ITF, EnumBarcodeFormat.BF_ITF, "ITF"},
        {BarcodeFormat.EAN_13, EnumBarcodeFormat.BF_EAN_13, "EAN_13"},
        {BarcodeFormat.EAN_8, EnumBarcodeFormat.BF_EAN_8, "EAN_8"},
        {BarcodeFormat.UPC_A, EnumBarcodeFormat.BF_UPC_A, "UPC_A"},
        {BarcodeFormat.UPC_E, EnumBarcodeFormat.BF_UPC_E, "UPC_E"},
        {BarcodeFormat.RSS_14, EnumBarcodeFormat.BF_GS1_DATABAR, "GS1_DATABAR"},
        {BarcodeFormat.RSS_EXPANDED, EnumBarcodeFormat.BF_GS1_DATABAR_EXPANDED, "GS1_DATABAR_EXPANDED"},
        {BarcodeFormat.PDF_417, EnumBarcodeFormat.BF_PDF417, "PDF417"},
        {BarcodeFormat.QR_CODE, EnumBarcodeFormat.BF_QR_CODE, "QR_CODE"},
        {BarcodeFormat.DATA_MATRIX, EnumBarcodeFormat.BF_DATAMATRIX, "DATAMATRIX"},
        {BarcodeFormat.AZTEC, EnumBarcodeFormat.BF_AZTEC, "AZTEC"},
        {BarcodeFormat.MAXICODE, EnumBarcodeFormat.BF_MAXICODE, "MAXICODE"},
    };

    private Decoder() {
    }

    /** The names of the formats in a mask, joined by commas, as getFormatString gives them. */
    public static String formatString(long formats) {
        StringBuilder s = new StringBuilder();
        for (Object[] f : FORMATS) {
            if ((formats & (Long) f[1]) != 0) {
                s.append(s.length() == 0 ? "" : ",").append(f[2]);
            }
        }
        return s.toString();
    }

    /** Every barcode of the formats in the mask found in the image, in the image's coordinates. */
    public static List<Item> read(Img img, long formats) {
        List<Item> items = new ArrayList<>();
        EnumSet<BarcodeFormat> wanted = EnumSet.noneOf(BarcodeFormat.class);
        for (Object[] f : FORMATS) {
            if ((formats & (Long) f[1]) != 0) {
                wanted.add((BarcodeFormat) f[0]);
            }
        }
        if (wanted.isEmpty() || img.width <= 0 || img.height <= 0) {
            return items;
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.width, img.height, img.argb())));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<com.google.zxing.Result> found = new ArrayList<>();
        try {
            found.addAll(List.of(new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints)));
        } catch (NotFoundException e) {
            // none of the general search
        }
        if (wanted.contains(BarcodeFormat.QR_CODE)) {
            try {
                found.addAll(List.of(new QRCodeMultiReader().decodeMultiple(bitmap, hints)));
            } catch (NotFoundException e) {
                // no QR code
            }
        }
        BitMatrix black;
        try {
            black = bitmap.getBlackMatrix();
        } catch (NotFoundException e) {
            return items;
        }
        for (com.google.zxing.Result r : found) {
            Item item = describe(r, black);
            boolean seen = false;
            for (Item other : items) {
                seen |= other.format == item.format && other.text.equals(item.text)
                        && other.location[0] == item.location[0] && other.location[1] == item.location[1];
            }
            if (!seen) {
                items.add(item);
            }
        }
        return items;
    }

    private static Item describe(com.google.zxing.Result r, BitMatrix black) {
        Item item = new Item(EnumCapturedResultItemType.CRIT_BARCODE);
        for (Object[] f : FORMATS) {
            if (f[0] == r.getBarcodeFormat()) {
                item.format = (Long) f[1];
            }
        }
        item.text = r.getText();
        item.bytes = bytes(r);
        int[] box = box(r.getResultPoints(), black);
        item.location = new int[] {box[0], box[1], box[2], box[1], box[2], box[3], box[0], box[3]};
        item.angle = angle(r);
        item.moduleSize = moduleSize(black, box);
        Object corrected = r.getResultMetadata() == null ? null : r.getResultMetadata().get(ResultMetadataType.ERRORS_CORRECTED);
        item.confidence = Math.max(0, 100 - 5 * (corrected instanceof Integer ? (Integer) corrected : 0));
        item.details = details(r, black, box);
        item.eci = eci(r);
        return item;
    }

    /** The content bytes: the byte segments where the code has them, else the text's bytes. */
    private static byte[] bytes(com.google.zxing.Result r) {
        Object segments = r.getResultMetadata() == null ? null : r.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments instanceof List) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (Object s : (List<?>) segments) {
                out.writeBytes((byte[]) s);
            }
            return out.toByteArray();
        }
        return r.getText().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The code's box [left, top, right, bottom]: the box of ZXing's points, grown while a line
     * next to it still has dark pixels, so that it reaches the quiet zone around the code.
     */
    private static int[] box(ResultPoint[] points, BitMatrix black) {
        int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            int x = Math.max(0, Math.min(black.getWidth() - 1, Math.round(p.getX())));
            int y = Math.max(0, Math.min(black.getHeight() - 1, Math.round(p.getY())));
            b[0] = Math.min(b[0], x);
            b[1] = Math.min(b[1], y);
            b[2] = Math.max(b[2], x);
            b[3] = Math.max(b[3], y);
        }
        boolean grown = true;
        while (grown) {
            grown = false;
            if (b[1] > 0 && dark(black, b[0], b[1] - 1, b[2], b[1] - 1)) {
                b[1]--;
                grown = true;
            }
            if (b[3] < black.getHeight() - 1 && dark(black, b[0], b[3] + 1, b[2], b[3] + 1)) {
                b[3]++;
                grown = true;
            }
            if (b[0] > 0 && dark(black, b[0] - 1, b[1], b[0] - 1, b[3])) {
                b[0]--;
                grown = true;
            }
            if (b[2] < black.getWidth() - 1 && dark(black, b[2] + 1, b[1], b[2] + 1, b[3])) {
                b[2]++;
                grown = true;
            }
        }
        return b;
    }

    private static boolean dark(BitMatrix black, int x0, int y0, int x1, int y1) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                if (black.get(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The direction of reading in degrees, 0 to 359, from ZXing's points. */
    private static int angle(com.google.zxing.Result r) {
        ResultPoint[] p = r.getResultPoints();
        ResultPoint from;
        ResultPoint to;
        if (r.getBarcodeFormat() == BarcodeFormat.QR_CODE && p.length >= 3) {
            from = p[1];
            to = p[2];
        } else if (p.length == 2) {
            from = p[0];
            to = p[1];
        } else {
            return 0;
        }
        double degrees = Math.toDegrees(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()));
        return (int) Math.round((degrees + 360) % 360) % 360;
    }

    /**
     * The narrowest run of one colour along the box's rows that makes at least a tenth of all the
     * runs: the width of a module, or of a narrow bar.
     */
    private static int moduleSize(BitMatrix black, int[] box) {
        int[] counts = new int[box[2] - box[0] + 2];
        int total = 0;
        for (int y = box[1]; y <= box[3]; y++) {
            int run = 1;
            for (int x = box[0] + 1; x <= box[2] + 1; x++) {
                if (x <= box[2] && black.get(x, y) == black.get(x - 1, y)) {
                    run++;
                } else {
                    counts[run]++;
                    total++;
                    run = 1;
                }
            }
        }
        for (int n = 1; n < counts.length; n++) {
            if (counts[n] * 10 >= total) {
                return n;
            }
        }
        return 1;
    }

    private static BarcodeDetails details(com.google.zxing.Result r, BitMatrix black, int[] box) {
        Map<ResultMetadataType, Object> meta = r.getResultMetadata();
        switch (r.getBarcodeFormat()) {
            case PDF_417: {
                PDF417Details d = new PDF417Details();
                Object level = meta == null ? null : meta.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (level != null) {
                    d.errorCorrectionLevel = Integer.parseInt(level.toString());
                }
                return d;
            }
            case DATA_MATRIX: {
                DetectorResult found = detect(black, box, false);
                if (found == null) {
                    return new DataMatrixDetails();
                }
                int rows = found.getBits().getHeight();
                int columns = found.getBits().getWidth();
                try {
                    com.google.zxing.datamatrix.decoder.Version v =
                            com.google.zxing.datamatrix.decoder.Version.getVersionForDimensions(rows, columns);
                    int regionRows = rows / (v.getDataRegionSizeRows() + 2);
                    int regionColumns = columns / (v.getDataRegionSizeColumns() + 2);
                    return new DataMatrixDetails(rows, columns, v.getDataRegionSizeRows(), v.getDataRegionSizeColumns(),
                            regionRows * regionColumns);
                } catch (com.google.zxing.FormatException e) {
                    return new DataMatrixDetails(rows, columns, -1, -1, -1);
                }
            }
            case AZTEC: {
                DetectorResult found = detect(black, box, true);
                if (!(found instanceof com.google.zxing.aztec.AztecDetectorResult)) {
                    return new AztecDetails();
                }
                int size = found.getBits().getWidth();
                return new AztecDetails(size, size, ((com.google.zxing.aztec.AztecDetectorResult) found).getNbLayers());
            }
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E: {
                OneDCodeDetails d = new OneDCodeDetails();
                d.checkDigitBytes = r.getText().substring(r.getText().length() - 1).getBytes(StandardCharsets.US_ASCII);
                return d;
            }
            case CODE_39:
            case CODE_93: {
                OneDCodeDetails d = new OneDCodeDetails();
                d.startCharsBytes = new byte[] {'*'};
                d.stopCharsBytes = new byte[] {'*'};
                return d;
            }
            case CODE_128:
            case CODABAR:
            case ITF:
            case RSS_14:
            case RSS_EXPANDED:
                return new OneDCodeDetails();
            default:
                return null;
        }
    }

    /** The DataMatrix or Aztec symbol detected in the box, with a margin, or null. */
    private static DetectorResult detect(BitMatrix black, int[] box, boolean aztec) {
        int margin = 8;
        int left = Math.max(0, box[0] - margin);
        int top = Math.max(0, box[1] - margin);
        int right = Math.min(black.getWidth() - 1, box[2] + margin);
        int bottom = Math.min(black.getHeight() - 1, box[3] + margin);
        BitMatrix part = new BitMatrix(right - left + 1, bottom - top + 1);
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                if (black.get(x, y)) {
                    part.set(x - left, y - top);
                }
            }
        }
        try {
            return aztec ? new com.google.zxing.aztec.detector.Detector(part).detect(false)
                    : new com.google.zxing.datamatrix.detector.Detector(part).detect();
        } catch (NotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The ECI segment of a QR code whose data begins with an ECI designator. */
    private static ECISegment[] eci(com.google.zxing.Result r) {
        byte[] raw = r.getRawBytes();
        if (r.getBarcodeFormat() != BarcodeFormat.QR_CODE || raw == null || raw.length < 2 || (raw[0] & 0xF0) != 0x70) {
            return new ECISegment[0];
        }
        // The mode 0111 is followed by the designator, whose first bits give its length.
        int bits = ((raw[0] & 0x0F) << 20) | ((raw[1] & 0xFF) << 12) | (raw.length > 2 ? (raw[2] & 0xFF) << 4 : 0)
                | (raw.length > 3 ? (raw[3] & 0xF0) >> 4 : 0);
        int value;
        if ((bits & 0x800000) == 0) {
            value = bits >> 16;
        } else if ((bits & 0xC00000) == 0x800000) {
            value = (bits >> 8) & 0x3FFF;
        } else {
            value = bits & 0x1FFFFF;
        }
        ECISegment s = new ECISegment();
        s.eciValue = value;
        s.charsetEncoding = "";
        try {
            CharacterSetECI charset = CharacterSetECI.getCharacterSetECIByValue(value);
            if (charset != null) {
                s.charsetEncoding = charset.getCharset().name();
            }
        } catch (com.google.zxing.FormatException e) {
            // a designator ZXing doesn't know keeps an empty name
        }
        s.startIndex = 0;
        s.length = bytes(r).length;
        return new ECISegment[] {s};
    }
}
