/*
 * Wraps a mediation reward video ad so that callers can show it, query its readiness and eCPM, and
 * receive its playback and reward events. Both show methods move themselves onto the main thread,
 * then attach a fresh listener to the ad before asking it to play. That listener forwards each ad
 * event to the caller's InteractionCallback, always through a main-thread post. In a distribution
 * build, the show event is first reported to a server with the ad's show eCPM info, and any
 * returned ad_info object is stored for getAdInfoJson before the show is passed on. The callback
 * must be set before a show call, because the listener captures it at that moment.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.ss.union.game.sdk.ad.ad_mediation.bean.RewardBundleModel;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.util.AdLog;
import com.ss.union.game.sdk.ad.ad_mediation.util.AdUtil;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

import java.util.Map;

public class MediationRewardVideoAd implements LGMediationAdRewardVideoAd {
    public final TTRewardVideoAd rewardVideoAd;
    /**
     * Stays null when the constructor gets a null ad; every query method checks for that and falls
     * back to an empty or false result.
     */
    public MediationRewardManager mediationManager;
    public final LGMediationAdRewardVideoAdDTO adDto;
    /**
     * Read only when a show call binds the listener, so replacing it afterwards does not reach an
     * ad that is already showing.
     */
    public InteractionCallback interactionCallback;

    /**
     * Null until requestShowEcpm gets a response with an object at data.ad_info; it stays null
     * outside distribution builds.
     */
    public JSONObject adInfo = null;

    /**
     * A null ad is accepted: the manager then stays null, isReady returns false, the eCPM getters
     * return "" and the show methods do nothing.
     */
    public MediationRewardVideoAd(TTRewardVideoAd rewardVideoAd, LGMediationAdRewardVideoAdDTO dto) {
        this.rewardVideoAd = rewardVideoAd;
        this.adDto = dto;
        if (rewardVideoAd != null) {
            mediationManager = rewardVideoAd.getMediationManager();
        }
    }

    @Override
    @MainThread
    public void showRewardAd(Activity activity) {
        // Off the main thread, the same call is reposted and this invocation returns at once, so
        // the body below runs only on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity);
                }
            });
            return;
        }
        AdLog.log("showRewardAd() start");
        if (rewardVideoAd != null) {
            // The listener is bound before playback starts so that the first show event is not
            // missed, and it is rebound with the current callback on each show.
            bindInteractionListener(rewardVideoAd, interactionCallback);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void destroy() {
        // Only the manager is released; the fields keep their references, so later calls still go
        // through the same manager.
        if (mediationManager != null) {
            mediationManager.destroy();
        }
    }

    @Override
    public String getEcpm() {
        // An empty string marks a missing manager, as distinct from whatever formatEcpm produces
        // for real eCPM info.
        if (mediationManager == null) {
            return "";
        }
        return formatEcpm(mediationManager.getShowEcpm());
    }

    @Override
    public String getBestEcpm() {
        if (mediationManager == null) {
            return "";
        }
        return formatEcpm(mediationManager.getBestEcpm());
    }

    /**
     * Shared by both eCPM getters so that the show and best values are formatted the same way.
     */
    public String formatEcpm(MediationAdEcpmInfo adEcpmInfo) {
        return AdUtil.convertEcpmInfoToString(adEcpmInfo);
    }

    @Override
    public boolean isReady() {
        // Short-circuits to false without a manager; otherwise the manager decides readiness.
        return mediationManager != null && mediationManager.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    /**
     * Each event handler below logs, then posts the callback call to the main thread; a null
     * callback only produces a log line, so events are dropped instead of failing.
     */
    private void bindInteractionListener(final TTRewardVideoAd ad, final InteractionCallback callback) {
        if (ad == null) {
            return;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdLog.log("showRewardAd() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {

                        // 检查是否为分发包，是则去请求接口
                        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                            // In a distribution build the show event is held back until
                            // requestShowEcpm finishes, and that method reports it on both success
                            // and network error.
                            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
                            String showEcpmInfo = null;
                            if (null != mediaExtraInfo) {
                                // The value is kept only when it is a String. A missing key, a
                                // missing map or a value of another type leaves showEcpmInfo
                                // null, and the request is still sent.
                                Object value = mediaExtraInfo.get("get_show_ecpm_info");
                                if (value instanceof String) {
                                    showEcpmInfo = (String) value;
                                }
                            }
                            requestShowEcpm(showEcpmInfo, callback);
                        } else {
                            // Outside distribution builds no request is made and the show is
                            // reported right away.
                            if (callback != null) {
                                callback.onRewardedAdShow();
                            } else {
                                AdLog.log("RewardVideoAd InteractionCallback is null");
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdVideoBarClick() {
                AdLog.log("showRewardAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardClick();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdClose() {
                AdLog.log("showRewardAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardedAdClosed();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                AdLog.log("showRewardAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoComplete();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLog.log("showRewardAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoError();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            //奖励验证回调（仅打印日志），rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Deprecated
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only logged; reward delivery to the callback goes through onRewardArrived.
                AdLog.log("RewardVideoAd onRewardVerify, rewardVerify=" + rewardVerify + " ,rewardAmount=" + rewardAmount + " ,rewardName=" + rewardName + " ,errorCode=" + errorCode + " ,errorMsg=" + errorMsg);
            }

            @Override
            public void onRewardArrived(final boolean rewardVerify, final int rewardType, final Bundle rewardBundle) {
                // The amount and name are read through RewardBundleModel, while the raw bundle is
                // also handed to the callback as a map so that other keys are not lost.
                RewardBundleModel model = new RewardBundleModel(rewardBundle);
                final int rewardAmount = model.getRewardAmount();
                final String rewardName = model.getRewardName();
                // The model getters are called again here only to build the log text; the values
                // sent to the callback are the ones read above.
                AdLog.log("showRewardAd() reward verify rewardVerify= " + rewardVerify + "\n奖励类型：" + rewardType + "\n奖励名称：" + model.getRewardName() + "\n奖励数量：" + model.getRewardAmount() + "\n建议奖励百分比：" + model.getRewardPropose() + "\nerrorCode:" + model.getServerErrorCode());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardVerify(rewardVerify, rewardAmount, rewardName, AdUtil.bundleToHashMap(rewardBundle));
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            //视频播放点击跳过回调
            @Override
            public void onSkippedVideo() {
                AdLog.log("showRewardAd() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSkippedVideo();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.RitScenes ritScenes, final String scenesName) {
        // Same main-thread hop as the single-argument overload: the call is reposted with all
        // three arguments and this invocation returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity, ritScenes, scenesName);
                }
            });
            return;
        }
        // Without scenes, the simpler overload runs instead; its own thread check passes at once
        // because this code is already on the main thread.
        if (ritScenes == null) {
            showRewardAd(activity);
            return;
        }
        AdLog.log("showRewardAd() with scenes start");
        if (rewardVideoAd != null) {
            bindInteractionListener(rewardVideoAd, interactionCallback);
            // Unlike the fallback above, this path passes the scene and its name through to the
            // ad.
            rewardVideoAd.showRewardVideoAd(activity, ritScenes, scenesName);
        }
    }

    /**
     * Posts the show eCPM info under ad_info, which may be null when the media extra held no
     * string, with connect, write and read each capped at two seconds so that the show callback is
     * not held back for long.
     */
    public void requestShowEcpm(final String adInfo, final InteractionCallback callback) {
        CoreNetClient.post(CoreUrls.URL_GET_SHOW_ECPM)
                .param("ad_info", adInfo)
                .timeoutConnSecond(2)
                .timeoutWriteSecond(2)
                .timeoutReadSecond(2)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // A failed request still reports the show, so the caller gets
                        // onRewardedAdShow whether or not the server answers.
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onRewardedAdShow();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);

                        // Expects a body shaped like {"data":{"ad_info":{...}}}; a missing data or
                        // ad_info object, or one of another type, leaves the stored field
                        // unchanged.
                        if (response != null && response.data != null) {
                            JSONObject dataObject = response.data.optJSONObject("data");
                            if (dataObject != null) {
                                JSONObject adInfoObject = dataObject.optJSONObject("ad_info");
                                // An object at data.ad_info is handled by AdUtil.parseAdInfo
                                // before the callback runs; without one, the show is still
                                // reported.
                                if (adInfoObject != null) {
                                    AdUtil.parseAdInfo(adInfoObject);
                                    // The qualified name is needed because the parameter adInfo
                                    // hides this field inside the method.
                                    MediationRewardVideoAd.this.adInfo = adInfoObject;
                                }
                            }
                        }
                        // Called whatever the response held, so the success and error paths each
                        // report the show once.
                        if (callback != null) {
                            callback.onRewardedAdShow();
                        } else {
                            AdLog.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });

    }

    /**
     * Returns null until a server response has supplied an ad_info object, and the JSON text of
     * that object afterwards.
     */
    public String getAdInfoJson() {
        return adInfo == null ? null : adInfo.toString();
    }
}
