// Stand-in for ML Kit's BarcodeScanner. ML Kit barcode scanning is served but cannot run under
// Robolectric (its decoder is a native Android library), so this stand-in decodes with zxing:
// several codes per image (GenericMultipleBarcodeReader, TRY_HARDER), the image turned upright by
// its rotationDegrees first (an NV21 frame's Y plane, a bitmap's luminance), so bounding boxes are
// in upright image coordinates; a 1-D code's box gets the height of its bars. The Task completes
// on the main thread.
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
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.detector.FinderPattern;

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
                Barcode barcode = new Barcode(result, box(result.getResultPoints(), matrix));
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

    /**
     * The box around a code's result points; a QR code's finder centres are widened by their
     * half-pattern, and a 1-D code's scan line is grown up and down while the rows match it.
     */
    private static Rect box(ResultPoint[] points, BitMatrix matrix) {
        if (points == null) return null;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, pad = 0;
        for (ResultPoint point : points) {
            if (point == null) continue;
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
            if (point instanceof FinderPattern) pad = Math.max(pad, 3.5f * ((FinderPattern) point).getEstimatedModuleSize());
        }
        if (minX > maxX) return null;
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        Rect rect = new Rect((int) Math.floor(minX - pad), (int) Math.floor(minY - pad),
                (int) Math.ceil(maxX + pad) + 1, (int) Math.ceil(maxY + pad) + 1);
        if (maxY - minY < 2) {
            int left = Math.max(0, rect.left), right = Math.min(w - 1, rect.right - 1);
            int row = Math.max(0, Math.min(h - 1, Math.round((minY + maxY) / 2)));
            int top = row, bottom = row;
            while (top > 0 && sameRow(matrix, left, right, row, top - 1)) top--;
            while (bottom < h - 1 && sameRow(matrix, left, right, row, bottom + 1)) bottom++;
            rect.top = top;
            rect.bottom = bottom + 1;
        }
        rect.intersect(0, 0, w, h);
        return rect;
    }

    private static boolean sameRow(BitMatrix matrix, int left, int right, int row, int other) {
        int differ = 0;
        for (int x = left; x <= right; x++) {
            if (matrix.get(x, row) != matrix.get(x, other)) differ++;
        }
        return differ * 10 <= right - left + 1;
    }
}
