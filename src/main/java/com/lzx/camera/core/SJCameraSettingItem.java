/*
 * A serializable setting entry holding its display type, title, command name, current value and a
 * list of options, each an Items pair of command and label. The option list can be built in two
 * ways: from labels, where each option's command becomes its position as a string, or from
 * commands alone. Once the list exists, both paths only overwrite entries by position.
 * getDefaultValue resolves paramValue against the option commands to find the shown label and
 * caches its position in paramValueIndex.
 */
package com.lzx.camera.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SJCameraSettingItem implements Serializable {

    public interface Type {
        int LIST = 0;
        int TOGGLE = 1;
        int SEEKBAR = 2;
        int TEXT = 3;
        int WIFISETTING = 4;
        int FORMATSDCARD = 5;
        int RESET = 6;
        int TITLE = 7;
        int EX_DATA = 8;
        /**
         * CATEGORY marks group headers, which SJCamera.getAllCommands leaves out.
         */
        int CATEGORY = -1;
    }

    public int type;
    public boolean toggle;
    public String title;
    public String cmd;
    public List<Items> list;
    public String paramValue;
    public int paramValueIndex;
    public int index;
    /**
     * Values 1, 2 and 3 mark image, video and time-lapse video resolution for SJCamera.initData.
     */
    public int isQuickSettings;

    public void setListValue(List<String> command) {
        if (command == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
            int i = 0;
            for (String value : command) {
                Items items = new Items();
                items.value = value;
                items.command = i + "";
                list.add(items);
                i++;
            }
        } else {
            // An existing list keeps its size: extra labels are ignored and surplus options keep
            // their old values. Example: 3 options and 5 labels update options 0 to 2 only.
            for (int i = 0; i < list.size(); i++) {
                if (i < command.size()) {
                    String value = command.get(i);
                    list.get(i).value = value;
                    list.get(i).command = i + "";
                }
            }
        }
    }

    public void setListValuecz(List<String> command) {
        if (command == null) {
            list = null;
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
            int i = 0;
            for (String value : command) {
                Items items = new Items();
                items.value = value;
                items.command = i + "";
                list.add(items);
                i++;
            }
        } else {
            list.clear();
            list = null;
            list = new ArrayList<>();
            int i = 0;
            for (String value : command) {
                Items items = new Items();
                items.value = value;
                items.command = i + "";
                list.add(items);
                i++;
            }


        }
    }

    public String getDefaultValue() {
        int index = 0;
        // Requires a non-null list. Example: paramValue "1" with commands "0" and "1" returns the
        // second label and sets paramValueIndex to 1. With no match it falls back to index 0, and
        // an empty list returns "" with the index unchanged.
        for (Items items : list) {
            if (TextUtils.equals(paramValue, items.command)) {
                paramValueIndex = index;
                return items.value;
            }
            index++;
        }
        if (!list.isEmpty()) {
            paramValueIndex = 0;
            return list.get(0).value;
        }
        return "";
    }

    public int getDefaultId() {
        getDefaultValue();
        return paramValueIndex;
    }

    public void setListCommand(List<String> command) {
        if (command == null) return;
        // When built here, the options have commands but null labels until setListValue fills them
        // in by position.
        if (list == null) {
            list = new ArrayList<>();
            for (String value : command) {
                Items items = new Items();
                items.command = value;
                list.add(items);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i < command.size()) {
                    String value = command.get(i);
                    list.get(i).command = value;
                }
            }
        }
    }

    public static class Items {
        public String command;
        public String value;
        public boolean isDefault;
    }
}
