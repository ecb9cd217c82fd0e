/*
 * Resolves one display color per vehicle type from app resources and serves them as the color map.
 */
package com.quavatra.android.beam.map;

import android.content.Context;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

public class ResourceVehicleColors extends com.quavatra.android.brivel.stopandline.colors.VehicleColors {
    /**
     * Static, so every instance returns the same map, and it stays empty until some instance has
     * run loadColors.
     */
    private static final HashMap<EnumVehicle, Integer> colors = new HashMap<EnumVehicle, Integer>();

    @Override
    public HashMap<EnumVehicle, Integer> getColorMap() {
        return colors;
    }

    public void loadColors(Context context) {
        for (EnumVehicle key : EnumVehicle.values()) {
            // Each enum value's color resource id is turned into its resolved color int.
            colors.put(key, context.getResources().getColor(BookingTypeUtils.getVehicleColor(key)));
        }
    }
}
