/*
 * Stand-in for Google Maps (a map renderer and service that cannot run here): the members that
 * AchieveMapDelegate uses. The map draws nothing; it keeps its camera position, markers and polylines.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return current -> position;
    }
}
