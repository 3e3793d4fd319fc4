package com.lzx.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzx.camera.core.ResponseQueue;
import com.lzx.camera.core.TimeOutResponseListener;
import com.lzx.camera.ly.LYCamResponse;
import com.lzx.camera.ly.LYCameraProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void repliesAreReadFromTheirFirstTags() {
        LYCamResponse reply = new LYCamResponse("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function ProNo=\"6700\">"
                + "<Cmd>3012</Cmd><Status>0</Status><String>V1</String><String>V2</String><Cmd>1</Cmd></Function>");
        assertEquals(3012, reply.getCmd());
        assertTrue(reply.isSuccess());
        assertEquals("V1", reply.getString());
        assertArrayEquals(new String[]{"V1", "V2"}, reply.getStrings());
        assertEquals("6700", reply.attr("ProNo"));

        LYCamResponse failed = new LYCamResponse("<Function><Cmd>1001</Cmd><Status>-1</Status><Value>7</Value></Function>");
        assertFalse(failed.isSuccess());
        assertEquals("7", failed.getValue());

        // an event line cut short keeps what came before the fault
        LYCamResponse cut = new LYCamResponse("<Function><Cmd>3020</Cmd><Status>8</Status></Fun");
        assertEquals(3020, cut.getCmd());
        assertEquals(8, cut.getStatus());
        assertNull(cut.getStrings());
    }

    @Test
    public void aReplyThatDoesNotComeInTimeIsAnError() {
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
        queue.response(3019, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), heard);
    }

    @Test
    public void twoRequestsOfOneCommandAreBothAnswered() {
        ResponseQueue<String> queue = new ResponseQueue<>(1000);
        List<String> heard = new ArrayList<>();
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
        assertEquals(List.of("videos list", "photos list"), heard);
    }

    @Test
    public void aCameraThatCanNotBeReachedGivesNoReply() {
        System.setProperty("lzx.camera.host", "127.0.0.1:1");
        try {
            assertNull(new LYCameraProtocol().sendCmd(3012));
        } finally {
            System.clearProperty("lzx.camera.host");
        }
    }
}
