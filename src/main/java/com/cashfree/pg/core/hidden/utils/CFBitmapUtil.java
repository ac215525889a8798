package com.cashfree.pg.core.hidden.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Analytics;

/**
 * Decodes base64 images into bitmaps, sampled down toward the size of the view
 * that shows them.
 *
 * <p>Every step refuses bad input and returns {@code null} rather than throwing;
 * failures are logged.</p>
 */
public final class CFBitmapUtil {

    private static final String TAG = "CFBitmapUtil";

    private CFBitmapUtil() {
    }

    /**
     * Decodes a base64 image to bytes, or {@code null} when there is none.
     */
    public static byte[] decodeBase64(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        try {
            // Malformed base64 throws IllegalArgumentException, and a very large input can run out
            // of memory; both end in null below.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            // An input that decodes to zero bytes is treated the same as no image.
            return (bytes == null || bytes.length == 0) ? null : bytes;
        } catch (Exception | OutOfMemoryError e) {
            log("Base64 not decoded: " + e);
            return null;
        }
    }

    /** Decodes a base64 image sized for {@code view}, or {@code null} when there is none. */
    public static Bitmap decodeBase64ForView(String base64, View view) {
        return decodeForView(decodeBase64(base64), view);
    }

    /**
     * Decodes {@code data} sampled toward the size of {@code view}: its laid-out
     * size, else its layout params, else the screen's short side.
     */
    public static Bitmap decodeForView(byte[] data, View view) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (view == null) {
            log("Image not decoded: no view to size it for");
            return null;
        }
        try {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            // The short side is used so a fallback square fits the screen in either orientation.
            int screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so targetPx passes over them
            // the same as a missing size.
            int layoutWidth = layoutParams == null ? 0 : layoutParams.width;
            int layoutHeight = layoutParams == null ? 0 : layoutParams.height;

            // When neither the view nor its layout params give a positive size,
            // fall back to the screen's short side.
            int width = targetPx(view.getWidth(), layoutWidth, screenShortSide);
            int height = targetPx(view.getHeight(), layoutHeight, screenShortSide);
            return decodeSampled(data, width, height);
        } catch (Exception e) {
            log("Image not decoded: " + e);
            return null;
        }
    }

    /**
     * Decodes at a power-of-two sample size for the given target; returns null when the bytes are
     * not a decodable image or memory runs out.
     */
    public static Bitmap decodeSampled(byte[] data, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels; outWidth and
            // outHeight stay non-positive when the bytes cannot be decoded.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                log("Image not decoded: not a supported image");
                return null;
            }

            bounds.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight,
                    width, height);
            // The same options are reused, so bounds-only mode must be switched off here or this
            // second decode returns no bitmap.
            bounds.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        } catch (Exception | OutOfMemoryError e) {
            log("Image not decoded: " + e);
            return null;
        }
    }

    private static void log(String message) {
        // Logging must never throw out of the decoders, which promise null instead of exceptions.
        try {
            Analytics.getInstance().log(TAG, message);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Largest power of two that keeps both decoded dimensions at or above the
     * target size; 1 when any size is not positive.
     */
    public static int sampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (srcWidth <= 0 || srcHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return sampleSize;
        }
        // For a 2000x1500 source and a 400x300 target: 1000x750 gives 2, 500x375 gives 4, and 250
        // < 400 stops the loop, so the result is 4.
        for (int width = srcWidth / 2, height = srcHeight / 2;
             (width >= targetWidth) && (height >= targetHeight);
             width /= 2, height /= 2) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Pixels to decode toward: the real view size when laid out, else the layout size, else the fallback. */
    public static int targetPx(int viewSize, int layoutSize, int fallback) {
        if (viewSize > 0) {
            return viewSize;
        }
        if (layoutSize > 0) {
            return layoutSize;
        }
        return fallback;
    }
}
