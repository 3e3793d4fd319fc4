/*
 * A shared placeholder response whose getters all return 0 or null. make lazily creates a single
 * instance. Because the state code is 0, isSuccess returns true.
 */
package com.lzx.camera.core;

public class EmptySJCamResponse extends SJCamResponse {
    private static SJCamResponse sjCamResponse;

    public static SJCamResponse make() {
        if (sjCamResponse == null) {
            sjCamResponse = new EmptySJCamResponse();
        }
        return sjCamResponse;
    }

    @Override
    public int getCmd() {
        return 0;
    }

    @Override
    public <T> T getParam() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getStateCode() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }
}
