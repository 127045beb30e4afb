/*
 * Stand-in for the Yunva IM SDK model RecordVolumeNotify: notice of the recording volume, event 102421. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.tool;

public class RecordVolumeNotify {

    private final String ext;
    private final int volume;

    public RecordVolumeNotify(String ext, int volume) {
        this.ext = ext;
        this.volume = volume;
    }

    public String getExt() {
        return ext;
    }

    public int getVolume() {
        return volume;
    }
}
