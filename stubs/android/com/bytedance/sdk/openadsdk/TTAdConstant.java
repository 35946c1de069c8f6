// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: it starts nothing and loads no ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { GAME_GIFT_BONUS }
}
