/*
 * Two callbacks without arguments, named for recording time and stopping it.
 */
package com.lzx.camera.widget.vlc._interface;

public interface RecordTimeListener {

    void recordTime();

    void stopRecordTime();

}
