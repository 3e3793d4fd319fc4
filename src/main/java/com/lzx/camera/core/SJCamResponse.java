/*
 * The base for camera command responses: subclasses supply the source, command, state code,
 * parameter and value. isSuccess treats a state code of 0 as success, and getParamStr turns the
 * parameter into text.
 */
package com.lzx.camera.core;

public abstract class SJCamResponse {
    public static final int CODE_SUCCESS = 0;

    public abstract String getSource();
    public abstract int getCmd();
    public abstract int getStateCode();
    public abstract <T> T getParam();
    public abstract String getValue();
    public boolean isSuccess(){
        return getStateCode() == CODE_SUCCESS;
    }
    /**
     * Returns the parameter's toString through concatenation, or null when there is no parameter.
     */
    public String getParamStr(){
        final Object o = getParam();
        if(o != null){
            return "" + o;
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format("source:%s", getSource());
    }
}
