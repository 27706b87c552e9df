package com.solriria.admin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a place to a map app installed on the device.
 */
public class MapsUtils {

    /**
     * Opens a geo: link with the point and its address as label; nothing happens when no map app is installed.
     */
    public static void canMaps(Context context, String lat, String lng, String address) {
        // The address is encoded so spaces, commas and brackets cannot break the query. A null
        // address gives no label.
        String label = address == null ? "" : "(" + Uri.encode(address) + ")";
        // lat and lng are inserted as given; a null becomes the text "null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + label));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
