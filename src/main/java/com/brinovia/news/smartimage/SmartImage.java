/*
 * Contract for objects that can produce a Bitmap when given an Android Context.
 */
package com.brinovia.news.smartimage;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
