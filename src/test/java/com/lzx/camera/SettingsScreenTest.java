/*
 * Drives the camera settings screen against the simulated camera. It covers changing a list
 * setting, toggling a switch, the Wi-Fi name and password dialog, and formatting the card and
 * resetting to factory settings, both of which ask for confirmation. Helpers find a setting row by
 * its visible title and check what value it shows. The test then confirms that each change reached
 * the camera by polling the camera's stored values.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.widget.CamSettingItemWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Connects before the activity starts so the screen is built from the camera's parameters.
     */
    private CamSettingsActivity open() {
        loopback.connect();
        return Robolectric.setupActivity(CamSettingsActivity.class);
    }

    /**
     * The manual measure and layout at 1080×4000 make the RecyclerView bind enough rows for the
     * text search. FIND_VIEWS_WITH_TEXT matches text containing the title, ignoring case, and the
     * first match's parent is taken as the row.
     */
    private static CamSettingItemWidget row(CamSettingsActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (CamSettingItemWidget) found.get(0).getParent();
    }

    private static boolean shows(CamSettingItemWidget row, String value) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
        // Requires the first matching view to be visible, so hidden text in the row does not
        // count.
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the work the button posted before the caller checks the camera.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aListSettingIsChangedOnTheCamera() {
        CamSettingsActivity activity = open();
        CamSettingItemWidget exposure = row(activity, "Exposure");
        assertTrue(shows(exposure, "+0.0"));
        exposure.performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exposure dialog offers five values. Item 3 becomes "-1.0" on the camera.
        assertEquals(5, choices.getListView().getCount());
        shadowOf(choices.getListView()).performItemClick(3);
        CameraOnLoopback.waitFor(() -> "-1.0".equals(loopback.camera.getValue("2005")));
        CameraOnLoopback.waitFor(() -> shows(row(activity, "Exposure"), "-1.0"));
        // the values are shown translated
        assertTrue(shows(row(activity, "Loop recording"), "3 min"));
    }

    @Test
    public void aToggleSwitchesOffAndOn() {
        CamSettingsActivity activity = open();
        // Each click flips the switch. The screen updates once the camera answers, which is why
        // the test polls.
        assertTrue(row(activity, "Record audio").isChecked());
        row(activity, "Record audio").performClick();
        CameraOnLoopback.waitFor(() -> !row(activity, "Record audio").isChecked());
        assertEquals("OFF", loopback.camera.getValue("2007"));
        row(activity, "Record audio").performClick();
        CameraOnLoopback.waitFor(() -> row(activity, "Record audio").isChecked());
    }

    @Test
    public void theWifiNeedsANameAndAPassword() {
        CamSettingsActivity activity = open();
        row(activity, "Wi-Fi name and password").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.hotspot_ssid_ed);
        name.setText("Trail");
        // With the password empty the dialog shows a toast and stays open.
        dialog.findViewById(R.id.hotspot_finish).performClick();
        assertEquals(activity.getString(R.string.hot_spot_all_information), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.hotspot_psw_ed)).setText("secret99");
        dialog.findViewById(R.id.hotspot_finish).performClick();
        CameraOnLoopback.waitFor(() -> "secret99".equals(loopback.camera.getPassword()));
        assertEquals("Trail", loopback.camera.getSsid());
    }

    @Test
    public void formatAndResetAskFirst() throws Exception {
        loopback.card.newFile("CARDV/PHOTO/A.JPG");
        CamSettingsActivity activity = open();
        // Child 1 of the row holds the free-space value.
        TextView free = (TextView) row(activity, "Free space").getChildAt(1);
        assertEquals("32.00GB", free.getText().toString());

        row(activity, "Format SD card").performClick();
        // The files are still there after the tap, so formatting waits for confirm().
        assertFalse(loopback.camera.files().isEmpty());
        confirm();
        CameraOnLoopback.waitFor(() -> loopback.camera.files().isEmpty());

        // Opened so the test can check that the reset finishes the control screen as well.
        CamControlActivity control = Robolectric.buildActivity(CamControlActivity.class).setup().get();
        // Index 0 is stored by the camera as "+2.0", which differs from the factory "+0.0" the
        // reset must restore.
        SJCamManager.getCamera().setting("2005", "0", null, false);
        CameraOnLoopback.waitFor(() -> "+2.0".equals(loopback.camera.getValue("2005")));
        row(activity, "Reset to factory settings").performClick();
        confirm();
        // A confirmed reset finishes both activities, and the camera's exposure is back to "+0.0".
        CameraOnLoopback.waitFor(() -> activity.isFinishing() && control.isFinishing());
        assertEquals("+0.0", loopback.camera.getValue("2005"));
    }
}
