/*
 * Tests the camera protocol layer directly, without the loopback rule. It covers how LYCamResponse
 * reads XML replies, including ones cut short, and how ResponseQueue matches replies to waiting
 * listeners by command number and times them out on the main looper. It also checks that
 * SocketHelper reconnects once after its peer closes, and that LYCameraProtocol returns null when
 * the camera host cannot be reached. The timeouts are driven by idling Robolectric's main looper.
 * The socket test uses real threads, so it waits and sleeps.
 */
package com.lzx.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzx.camera.core.ResponseQueue;
import com.lzx.camera.core.SocketHelper;
import com.lzx.camera.core.TimeOutResponseListener;
import com.lzx.camera.ly.LYCamResponse;
import com.lzx.camera.ly.LYCameraProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void repliesAreReadFromTheirFirstTags() {
        // The reply repeats tags, and each getter reads the first one. Cmd is 3012 rather than the
        // trailing 1, and getString is "V1", while getStrings returns every String element.
        LYCamResponse reply = new LYCamResponse("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function ProNo=\"6700\">"
                + "<Cmd>3012</Cmd><Status>0</Status><String>V1</String><String>V2</String><Cmd>1</Cmd></Function>");
        assertEquals(3012, reply.getCmd());
        assertTrue(reply.isSuccess());
        assertEquals("V1", reply.getString());
        assertArrayEquals(new String[]{"V1", "V2"}, reply.getStrings());
        assertEquals("6700", reply.attr("ProNo"));

        // Any non-zero Status, here -1, counts as failure.
        LYCamResponse failed = new LYCamResponse("<Function><Cmd>1001</Cmd><Status>-1</Status><Value>7</Value></Function>");
        assertFalse(failed.isSuccess());
        assertEquals("7", failed.getValue());

        // an event line cut short keeps what came before the fault
        LYCamResponse cut = new LYCamResponse("<Function><Cmd>3020</Cmd><Status>8</Status></Fun");
        // The Cmd and Status parsed before the broken tag remain. getStrings gives null rather
        // than an empty array when no String element was read.
        assertEquals(3020, cut.getCmd());
        assertEquals(8, cut.getStatus());
        assertNull(cut.getStrings());
    }

    @Test
    public void aReplyThatDoesNotComeInTimeIsAnError() {
        // The 1000 ms timeout is run on the main looper, so idling for 1001 ms below passes it.
        ResponseQueue<String> queue = new ResponseQueue<>(1000);
        List<String> heard = new ArrayList<>();
        TimeOutResponseListener<String> listener = new TimeOutResponseListener<String>() {
            @Override
            public void onResponseSuccess(String data) {
                heard.add("success " + data);
            }

            @Override
            public void onResponseError() {
                heard.add("error");
            }
        };
        queue.add(3019, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertTrue(listener.isTimeOut());
        // A reply that arrives after the timeout is dropped, so heard holds only the earlier
        // "error".
        queue.response(3019, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), heard);
    }

    @Test
    public void twoRequestsOfOneCommandAreBothAnswered() {
        ResponseQueue<String> queue = new ResponseQueue<>(1000);
        List<String> heard = new ArrayList<>();
        // Both listeners wait on command 3015, and each response answers one listener.
        for (String name : new String[]{"photos", "videos"}) {
            queue.add(3015, new TimeOutResponseListener<String>() {
                @Override
                public void onResponseSuccess(String data) {
                    heard.add(name + " " + data);
                }

                @Override
                public void onResponseError() {
                    heard.add(name + " error");
                }
            });
        }
        queue.response(3015, "list");
        queue.response(3015, "list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The listener added last is answered first. Idling 2000 ms, past both timeouts, shows
        // that an answered listener gets no later error.
        assertEquals(List.of("videos list", "photos list"), heard);
    }

    @Test
    public void theSocketSendsAndConnectsOnceAgainAfterThePeerHasGone() throws Exception {
        // Port 0 picks a free port. The accept timeout turns a missing connection into an
        // exception instead of a hang.
        try (ServerSocket peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            List<String> heard = new CopyOnWriteArrayList<>();
            SocketHelper socket = new SocketHelper("127.0.0.1", peer.getLocalPort(), 5000);
            socket.addSocketListener(new SocketHelper.SocketListener() {
                @Override
                public void onConnected() {
                    heard.add("connected");
                }

                @Override
                public void onConnectFail() {
                }

                @Override
                public void onDisconnect() {
                    heard.add("disconnect");
                }

                @Override
                public void onReadData(String s) {
                }
            });
            socket.startSocket();
            try (Socket first = peer.accept()) {
                first.setSoTimeout(5000);
                CameraOnLoopback.waitFor(() -> heard.contains("connected"));
                // the sender waits for a message before any is sent
                Thread.sleep(100);
                socket.sendData("a");
                assertEquals('a', first.getInputStream().read());
            }
            // Closing the first accepted socket makes the helper report the disconnect.
            CameraOnLoopback.waitFor(() -> heard.contains("disconnect"));
            // the first connection's sender has seen it go
            Thread.sleep(1100);
            // Both sends come after the disconnect, so the helper has to connect again to deliver
            // them.
            socket.sendData("b");
            socket.sendData("c");
            try (Socket second = peer.accept()) {
                second.setSoTimeout(5000);
                assertEquals('b', second.getInputStream().read());
                assertEquals('c', second.getInputStream().read());
                // both went through one connection
                peer.setSoTimeout(500);
                // With a 500 ms accept timeout, the exception shows the helper opened no third
                // connection.
                assertThrows(SocketTimeoutException.class, peer::accept);
            }
            socket.close();
        }
    }

    @Test
    public void aCameraThatCanNotBeReachedGivesNoReply() {
        // Points the protocol at loopback port 1, where the test expects nothing to listen. The
        // property is cleared in finally so later tests use the normal host.
        System.setProperty("lzx.camera.host", "127.0.0.1:1");
        try {
            assertNull(new LYCameraProtocol().sendCmd(3012));
        } finally {
            System.clearProperty("lzx.camera.host");
        }
    }
}
