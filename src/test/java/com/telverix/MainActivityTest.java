/*
 * Launches MainActivity through TestHost once and checks its first screen and service setup: forty
 * station slots with page one shown and page two hidden, no previous arrow, a started
 * RadioPlayerService and exactly one bound connection.
 */
package com.telverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telverix.library.RadioPlayerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainScreenWithTheServiceBound() {
        MainActivity activity = TestHost.launch();

        assertEquals(40, activity.stationCount);
        assertEquals(View.VISIBLE, activity.page1Layout.getVisibility());
        assertEquals(View.GONE, activity.page2Layout.getVisibility());
        // Index 39 is the last of the 40 slots.
        assertNotNull(activity.radioButtons[39].getImageView().getDrawable());
        assertEquals(View.INVISIBLE, activity.previousButton.getVisibility());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RadioPlayerService.class.getName(), started.getComponent().getClassName());
        // One connection shows that connect bound once during launch.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @After
    public void end() { TestHost.finish(); }
}
