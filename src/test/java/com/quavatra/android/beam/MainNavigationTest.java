package com.quavatra.android.beam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.screen.AboutRootFragment;

import org.junit.Test;

public class MainNavigationTest extends AppTestBase {

    @Test
    public void drawerEntryOpensItsScreen() throws Exception {
        MainActivity main = loginToMain();
        assertNotNull(main);
        pickDrawerEntry(main, Screen.ABOUT);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutRootFragment);
    }
}
