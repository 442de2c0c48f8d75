// Stand-in for ML Kit's InputImage. ML Kit barcode scanning is served but cannot run under
// Robolectric (its decoder is a native Android library), so this stand-in only holds the image
// for the BarcodeScanner stand-in, which decodes with zxing.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final Bitmap bitmap;
    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, ByteBuffer byteBuffer, int width, int height, int rotationDegrees) {
        this.bitmap = bitmap;
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    @NonNull
    public static InputImage fromBitmap(@NonNull Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees);
    }

    /** Reads the image through the ContentResolver; IOException when it cannot be read or decoded. */
    @NonNull
    public static InputImage fromFilePath(@NonNull Context context, @NonNull Uri imageUri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Cannot decode image " + imageUri);
            return fromBitmap(bitmap, 0);
        }
    }

    /** An NV21 (or other Y-plane-first) frame; the scanner reads its Y plane. */
    @NonNull
    public static InputImage fromByteBuffer(@NonNull ByteBuffer byteBuffer, int width, int height,
                                            int rotationDegrees, int format) {
        return new InputImage(null, byteBuffer, width, height, rotationDegrees);
    }

    @Nullable
    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    @Nullable
    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
