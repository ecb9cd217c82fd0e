package com.quavatra.android.beam.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;

import org.junit.Test;

import java.net.URLEncoder;
import java.time.Duration;

public class MobilityTest extends AppTestBase {

    private MainActivity main;

    private static long bookRoute(String email, String type) throws Exception {
        JsonObject route = serverCall("route?type=" + type + "&from=" + URLEncoder.encode("::::Westbahnhof", "UTF-8") + "&to=" + URLEncoder.encode("::::Praterstern", "UTF-8"), null).getAsJsonObject("route");
        JsonObject wrapped = new JsonObject();
        wrapped.add("route", route);
        JsonObject body = new JsonObject();
        body.add("data", wrapped);
        route = serverCall("priceinfo", body).getAsJsonObject("route");
        JsonObject trip = route.getAsJsonArray("trips").get(0).getAsJsonObject();
        for (JsonElement segment : trip.getAsJsonArray("segments")) {
            if (segment.getAsJsonObject().has("tickets")) {
                segment.getAsJsonObject().add("tickets", trip.get("tickets"));
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", email);
        customer.addProperty("pwd", "geheim1");
        wrapped.add("route", route);
        wrapped.add("customer", customer);
        server.setPaying(email, true);
        return serverCall("booking", body).getAsJsonObject("route").get("routeid").getAsLong();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void explore() throws Exception {
        main = loginToMain();
        String email = CustomerPrefs.getCustomer(main).getId();
        bookRoute(email, "mono");
        runSync(main);
        main.drawerLayout.openDrawer(main.drawerList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        idle();
        ExpandableListView list = main.drawerList;
        System.out.println("children0=" + main.sidebarAdapter.getChildrenCount(0));
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
        idle();
        System.out.println("shown=" + shown());
        ListView segments = (ListView) main.findViewById(R.id.ft_smile_route_segments_lv);
        System.out.println("count=" + segments.getAdapter().getCount());
        for (int i = 0; i < segments.getAdapter().getCount(); i++) {
            View row = segments.getAdapter().getView(i, null, segments);
            System.out.println(dump(row));
        }
    }

    static String dump(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]" + (v.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        if (v instanceof android.view.ViewGroup) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
            return b.toString();
        }
        return "";
    }
}
