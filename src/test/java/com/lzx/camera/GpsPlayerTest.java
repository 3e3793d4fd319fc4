/*
 * Covers GPS data in recorded videos. One test follows a video from the media list into
 * GpsVideoPlayerActivity and checks the speed, coordinates and orientation changes it shows. The
 * other tests check GPSParserTools and GpsInfo directly on files built here. oneFix writes a
 * minimal MP4 holding one fix, so every parsed field is known in advance.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;


import cn.renvofen.gpsmap.core.DashboardView5;

import com.lzx.camera.gpsparser.GPSParserTools;
import com.lzx.camera.gpsplayer.GpsVideoPlayerActivity;
import com.lzx.camera.medialib.medialist.MediaListActivity;
import com.lzx.camera.utils.FileUtils;
import com.solnevo.camera.gpsparser.GpsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class GpsPlayerTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    @Test
    public void aDownloadedVideoWithATrackPlaysWithItsMapAndSpeed() throws Exception {
        // The video is written to the card and also copied into the local media folder as trip.mp4
        // before connecting, which is the state of a video already downloaded.
        File onCard = new File(loopback.card.getRoot(), "CARDV/MOVIE/TRIP.MP4");
        loopback.camera.writeVideo(onCard, 20);
        Files.copy(onCard.toPath(), new File(FileUtils.getMediaPath(), "trip.mp4").toPath());
        loopback.connect();
        MediaListActivity list = Robolectric.setupActivity(MediaListActivity.class);
        MediaLibraryTest.showTab(list, 1);
        CameraOnLoopback.waitFor(() -> MediaLibraryTest.grid(list) != null && MediaLibraryTest.grid(list).getAdapter().getItemCount() == 2);
        // Tab 1 must hold two items; the one at position 1 is tapped, and the dialog's play button
        // must start the GPS player.
        MediaLibraryTest.grid(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.play_video).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GpsVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // The player is built from the very Intent the list started, so it receives whatever
        // extras the list put in.
        GpsVideoPlayerActivity player = Robolectric.buildActivity(GpsVideoPlayerActivity.class, intent).setup().get();
        DashboardView5 speed = player.findViewById(R.id.viewSpeedometer);
        TextView latitude = player.findViewById(R.id.viewTextLatitude);
        CameraOnLoopback.waitFor(() -> speed.getVelocity() == 36 && latitude.getText().toString().startsWith("LAT：22.54"));
        assertTrue(((TextView) player.findViewById(R.id.viewTextLongitude)).getText().toString().startsWith("LON：113.93"));

        // Fullscreen requests sensor landscape. Back then returns to sensor portrait instead of
        // finishing the activity.
        player.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
    }

    /** An MP4 with a "gps " box of one fix of that status. */
    private File oneFix(char status) throws Exception {
        // An "ftyp" box comes first, then a "gps " box with the fix as its payload.
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        StandInCamera.box(mp4, "ftyp", "isom".getBytes());
        // The writes after the two leading ints take 34 of the 48 bytes, so the last 14 stay zero.
        // ByteBuffer writes big-endian by default.
        ByteBuffer fix = ByteBuffer.allocate(48).putInt(1).putInt(1);
        fix.put((byte) 10).put((byte) 0).put((byte) 0).putShort((short) 2026).put((byte) 1).put((byte) 2)
                .put((byte) status).put((byte) 'N').put((byte) 'E').putDouble(2232.5).putDouble(11356.0);
        StandInCamera.box(mp4, "gps ", fix.array());
        // The status character is part of the file name, giving FIXA.MP4 and FIXV.MP4, so the two
        // calls in one test do not collide.
        File file = loopback.card.newFile("FIX" + status + ".MP4");
        Files.write(file.toPath(), mp4.toByteArray());
        return file;
    }

    @Test
    public void onlyAnMp4WithAFixHasGps() throws Exception {
        // A fix with status A counts as GPS, while the same fix with status V does not.
        assertTrue(GPSParserTools.hasGps(oneFix('A').getPath()));
        assertFalse(GPSParserTools.hasGps(oneFix('V').getPath()));
        // A JPEG-headed file that contains the bytes of "gps " still gives false, and so does a
        // path with no file behind it.
        File photo = loopback.card.newFile("P.JPG");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 0, 0, 8, 'g', 'p', 's', ' '});
        assertFalse(GPSParserTools.hasGps(photo.getPath()));
        assertFalse(GPSParserTools.hasGps(new File(loopback.card.getRoot(), "NONE.MP4").getPath()));
    }

    @Test
    public void recordsAreReadIntoDecimalDegrees() throws Exception {
        // The expected values turn 2232.5 into 22 + 32.5/60 = 22.541667 and 11356.0 into 113 +
        // 56/60 = 113.933333.
        GpsInfo fix = GPSParserTools.INSTANCE.parse(oneFix('A').getPath())[0];
        assertEquals(22.541667, fix.getLatitude(), 1e-6);
        assertEquals(113.933333, fix.getLongitude(), 1e-6);
        assertEquals(2026, fix.getYear());
        assertEquals('N', fix.getNSind());
        // a record short of its 17 fields is an empty fix
        assertTrue(new GpsInfo("1,10,0,0,2026,1,2,A,N,E,2232.5").isEmpty());
    }
}
