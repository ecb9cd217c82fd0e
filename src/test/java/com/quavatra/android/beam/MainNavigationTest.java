package com.quavatra.android.beam;

import com.quavatra.android.beam.common.Screen;

import org.junit.Test;

public class MainNavigationTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        MainActivity main = loginToMain();
        System.out.println("XX start " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        for (Screen s : Screen.values()) {
            if (s == Screen.MOBILITY) continue;
            try {
                pickDrawerEntry(main, s);
                System.out.println("XX " + s + " -> " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame) + " bs=" + main.getSupportFragmentManager().getBackStackEntryCount());
            } catch (Throwable t) {
                System.out.println("XX " + s + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
