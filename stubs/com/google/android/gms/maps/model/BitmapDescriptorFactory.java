/*
 * Stand-in for Google Maps (a map renderer and service that cannot run here): the members that
 * AchieveMapDelegate uses. The map draws nothing; it keeps its camera position, markers and polylines.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
