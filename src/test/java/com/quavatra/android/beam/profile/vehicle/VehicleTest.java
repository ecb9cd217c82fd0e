package com.quavatra.android.beam.profile.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.profile.ProfileTestBase;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VehicleTest extends ProfileTestBase {

    List<CustomerVehicle> vehicles() {
        return CustomerPrefs.getCustomer(main).getCustomerVehicle();
    }

    @Test
    public void vehiclesAreAddedEditedAndDeleted() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_vehicles_btn);
        click(R.id.ft_smile_vehicle_add_tv);
        ListView types = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Auto", types.getAdapter().getItem(1));
        types.performItemClick(null, 1, 1);
        idle();
        assertTrue(shown() instanceof CarFragment);
        type(R.id.ft_smile_vehicle_add_fragment_description_tv, "Golf");
        type(R.id.ft_smile_vehicle_add_fragment_consumption_tv, "6.5");
        click(R.id.ft_smile_vehicle_add_fragment_save_btn);
        assertTrue(shown() instanceof VehicleFragment);
        assertEquals(6.5, vehicles().get(0).getConsumption(), 0);

        ListView list = (ListView) main.findViewById(R.id.ft_smile_vehicles_lv);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("Golf", text(R.id.ft_smile_vehicle_add_fragment_description_tv));
        type(R.id.ft_smile_vehicle_add_fragment_description_tv, "Polo");
        click(R.id.ft_smile_vehicle_add_fragment_save_btn);
        assertEquals(1, vehicles().size());
        assertEquals("Polo", vehicles().get(0).getDescription());

        list = (ListView) main.findViewById(R.id.ft_smile_vehicles_lv);
        deleteRow(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(vehicles().isEmpty());
        String login = "customer/login?customerPwd=geheim1&customerId=" + CustomerPrefs.getCustomer(main).getId();
        assertEquals(0, serverCall(login, null).getAsJsonObject("customer").getAsJsonArray("customerVehicle").size());
    }
}
