/*
 * Supplies the map settings this app uses: tile URL template, tile provider, a zoom range of 6 to
 * 19, marker anchors, line width and icons per vehicle type. Vehicle icons come from a static
 * lookup table filled once when the class loads. Stop icons are chosen by testing whether the last
 * vehicle type is a rail or bus type.
 */
package com.quavatra.android.beam.map;

import android.content.Context;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.map.MapConfig;
import com.quavatra.android.brivel.map.Anchor;
import com.quavatra.android.brivel.map.overlay.TileProviderFactory;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

public class VehicleMapConfig extends MapConfig {

    /**
     * Several types share one drawable: the three train kinds, the three bus kinds, and walk
     * together with change.
     */
    private static final HashMap<EnumVehicle, Integer> vehicleIcons = new HashMap<EnumVehicle, Integer>();

    static {
        vehicleIcons.put(EnumVehicle.ptTram, R.drawable.ft_smile_map_change_tram);
        vehicleIcons.put(EnumVehicle.ptMetro, R.drawable.ft_smile_map_change_metro);
        vehicleIcons.put(EnumVehicle.ptTrainS, R.drawable.ft_smile_map_change_train);
        vehicleIcons.put(EnumVehicle.ptTrainR, R.drawable.ft_smile_map_change_train);
        vehicleIcons.put(EnumVehicle.ptTrain, R.drawable.ft_smile_map_change_train);
        vehicleIcons.put(EnumVehicle.ptBusCity, R.drawable.ft_smile_map_change_bus);
        vehicleIcons.put(EnumVehicle.ptBusRegion, R.drawable.ft_smile_map_change_bus);
        vehicleIcons.put(EnumVehicle.ptBusNight, R.drawable.ft_smile_map_change_bus);
        vehicleIcons.put(EnumVehicle.ptTaxi, R.drawable.ft_smile_map_change_taxi);
        vehicleIcons.put(EnumVehicle.walk, R.drawable.ft_smile_map_change_walk);
        vehicleIcons.put(EnumVehicle.change, R.drawable.ft_smile_map_change_walk);
        vehicleIcons.put(EnumVehicle.bike, R.drawable.ft_smile_map_change_bike);
        vehicleIcons.put(EnumVehicle.bikeSharing, R.drawable.ft_smile_map_change_bikesharing);
        vehicleIcons.put(EnumVehicle.bikeElectric, R.drawable.ft_smile_map_change_ebike);
        vehicleIcons.put(EnumVehicle.bikeSharingElectric, R.drawable.ft_smile_map_change_ebikesharing);
        vehicleIcons.put(EnumVehicle.car, R.drawable.ft_smile_map_change_car);
        vehicleIcons.put(EnumVehicle.carSharing, R.drawable.ft_smile_map_change_carsharing_freefloating);
        vehicleIcons.put(EnumVehicle.carElectric, R.drawable.ft_smile_map_change_ecar);
        vehicleIcons.put(EnumVehicle.ptShip, R.drawable.ft_smile_map_change_ship);
    }

    @Override
    public String getTileUrlTemplate() {
        // Three integer placeholders, filled by the tile provider for each tile it requests.
        return "http://map.provider.example/2.3/%d/%d/%d.jpeg";
    }
    @Override
    public TileProviderFactory newTileProvider() {
        // A new provider on every call, so each map fragment gets its own instance.
        return new BasemapTileSource();
    }

    @Override
    public int getMinZoom() {
        return 6;
    }

    @Override
    public int getMaxZoom() {
        return 19;
    }

    @Override
    public int getStopIconRes(EnumVehicle lastType) {
        // Rail, tram, metro and bus types end at a stop marker, and every other type at a point
        // marker; for example ptBusNight gives the stop icon, while bike or ptShip give the point
        // icon.
        return lastType.equals(EnumVehicle.ptTram) || lastType.equals(EnumVehicle.ptMetro)
                || lastType.equals(EnumVehicle.ptTrainS) || lastType.equals(EnumVehicle.ptTrainR)
                || lastType.equals(EnumVehicle.ptTrain) || lastType.equals(EnumVehicle.ptBusCity)
                || lastType.equals(EnumVehicle.ptBusNight) || lastType.equals(EnumVehicle.ptBusRegion)
                ? R.drawable.ft_smile_map_end_stop : R.drawable.ft_smile_map_end_point;
    }

    @Override
    public Anchor getStartAnchor() {
        return Anchor.BOTTOM_CENTER;
    }

    @Override
    public Anchor getEndAnchor() {
        return Anchor.BOTTOM_CENTER;
    }

    @Override
    public int getVehicleIconRes(EnumVehicle vehicle) {
        // Types with no entry in the static table, such as any enum value not put there, yield 0
        // rather than a drawable id.
        if (vehicleIcons.containsKey(vehicle)) {
            return vehicleIcons.get(vehicle);
        }
        return 0;
    }
    @Override
    public int getLineStrokeWidth(Context context, EnumVehicle type) {
        // The same width is used for every vehicle type; only the context's resources decide it.
        return context.getResources().getDimensionPixelSize(R.dimen.ft_smile_map_line_stroke_width);
    }

    @Override
    public int getZoomStep() {
        return 1;
    }

    @Override
    public boolean isDefaultMapMode() {
        return true;
    }
}
