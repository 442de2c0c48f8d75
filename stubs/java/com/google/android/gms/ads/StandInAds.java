// Stand-in helper for the Google Mobile Ads stand-ins (no such class in the SDK): the load rule
// (a non-empty ad unit id loads, an empty one fails), a network's answer (later, from a worker
// thread, posted back to the main thread) and the plain placeholder views that take the place of
// real ads.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.function.Consumer;

public final class StandInAds {
    public static final String TAG = "MobileAdsStandIn";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private StandInAds() {
    }

    /** How long a load takes to answer, as a network round trip would, on the app's clock. */
    public static final long ANSWER_DELAY_MS = 300;

    /**
     * Runs the answer on the main thread ANSWER_DELAY_MS after the load, by SystemClock (the time
     * the app's own animations and timeouts run on), posted there from a worker thread.
     */
    public static void post(Runnable runnable) {
        Handler main = new Handler(Looper.getMainLooper());
        long due = SystemClock.uptimeMillis() + ANSWER_DELAY_MS;
        Thread worker = new Thread(() -> main.postAtTime(runnable, due), TAG);
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * A load's answer, by the load rule: loaded when the ad unit id is non-empty, else failed with
     * an invalid-request error; either one posted later (see post).
     */
    public static void answer(@Nullable String adUnitId, Consumer<LoadAdError> failed, Runnable loaded) {
        if (adUnitId != null && !adUnitId.isEmpty()) {
            post(loaded);
        } else {
            LoadAdError error = new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Ad unit id is empty",
                    "com.google.android.gms.ads");
            post(() -> failed.accept(error));
        }
    }

    /** A plain grey label "Ad". */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /**
     * Shows a full-screen placeholder: shown when it appears, clicked when the user taps its body,
     * dismissed when it is closed.
     */
    public static void showFullScreen(Activity activity, @Nullable FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView body = placeholder(activity);
        body.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
    }
}
