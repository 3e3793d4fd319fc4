package com.lzx.camera.ly;

import android.util.Xml;

import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.utils.SJCamTools;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML reply of the camera, or one line of its event socket, such as
 * {@code <Function><Cmd>3012</Cmd><Status>0</Status><String>V1.0</String></Function>}. Cmd, Status,
 * Value and String are read from the first tags of those names; the status is the state code, 0
 * meaning success.
 */
public class LYCamResponse extends SJCamResponse {
    private final String source;
    /**
     * -1 stays when the tag is missing or parsing fails, so it can't be mistaken for status 0,
     * which means success.
     */
    private int cmd = -1;
    private int status = -1;
    private String value;
    private final List<String> strings = new ArrayList<>();
    private final Map<String, String> attrs = new HashMap<>();

    /**
     * A null or malformed xml fails inside the try and gives a reply with cmd and status -1.
     */
    public LYCamResponse(String xml) {
        source = xml;
        // Only the first Cmd and Status count; later tags of those names are skipped.
        boolean hasCmd = false, hasStatus = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Attributes are read before nextText, which moves the parser past this tag. For
                // each name, the first attribute found is kept.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (!attrs.containsKey(parser.getAttributeName(i))) {
                        attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
                String tag = parser.getName();
                if (!hasCmd && tag.equals("Cmd")) {
                    // nextText needs the tag to hold only text; a nested tag throws and ends
                    // parsing with what was read so far.
                    cmd = SJCamTools.strToInt(parser.nextText().trim());
                    hasCmd = true;
                } else if (!hasStatus && tag.equals("Status")) {
                    status = SJCamTools.strToInt(parser.nextText().trim());
                    hasStatus = true;
                } else if (value == null && tag.equals("Value")) {
                    value = parser.nextText().trim();
                } else if (tag.equals("String")) {
                    // Every String tag is kept, in document order.
                    strings.add(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // a reply cut short keeps what was read before the fault
        }
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * The whole reply, for the parsers of its lists.
     */
    public String getData() {
        return source;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int getStateCode() {
        return status;
    }

    @Override
    public String getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getParam() {
        // Unchecked: T must be String or a supertype, or the caller's assignment throws
        // ClassCastException.
        return (T) value;
    }

    /**
     * The text of the first String tag, or null.
     */
    public String getString() {
        return strings.isEmpty() ? null : strings.get(0);
    }

    /**
     * The texts of every String tag, or null when there is none.
     */
    public String[] getStrings() {
        // Each call returns a new array.
        return strings.isEmpty() ? null : strings.toArray(new String[0]);
    }

    /**
     * The value of the first attribute of that name on any tag, or null.
     */
    public String attr(String name) {
        return attrs.get(name);
    }
}
