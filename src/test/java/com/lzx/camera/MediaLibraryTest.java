/*
 * Exercises MediaListActivity against a card that the @Before method fills with three photos, one
 * video under MOVIE and one under MOVIE/RO, each with a set size and modified time. open()
 * connects, builds the activity and waits until the page on screen has a grid with items. page()
 * and grid() find that page through the ViewPager's adapter, and grid() lays the RecyclerView out
 * so that text() and tap() can reach view holders. showTab and grid are also used by
 * GpsPlayerTest. The tests cover ordering, selection, download and delete (including work that
 * goes on after the screen closes), MediaModel ordering, and SDownloadManager on a file it cannot
 * fetch.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lzx.camera.medialib.download.SDownloadManager;
import com.lzx.camera.medialib.medialist.MediaListActivity;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Writes size zero bytes under CARDV and sets the modified time parsed in the default time
     * zone. Parent folders are created first for nested paths such as MOVIE/RO.
     */
    private void put(String path, String time, int size) throws Exception {
        File file = new File(loopback.card.getRoot(), "CARDV/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(time).getTime());
    }

    @Before
    public void card() throws Exception {
        put("PHOTO/P1.JPG", "2026/01/01 10:00", 1000);
        put("PHOTO/P2.JPG", "2026/01/02 09:00", 2000);
        put("PHOTO/P3.JPG", "2026/01/02 11:00", 3000);
        put("MOVIE/V1.MP4", "2026/01/02 12:00", 4000);
        put("MOVIE/RO/E1.MP4", "2026/01/02 13:00", 5000);
    }

    /**
     * Kept so that tests can pause, stop and destroy the same activity open() built.
     */
    private ActivityController<MediaListActivity> controller;

    private MediaListActivity open() {
        loopback.connect();
        controller = Robolectric.buildActivity(MediaListActivity.class).setup();
        MediaListActivity activity = controller.get();
        CameraOnLoopback.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Shows that tab once the camera is in playback and the tabs are there. */
    static void showTab(MediaListActivity activity, int tab) {
        // setCurrentItem would have no pages to switch to before the adapter is set.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        CameraOnLoopback.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
    }

    /** The page shown. */
    private static View page(MediaListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Returns null while the pager has no adapter, and grid() passes that null on so that
        // waits can keep asking.
        return adapter == null ? null : adapter.getItem(pager.getCurrentItem()).getView();
    }

    /** The grid of the page shown, laid out. */
    static RecyclerView grid(MediaListActivity activity) {
        View page = page(activity);
        if (page == null) return null;
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        // Without a measure and layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        return grid;
    }

    private static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
    }

    @Test
    public void theCardsPhotosAreListedNewestFirstUnderTheirDates() {
        MediaListActivity activity = open();
        // Opening the list leaves the camera in mode 2.
        assertEquals(2, loopback.camera.getMode());
        RecyclerView grid = grid(activity);
        // Five items: two date headers and the three photos, newest day first. P3 and P2 sit under
        // the later header at 0, and P1 under the earlier header at 3.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("2026-01-02", text(grid, 0, R.id.header));
        assertEquals("2026-01-02 11:00:00", text(grid, 1, R.id.dateView));
        assertEquals("2026-01-02 09:00:00", text(grid, 2, R.id.dateView));
        assertEquals("2026-01-01", text(grid, 3, R.id.header));
        assertEquals("2026-01-01 10:00:00", text(grid, 4, R.id.dateView));
    }

    @Test
    public void selectedFilesAreDownloadedIntoTheMediaFolder() throws IOException {
        MediaListActivity activity = open();
        // In edit mode, downloading with nothing selected only shows a toast; the idle call then
        // runs the toast's queued work.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        page(activity).findViewById(R.id.ib_download).performClick();
        assertEquals(activity.getString(R.string.please_select_the_file), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = grid(activity);
        // Positions 1 and 4 are P3 and P1, so the title counts 2. Their local copies get
        // lower-case names and their card sizes of 3000 and 1000 bytes, while p2.jpg is never
        // made.
        tap(grid, 1);
        tap(grid, 4);
        TextView title = activity.findViewById(R.id.toolbar).findViewWithTag("title");
        assertEquals("Photo(2)", title.getText().toString());
        page(activity).findViewById(R.id.ib_download).performClick();

        File p3 = new File(FileUtils.getMediaPath(), "p3.jpg");
        File p1 = new File(FileUtils.getMediaPath(), "p1.jpg");
        CameraOnLoopback.waitFor(() -> p1.length() == 1000 && p3.length() == 3000 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(FileUtils.getMediaPath(), "p2.jpg").exists());
        // Only the downloaded P3 at position 1 gains the mark; P2 at position 2 does not.
        CameraOnLoopback.waitFor(() -> grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_d_mark).isShown());
        assertFalse(grid(activity).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_d_mark).isShown());

        // a download goes on when the screen is closed
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // Position 2 is still P2. The activity is finished and destroyed right after the click,
        // yet p2.jpg must still reach 2000 bytes.
        tap(grid(activity), 2);
        page(activity).findViewById(R.id.ib_download).performClick();
        activity.finish();
        controller.pause().stop().destroy();
        File p2 = new File(FileUtils.getMediaPath(), "p2.jpg");
        CameraOnLoopback.waitFor(() -> p2.length() == 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingAsksThenRemovesFromTheCameraAndTheGrid() {
        MediaListActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // Position 2 is P2. Confirming removes it from the card, and the grid drops from 5 to 4
        // items while P3 stays.
        tap(grid(activity), 2);
        page(activity).findViewById(R.id.ib_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File p2 = new File(loopback.card.getRoot(), "CARDV/PHOTO/P2.JPG");
        CameraOnLoopback.waitFor(() -> !p2.exists() && grid(activity).getAdapter().getItemCount() == 4);
        assertTrue(new File(loopback.card.getRoot(), "CARDV/PHOTO/P3.JPG").exists());

        // a deletion goes on when the screen is closed
        shadowOf(Looper.getMainLooper()).idle();
        // After that deletion, positions 1 and 3 hold P3 and P1. Both are deleted after the screen
        // closes, leaving two files, the videos, on the camera.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        tap(grid(activity), 1);
        tap(grid(activity), 3);
        page(activity).findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.finish();
        controller.pause().stop().destroy();
        CameraOnLoopback.waitFor(() -> loopback.camera.files().size() == 2);
    }

    @Test
    public void mediaWithoutATimeComeFirstAndTie() {
        MediaModel dated = new MediaModel();
        dated.setTime("2026/01/02 10:00");
        // A MediaModel with no time ties with another timeless one and sorts before one that has a
        // time.
        assertEquals(0, new MediaModel().compareTo(new MediaModel()));
        assertTrue(new MediaModel().compareTo(dated) < 0 && dated.compareTo(new MediaModel()) > 0);
    }

    @Test
    public void urgentVideosHaveATabOfTheirOwn() {
        MediaListActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Three tabs. Tab 2 holds the MOVIE/RO video and tab 1 the MOVIE video, each under one
        // header, so each holds two items. The 5000-byte file shows as 0.0 MB with the video icon.
        assertEquals(3, pager.getAdapter().getCount());
        showTab(activity, 2);
        CameraOnLoopback.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 2);
        assertEquals("0.0 MB", text(grid(activity), 1, R.id.tv_size));
        assertTrue(grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_video).isShown());
        showTab(activity, 1);
        CameraOnLoopback.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 2);
        assertEquals("2026-01-02 12:00:00", text(grid(activity), 1, R.id.dateView));
    }

    @Test
    public void aFileThatCanNotBeFetchedFailsAndLeavesNothing() {
        SDownloadManager manager = new SDownloadManager();
        List<String> heard = new ArrayList<>();
        manager.setDownloadListener(new SDownloadManager.OnSDownloadListener() {
            @Override
            public void onSDownload(int index, int totalSize, int progress) {
            }

            @Override
            public void onSDownloadFinish(String filePath) {
                heard.add("finished " + new File(filePath).getName());
            }

            @Override
            public void onAllDownloadFinish(int successSize, int failSize, int totalSize) {
                heard.add(successSize + " of " + totalSize + ", " + failSize + " failed");
            }
        });
        File missing = new File(FileUtils.getMediaPath(), "missing.jpg");
        File p1 = new File(FileUtils.getMediaPath(), "p1.jpg");
        // NONE.JPG is not on the card, while P1.JPG is. Only p1 reports finished, the summary
        // counts 1 success and 1 failure out of 2, and no file is left behind for the failed task.
        manager.addTask("http://127.0.0.1/CARDV/PHOTO/NONE.JPG", missing.getPath());
        manager.addTask("http://127.0.0.1/CARDV/PHOTO/P1.JPG", p1.getPath());
        CameraOnLoopback.waitFor(() -> heard.size() == 2);
        assertEquals(List.of("finished p1.jpg", "1 of 2, 1 failed"), heard);
        assertFalse(missing.exists());
    }
}
