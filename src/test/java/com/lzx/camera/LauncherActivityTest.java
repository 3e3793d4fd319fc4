/*
 * Starts LauncherActivity under Robolectric and checks that its connect and live buttons read
 * Connect and Live, with the connect button visible.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startShowsTheConnectionScreen() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        TextView connect = activity.findViewById(R.id.btn_connrction);
        TextView live = activity.findViewById(R.id.live);
        assertEquals("Connect", connect.getText().toString());
        assertEquals("Live", live.getText().toString());
        assertTrue(connect.isShown());
    }
}
