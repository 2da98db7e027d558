package com.telverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.telverix.library.RadioPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The host's part: Robolectric connects a bound service only when its binder is registered.
     */
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        RadioPlayerService service = Robolectric.buildService(RadioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioPlayerService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startShowsTheMainScreenWithTheServiceBound() {
        MainActivity activity = launch().get();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(40, activity.stationCount);
        assertEquals(View.VISIBLE, activity.page1Layout.getVisibility());
        assertEquals(View.GONE, activity.page2Layout.getVisibility());
        assertNotNull(activity.radioButtons[39].getImageView().getDrawable());
        assertEquals(View.INVISIBLE, activity.previousButton.getVisibility());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RadioPlayerService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertNotNull(activity.findViewById(R.id.adView));
    }
}
