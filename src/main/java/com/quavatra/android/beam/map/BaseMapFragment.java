/*
 * Hosts a child map fragment inside a screen fragment and switches it between the normal map and a
 * custom-tile mode. The concrete map fragment comes from createMapFragment and is added in
 * onActivityCreated, or is recovered from the child fragment manager after a restart using the key
 * written in onSaveInstanceState. A layer button's click listener flips satelliteMode and calls
 * switchTiles. onResume2 reapplies the stored basemap preference and the camera position that
 * onStop saved.
 */
package com.quavatra.android.beam.map;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.androidmapsextensions.TileOverlay;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.map.MapHost;
import com.quavatra.android.brivel.map.fragment.BaseMapContentFragment;
import com.quavatra.android.brivel.map.overlay.TileProviderFactory;
import com.google.android.gms.maps.GoogleMap;

public abstract class BaseMapFragment extends BaseFragment implements MapHost {
    /**
     * Built once per fragment from the shared map config; switchTiles hands it to the map fragment
     * to set the zoom range.
     */
    protected final TileProviderFactory tileConfig;
    private View.OnClickListener layerClickListener;

    private BaseMapContentFragment mapFragment;
    private Bundle savedMapState;
    private View layerButton;
    /**
     * Package-private so MapLayerClickListener can flip it; onResume2 only ever sets it to true.
     */
    boolean satelliteMode = false;

    public BaseMapFragment(String tag, boolean nestedFragment) {
        super(tag, false, nestedFragment);
        tileConfig = VehicleMapConfig.getInstance().newTileProvider();
        layerClickListener = new MapLayerClickListener(this);
    }

    protected BaseMapContentFragment getMapFragment() {
        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                if (getChildFragmentManager() != null) {
                    // Uses the same key as onSaveInstanceState, and a non-null result makes
                    // onActivityCreated skip creating a second map fragment.
                    mapFragment = (BaseMapContentFragment) getChildFragmentManager().getFragment(savedInstanceState, "map_fragment");
                }
            } catch(NullPointerException e) {
                Logger.error("SmileMapBaseFragment", "couldn't restore map instance state", e);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fresh fragment creates and commits its map; replace removes whatever already sits
        // in the map container.
        if (mapFragment == null) {
            mapFragment = createMapFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.ft_smile_map_space, mapFragment);
            ft.commit();
        }
        layerButton = getView().findViewById(R.id.ft_beam_map_layer_button);
        layerButton.setOnClickListener(layerClickListener);
    }
    /**
     * Both branches first drop every tile overlay. Any exception, for instance from a map fragment
     * that is still null, is logged and leaves the map type unchanged.
     */
    void switchTiles(boolean satelliteMode) {
        try {
            if (satelliteMode) {
                refresh();
                mapFragment.setZoomRange(tileConfig);
                mapFragment.getMap().setMapType(GoogleMap.MAP_TYPE_NONE); // custom tiles replace the base map
            } else {
                refresh();
                mapFragment.getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } catch (Exception e) {
            Logger.error("SmileMapBaseFragment", "error switching tiles", e);
        }
    }

    // removes every entry of the map's overlay list
    private void refresh() {
        // The overlay list is fetched again on each pass, so the loop ends once removing the first
        // entry leaves it empty.
        while (getMapFragment().getExtendedMap().getTileOverlays().size() > 0) {
            ((TileOverlay) getMapFragment().getExtendedMap().getTileOverlays().get(0)).remove();
        }
    }
    abstract protected BaseMapContentFragment createMapFragment();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getChildFragmentManager().putFragment(outState, "map_fragment", mapFragment);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Kept so that onResume2 can move the camera back after the fragment returns.
        savedMapState = mapFragment.saveCameraState();
        mapFragment.setStopped(true);
    }

    /**
     * Called by the map fragment once its map is laid out; subclasses register their map
     * listeners here.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onResume2() {
        if (savedMapState != null) {
            mapFragment.restoreCameraState(savedMapState);
        }
        // With the preference off nothing is switched, so the map keeps whatever mode it already
        // had.
        if (getActivity() != null && CustomerPrefs.getUseBasemap(getActivity())) {
            satelliteMode = true;
            switchTiles(satelliteMode);
        }
    }
}
