// Stand-in for the player kit's preload strategy (com.bytedance.playerkit): records each preload
// request (source, scene, size in KB) instead of downloading.
package com.bytedance.playerkit.player.volcengine.daishu.preload;

import com.ss.ttvideoengine.strategy.source.StrategySource;
import com.torbedor.utils.LOG;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DsStrategyManager {

    public static class Preload {
        public final StrategySource source;
        public final String scene;
        public final int size;

        Preload(StrategySource source, String scene, int size) {
            this.source = source;
            this.scene = scene;
            this.size = size;
        }
    }

    private static final DsStrategyManager INSTANCE = new DsStrategyManager();

    public final List<Preload> preloads = new CopyOnWriteArrayList<>();

    public static DsStrategyManager instance() {
        return INSTANCE;
    }

    public void preLoad(StrategySource source, String scene, int size) {
        preloads.add(new Preload(source, scene, size));
        LOG.I("DsStrategyManager", "preload " + scene + " " + size);
    }
}
