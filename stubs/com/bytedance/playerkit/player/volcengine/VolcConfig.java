// Stand-in for the player kit's engine settings (com.bytedance.playerkit): codec, decoder and
// source encoding choices carried in a source's extras.
package com.bytedance.playerkit.player.volcengine;

import java.io.Serializable;

public class VolcConfig implements Serializable {
    public int codecStrategyType;
    public int playerDecoderType;
    public int sourceEncodeType;
}
