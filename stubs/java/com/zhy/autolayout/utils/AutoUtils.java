/*
 * Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils): scales a view's pixel sizes
 * (width, height, margins, padding) from the design's screen width to this screen's. The design
 * width comes from the manifest's meta-data "design_width"; without it nothing is scaled.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    /** The views already scaled: each is scaled once. */
    private static final Map<View, Boolean> SCALED = new WeakHashMap<View, Boolean>();

    public static void auto(View view) {
        if (SCALED.put(view, Boolean.TRUE) != null) {
            return;
        }
        float scale = scale(view.getContext());
        if (scale == 1f) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * scale);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * scale),
                        Math.round(margins.topMargin * scale),
                        Math.round(margins.rightMargin * scale),
                        Math.round(margins.bottomMargin * scale));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale),
                Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale),
                Math.round(view.getPaddingBottom() * scale));
    }

    private static float scale(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Only design_width is read here, and its one ratio also scales heights and vertical
            // margins and padding; AutoLayout itself also reads design_height and scales vertical
            // sizes by the screen height over it.
            int designWidth = info.metaData == null ? 0 : info.metaData.getInt("design_width", 0);
            if (designWidth <= 0) {
                return 1f;
            }
            return (float) context.getResources().getDisplayMetrics().widthPixels / designWidth;
        } catch (PackageManager.NameNotFoundException e) {
            return 1f;
        }
    }
}
