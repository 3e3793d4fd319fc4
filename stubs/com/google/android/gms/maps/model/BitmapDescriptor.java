/*
 * Stand-in for Google Maps (a map renderer and service that cannot run here): the members that
 * AchieveMapDelegate uses. The map draws nothing; it keeps its camera position, markers and polylines.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
