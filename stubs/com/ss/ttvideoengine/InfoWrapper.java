// Stand-in for the video engine's device info (com.ss.ttvideoengine.InfoWrapper): asks the
// platform's codec list whether a hardware H.265 decoder exists.
package com.ss.ttvideoengine;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class InfoWrapper {

    /**
     * 1 when a hardware HEVC decoder is listed, else 0.
     */
    public static int geth265HardwareEnable() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            if (Build.VERSION.SDK_INT >= 29 && !info.isHardwareAccelerated()) continue;
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) return 1;
            }
        }
        return 0;
    }
}
