// Stand-in for the video engine's preload/strategy source type (com.ss.ttvideoengine):
// what the preload strategy works on.
package com.ss.ttvideoengine.strategy.source;

public interface StrategySource {
}
