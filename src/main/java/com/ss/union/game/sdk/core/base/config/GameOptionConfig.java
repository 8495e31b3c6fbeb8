/*
 * Holds the process-wide distribution flag in a nested static holder. The field is volatile, so a
 * value set on one thread is seen by readers on other threads.
 */
package com.ss.union.game.sdk.core.base.config;

public class GameOptionConfig {

    public static class GameOption {

        public static class OtherConfig {

            // 是否为分发包
            private static volatile boolean distribution;

            /**
             * Returns false until setDistribution is called.
             */
            public static boolean isDistribution() {
                return distribution;
            }

            public static void setDistribution(boolean isDistribution) {
                distribution = isDistribution;
            }
        }
    }
}
