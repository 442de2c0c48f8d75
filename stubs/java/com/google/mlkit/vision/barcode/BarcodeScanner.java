// Stand-in for ML Kit's BarcodeScanner. ML Kit barcode scanning is served but cannot run under
// Robolectric (its decoder is a native Android library), so this stand-in decodes with zxing:
// several codes per image (GenericMultipleBarcodeReader, TRY_HARDER), the image turned upright by
// its rotationDegrees first (an NV21 frame's Y plane, a bitmap's luminance), so bounding boxes are
// in upright image coordinates and cover the whole code, every module or bar out to its quiet zone.
// The Task completes on the main thread.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    private final int formats;

    BarcodeScanner(BarcodeScannerOptions options) {
        formats = options.formats;
    }

    /** Decodes on the calling thread; the result (an empty list when nothing is found) is posted to the main thread. */
    @NonNull
    public Task<List<Barcode>> process(@NonNull InputImage image) {
        TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        try {
            List<Barcode> barcodes = decode(image);
            main.post(() -> source.setResult(barcodes));
        } catch (RuntimeException e) {
            main.post(() -> source.setException(e));
        }
        return source.getTask();
    }

    private List<Barcode> decode(InputImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int rotation = ((image.getRotationDegrees() % 360) + 360) % 360;
        byte[] luminance = rotate(luminance(image, width, height), width, height, rotation);
        if (rotation == 90 || rotation == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
            BitMatrix matrix = bitmap.getBlackMatrix();
            for (Result result : results) {
                Barcode barcode = new Barcode(result, box(upright(result, width, height), matrix));
                if (formats == Barcode.FORMAT_ALL_FORMATS || (barcode.getFormat() & formats) != 0) barcodes.add(barcode);
            }
        } catch (NotFoundException e) {
            // nothing found: an empty list
        }
        return barcodes;
    }

    private static byte[] luminance(InputImage image, int width, int height) {
        byte[] luminance = new byte[width * height];
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                luminance[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
            }
        } else {
            ByteBuffer buffer = image.getByteBuffer().duplicate();
            buffer.rewind();
            buffer.get(luminance);
        }
        return luminance;
    }

    /** Turns the image clockwise by rotation degrees, as the upright picture needs. */
    private static byte[] rotate(byte[] src, int width, int height, int rotation) {
        if (rotation == 0) return src;
        byte[] dst = new byte[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index;
                if (rotation == 90) {
                    index = x * height + (height - 1 - y);
                } else if (rotation == 180) {
                    index = (height - 1 - y) * width + (width - 1 - x);
                } else {
                    index = (width - 1 - x) * height + y;
                }
                dst[index] = src[y * width + x];
            }
        }
        return dst;
    }

    /** A result's points in the upright image: zxing gives a turned PDF417's in the image it turned by ORIENTATION. */
    private static ResultPoint[] upright(Result result, int width, int height) {
        ResultPoint[] points = result.getResultPoints();
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        Object turn = metadata == null ? null : metadata.get(ResultMetadataType.ORIENTATION);
        if (result.getBarcodeFormat() != BarcodeFormat.PDF_417 || turn == null || points == null) return points;
        int degrees = (Integer) turn;
        ResultPoint[] upright = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            if (points[i] == null) continue;
            float x = points[i].getX(), y = points[i].getY();
            upright[i] = degrees == 90 ? new ResultPoint(width - 1 - y, x)
                    : degrees == 180 ? new ResultPoint(width - 1 - x, height - 1 - y)
                    : degrees == 270 ? new ResultPoint(y, height - 1 - x) : points[i];
        }
        return upright;
    }

    /**
     * The box around the whole code, out to its quiet zone: from the box around its result points,
     * each side moves out while the next line of the binarized image (across the box) still holds a
     * black pixel. A 1-D code's points (its start and end patterns' centres) lie on its scan line:
     * that line is first walked out past bars and spaces, up to a space half as wide again as the
     * widest space between the points.
     */
    private static Rect box(ResultPoint[] points, BitMatrix matrix) {
        if (points == null) return null;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) continue;
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        if (minX > maxX) return null;
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        Rect rect = new Rect(Math.round(minX), Math.round(minY), Math.round(maxX) + 1, Math.round(maxY) + 1);
        if (!rect.intersect(0, 0, w, h)) return null;
        if (maxY - minY < 2) {
            int row = rect.top, gap = 0;
            for (int x = rect.left, run = 0; x < rect.right; x++) {
                run = matrix.get(x, row) ? 0 : run + 1;
                gap = Math.max(gap, run + run / 2);
            }
            rect.left = walk(matrix, row, rect.left, -1, gap);
            rect.right = walk(matrix, row, rect.right - 1, 1, gap) + 1;
            rect.bottom = row + 1;
        }
        for (boolean grown = true; grown; ) {
            grown = false;
            if (rect.left > 0 && any(matrix, rect.left - 1, rect.top, rect.left, rect.bottom)) { rect.left--; grown = true; }
            if (rect.top > 0 && any(matrix, rect.left, rect.top - 1, rect.right, rect.top)) { rect.top--; grown = true; }
            if (rect.right < w && any(matrix, rect.right, rect.top, rect.right + 1, rect.bottom)) { rect.right++; grown = true; }
            if (rect.bottom < h && any(matrix, rect.left, rect.bottom, rect.right, rect.bottom + 1)) { rect.bottom++; grown = true; }
        }
        return rect;
    }

    /** The last black pixel of the row met going from x by step, up to a white run longer than gap. */
    private static int walk(BitMatrix matrix, int row, int x, int step, int gap) {
        int last = x - step;
        for (; x >= 0 && x < matrix.getWidth() && Math.abs(x - last) <= gap; x += step) {
            if (matrix.get(x, row)) last = x;
        }
        return last;
    }

    /** Whether the part [left, right) x [top, bottom) holds a black pixel. */
    private static boolean any(BitMatrix matrix, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (matrix.get(x, y)) return true;
            }
        }
        return false;
    }
}
