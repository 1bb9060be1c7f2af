/*
 * A plain view that shows a legend symbol drawable as its background and keeps a reference so
 * styling can reshape it later.
 */
package com.rentavan.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

class LegendSymbol extends View {

    private final Drawable drawable;

    @SuppressLint("NewApi")
    public LegendSymbol(Context context, Drawable symbolDrawable) {
        super(context);
        drawable = symbolDrawable;

        // setBackground exists from Jelly Bean on; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            this.setBackgroundDrawable(drawable);
        }
    }

    Drawable getDrawable() {
        return drawable;
    }

}
