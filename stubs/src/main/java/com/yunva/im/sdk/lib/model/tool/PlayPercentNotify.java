/*
 * Stand-in for the Yunva IM SDK model PlayPercentNotify: notice of the playing progress, event 102422. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.tool;

public class PlayPercentNotify {

    private final int percent;
    private final String ext;

    public PlayPercentNotify(int percent, String ext) {
        this.percent = percent;
        this.ext = ext;
    }

    public int getPercent() {
        return percent;
    }

    public String getExt() {
        return ext;
    }
}
