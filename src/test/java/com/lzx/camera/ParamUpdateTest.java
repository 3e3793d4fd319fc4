/*
 * Tests how the app fetches camera parameter definitions from a ParamServer on the loopback, saves
 * them in the "camera_params" preferences and uses them on the next camera connection. The server
 * is started once for the class with a changed LZXCAM definition and a second OLDCAM entry with a
 * smaller third argument. Each test first waits for the app's startup fetch to write LZXCAM. It
 * then changes the saved preferences, the server's entries or the network, and calls checkParam
 * again. The server is static and shared, so any test that replaces an entry puts the class's
 * version back in a finally block.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.core.params.CameraParamPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.ParamServer;

/**
 * The parameter server holds a newer LZXCAM definition, whose exposure row is named otherwise;
 * the app asks for it when it starts (before each test here).
 */
@RunWith(RobolectricTestRunner.class)
public class ParamUpdateTest {
    private static final ParamServer server = new ParamServer();

    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Reads the app's bundled LZXCAM definition from the module directory, so the tests must run
     * with that directory as the working directory.
     */
    private static String asset() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/caparams/LZXCAM")), StandardCharsets.UTF_8);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The greedy ".*:" drops everything up to the last colon, so a property such as
        // "name:8080" gives port 8080. The server listens on the port the app is told to ask.
        server.start(Integer.parseInt(System.getProperty("lzx.params.host").replaceFirst(".*:", "")));
        // Only the exact quoted token "Exposure" is replaced, so the renamed row is the only
        // difference from the bundled definition.
        server.put("LZXCAM", asset().replace("\"Exposure\"", "\"Exposure value\""), 1_800_000_000L);
        server.put("OLDCAM", "{\"version\":\"OLDCAM\",\"is_enabled\":true}", 1_000_000_000L);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SharedPreferences saved() {
        return App.getApp().getSharedPreferences("camera_params", Context.MODE_PRIVATE);
    }

    @Test
    public void aSavedDefinitionIsWhatTheNextConnectionLists() {
        // The startup fetch runs in the background, so the test polls until the preference is
        // written before reading anything.
        CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
        // only the models changed since the server's default time come
        assertNull(saved().getString("OLDCAM", null));
        // The definition is read when connecting, so connect only after the saved entry exists.
        loopback.connect();
        boolean renamed = false;
        for (SJCameraSettingItem item : SJCamManager.getCamera().getCameraParams()) {
            // The loop uses |= so one matching row anywhere in the list is enough.
            renamed |= "Exposure value".equals(item.title);
        }
        assertTrue(renamed);
    }

    @Test
    public void aDefinitionWithoutResolutionsGivesWayToTheBuiltInOne() throws Exception {
        CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
        // commit() writes synchronously, so the wait below can only pass once the new fetch has
        // saved LZXCAM again.
        saved().edit().clear().commit();
        // Every "isQuickSettings" value from 1 to 3 becomes 0. The larger third argument marks
        // this entry as newer than the class's version.
        server.put("LZXCAM", asset().replaceAll("\"isQuickSettings\": [1-3]", "\"isQuickSettings\": 0"), 1_900_000_000L);
        try {
            new CameraParamPresenter(App.getApp()).checkParam();
            CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
            loopback.connect();
            // The connection falls back to the built-in definition, whose current resolution is
            // "1080P30".
            assertEquals("1080P30", SJCamManager.getCamera().getCurrentResolutionValue());
        } finally {
            // Puts back the class's definition so later tests see the renamed exposure row again.
            server.put("LZXCAM", asset().replace("\"Exposure\"", "\"Exposure value\""), 1_800_000_000L);
        }
    }

    @Test
    public void aSecondCheckWithinTenMinutesDoesNotAsk() {
        CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
        // The count is taken after the startup check has already asked once. An unchanged count
        // after checkParam returns shows that no second request was made.
        int asked = server.requests();
        new CameraParamPresenter(App.getApp()).checkParam();
        assertEquals(asked, server.requests());
    }

    @Test
    public void noNetworkNoCheck() {
        CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
        saved().edit().clear().commit();
        ConnectivityManager connectivity = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes every network from the shadow ConnectivityManager, so the app sees no
        // connection.
        shadowOf(connectivity).clearAllNetworks();
        int asked = server.requests();
        new CameraParamPresenter(App.getApp()).checkParam();
        assertEquals(asked, server.requests());
    }

    @Test
    public void aReplyThatIsNotAListSavesNothing() throws InterruptedException {
        CameraOnLoopback.waitFor(() -> saved().contains("LZXCAM"));
        saved().edit().clear().commit();
        // The reply now contains JSON cut short after "version", so the app cannot parse it.
        server.put("BROKEN", "{\"version\":", 1_900_000_000L);
        try {
            int asked = server.requests();
            new CameraParamPresenter(App.getApp()).checkParam();
            // Waits until the request reaches the server. The sleep then lets the reply be handled
            // off the main thread, and idle() runs anything it posted.
            CameraOnLoopback.waitFor(() -> server.requests() > asked);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // getAll() being empty shows that no key at all was written, not just that BROKEN is
            // missing.
            assertTrue(saved().getAll().isEmpty());
        } finally {
            // Removed in finally so a failing assertion cannot leave unparseable data for later
            // tests.
            server.remove("BROKEN");
        }
    }
}
