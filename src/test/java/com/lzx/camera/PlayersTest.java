/*
 * Tests the app's media viewers against a camera and SD card simulated on the loopback. These are
 * the paged photo preview with delete and full screen, the ExoPlayer video activity, the VLC
 * player chosen for very large files, and the web player. Media entries point at the camera's HTTP
 * card paths, so deleting and playing go through the simulated camera. Robolectric only records
 * started activities, so each test reads the next started intent from the shadow and builds that
 * activity itself.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;

import com.lzx.camera.gpsplayer.UniversalVideoView;
import com.lzx.camera.medialib.mediadetails.MediaPreActivity;
import com.lzx.camera.medialib.mediadetails.PhotoViewActivity;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.widget.vlc.OnLineSStreamPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Builds an entry for a card-relative path. For "PHOTO/P2.JPG" the name is "P2.JPG" and the
     * path is the camera's HTTP URL under /CARDV/.
     */
    private static MediaModel media(String cardPath, String time, String size) {
        MediaModel model = new MediaModel();
        model.setModel("LYCamera");
        model.setName(new File(cardPath).getName());
        model.setPath("http://" + CameraOnLoopback.HOST + "/CARDV/" + cardPath);
        model.setTime(time);
        model.setSize(size);
        return model;
    }

    @Test
    public void thePhotoPreviewPagesDeletesAndGoesFullScreen() throws Exception {
        loopback.card.newFile("CARDV/PHOTO/P1.JPG");
        loopback.card.newFile("CARDV/PHOTO/P2.JPG");
        loopback.connect();
        ArrayList<MediaModel> photos = new ArrayList<>();
        photos.add(media("PHOTO/P2.JPG", "2026/01/02 10:00:00", "0.1 MB"));
        photos.add(media("PHOTO/P1.JPG", "2026/01/01 10:00:00", "0.1 MB"));
        // No file is created for GONE.JPG, so deleting it later on the camera has to fail.
        photos.add(media("PHOTO/GONE.JPG", "2026/01/01 09:00:00", "0.1 MB"));
        Intent intent = new Intent(App.getApp(), MediaPreActivity.class)
                .putParcelableArrayListExtra("EXTRA_LIST", photos).putExtra("EXTRA_INDEX", 0).putExtra("EXTRA_SJ8PRO", false);
        MediaPreActivity activity = Robolectric.buildActivity(MediaPreActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar title is the current position plus one, then the list size.
        assertEquals("1/3", toolbar.getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        assertEquals("2/3", toolbar.getTitle().toString());

        // Deletes the page now shown, P1. After a confirmed delete the list shrinks to two and the
        // pager stays on index 1, which now holds GONE, so the title becomes "2/2".
        activity.findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraOnLoopback.waitFor(() -> "2/2".equals(toolbar.getTitle().toString()));
        assertFalse(new File(loopback.card.getRoot(), "CARDV/PHOTO/P1.JPG").exists());

        // the camera can't delete a file it doesn't have
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes GONE, which has no file on the card. The failure toast is shown and the entry
        // stays in the list.
        activity.findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String failed = activity.getString(R.string.delete_file_failed);
        CameraOnLoopback.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // getChildAt(0) is the first attached page view, not necessarily adapter position 0, which
        // is why only the folder prefix of EXTRA_PATH is checked.
        pager.getChildAt(0).findViewById(R.id.iv_bg).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("EXTRA_PATH").startsWith("http://127.0.0.1/CARDV/PHOTO/"));
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, full).setup().get();
        assertTrue(photo.getSupportFragmentManager().findFragmentById(R.id.container).isAdded());

        // Back returns EXTRA_DELETE listing only P1, which was deleted. GONE failed, so it is not
        // listed.
        activity.onBackPressed();
        ArrayList<MediaModel> deleted = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("EXTRA_DELETE");
        assertEquals(1, deleted.size());
        // The expected path is built from P2's path with "P2" replaced by "P1".
        assertEquals(photos.get(0).getPath().replace("P2", "P1"), deleted.get(0).getPath());
    }

    @Test
    public void aVideoPlaysInTheExoPlayerUntilPrepared() {
        // The first press starts recording and the second stops it, so the camera holds one video
        // file.
        loopback.camera.pressRecord();
        loopback.camera.pressRecord();
        File video = loopback.camera.files().get(0);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(App.getApp(), VideoPlayerActivity.class).putExtra("path", video.getPath())).setup();
        VideoPlayerActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.viewTextTitle);
        assertEquals(video.getName(), title.getText().toString());
        // The loading view is hidden once the player is prepared.
        CameraOnLoopback.waitFor(() -> !activity.findViewById(R.id.viewLoading).isShown());

        // the controls hide in full screen with the title, which comes back on leaving it
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // Robolectric does not rotate by itself, so after the full-screen tap the test applies a
        // landscape configuration by hand.
        activity.findViewById(R.id.exo_fullscreen).performClick();
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        PlayerView player = activity.findViewById(R.id.viewPlayer);
        // Showing and then hiding the controller checks that the title goes away with the controls
        // in landscape.
        player.showController();
        player.hideController();
        assertFalse(title.isShown());
        // Back leaves full screen, and the portrait configuration then brings the title back.
        activity.onBackPressed();
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertTrue(title.isShown());
    }

    @Test(expected = IllegalArgumentException.class)
    public void theExoPlayerRefusesToOpenWithoutAPath() {
        // Built without a "path" extra, so setup must throw IllegalArgumentException.
        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
    }

    @Test
    public void aVideoOverTwoGigabytesPlaysInTheVlcPlayer() throws Exception {
        File bigFile = loopback.card.newFile("CARDV/MOVIE/BIG.MP4");
        try (RandomAccessFile big = new RandomAccessFile(bigFile, "rw")) {
            // The 3L makes the product a long: 3 × 1024³ = 3,221,225,472 bytes, which would
            // overflow an int. setLength extends the file without writing its contents.
            big.setLength(3L * 1024 * 1024 * 1024);
        }
        // Dated an hour (3,600,000 ms) earlier. Because position 2 opens BIG and position 1 opens
        // SMALL, the older file is listed after the newer one.
        bigFile.setLastModified(System.currentTimeMillis() - 3_600_000);
        loopback.card.newFile("CARDV/MOVIE/SMALL.MP4");
        loopback.connect();
        com.lzx.camera.medialib.medialist.MediaListActivity list = Robolectric.setupActivity(com.lzx.camera.medialib.medialist.MediaListActivity.class);
        // Tab 1 is the video tab.
        MediaLibraryTest.showTab(list, 1);
        // the size rule picks the player: over 2 GB the VLC player, else ExoPlayer
        Intent big = play(list, 2);
        assertEquals(VLCPlayerActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(VideoPlayerActivity.class.getName(), play(list, 1).getComponent().getClassName());

        VLCPlayerActivity vlc = Robolectric.buildActivity(VLCPlayerActivity.class, big).setup().get();
        OnLineSStreamPlayer player = vlc.findViewById(R.id.ss_video_vlc);
        // Playback starts on its own once the activity is set up. The play/stop button toggles it,
        // and idle() runs posted UI work between the taps.
        CameraOnLoopback.waitFor(player::isPlaying);
        vlc.findViewById(R.id.iv_play_stop_start).performClick();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        vlc.findViewById(R.id.iv_play_stop_start).performClick();
        CameraOnLoopback.waitFor(player::isPlaying);
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen button switches the player's full-screen state.
        vlc.findViewById(R.id.iv_full).performClick();
        assertTrue(player.isFullScreen());
        SeekBar seek = vlc.findViewById(R.id.player_progress_sb);
        // The progress bar's range is 0 to 100 whatever the file length.
        assertEquals(100, seek.getMax());
    }

    /** Taps the video at that position of the video tab, then Play. */
    private static Intent play(com.lzx.camera.medialib.medialist.MediaListActivity list, int position) {
        // The list loads from the camera in the background, so the test waits for the grid to
        // exist and hold three items before tapping.
        CameraOnLoopback.waitFor(() -> MediaLibraryTest.grid(list) != null && MediaLibraryTest.grid(list).getAdapter().getItemCount() == 3);
        MediaLibraryTest.grid(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        // Tapping an item opens a dialog, and its play_video button starts the player the size
        // rule chose.
        ShadowDialog.getLatestDialog().findViewById(R.id.play_video).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void theWebPlayerPlaysThePathItIsGiven() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // The static starter only builds and starts the intent, so the test takes it from the
        // launcher's shadow to build the activity.
        WebVideoPlayActivity.startActivity(launcher, "http://127.0.0.1/CARDV/MOVIE/A.MP4");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        WebVideoPlayActivity activity = Robolectric.buildActivity(WebVideoPlayActivity.class, intent).setup().get();
        UniversalVideoView video = activity.findViewById(R.id.wp_videoView);
        // Polls because the path is handed to the video view after setup, not during it.
        CameraOnLoopback.waitFor(() -> "http://127.0.0.1/CARDV/MOVIE/A.MP4".equals(shadowOf(video).getVideoPath()));
    }
}
