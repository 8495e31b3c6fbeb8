/*
 * A serializable model of one feed entry, either a playable video or an inserted ad, with its
 * playback, display and social state. Like, collect and follow are stored as ints where 2 means on
 * and 1 means off. The setIs... methods can move the matching counter at the same time. The
 * getShow... methods turn counters into display text. A materialType of middle_ad marks a mid-roll
 * ad whatever the isInsert flag says.
 */
package com.torbedor.base;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

public class VideoItem implements Serializable {

    public static final int SOURCE_TYPE_URL = 1;
    public static final String EXTRA_VIDEO_ITEM = "extra_video_item";
    public static final String TYPE_MIDDLE_AD = "middle_ad";

    public String url;
    public String urlCacheKey;
    public String title;
    public String coverUrl;
    public String introduce;
    public String user_name;
    public long watchProgress;
    public long duration;
    public int collectNum;
    public boolean isInsert;
    public boolean isEpisodes;
    public boolean isRewardAd;
    public boolean isSimilarVideo;
    public boolean hasMiddleAdExpose;
    public View adView;
    public int collectStatus;
    public int likeStatus;
    public int likeNum;

    /**
     * Stored as an int; getIsSupportH265 treats only 1 as true.
     */
    public int isSupportH265;

    public String videoSizeType;//视频尺寸类型

    public String firstFrameUrl;//视频首帧地址

    public int videoSort;
    public int videoW;
    // 视频高度
    public int videoH;
    public String vid;

    public String materialType;//视频类型

    public VideoCollectionInfo videoCollectionInfo;

    public int followStatus;

    public int cpId;//CP标识

    /**
     * Defaults to SOURCE_TYPE_URL, the only source type constant defined here.
     */
    public int sourceType = SOURCE_TYPE_URL;

    public VideoAuthor videoAuthor;

    public View getAdView() {
        return adView;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Falls back to coverUrl when firstFrameUrl is null or empty, so callers get a still image
     * whenever a cover exists.
     */
    public String getFirstFrameUrl() {
        return TextUtils.isEmpty(firstFrameUrl) ? coverUrl : firstFrameUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean getIsSupportH265() {
        return isSupportH265 == 1;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getMaterialType() {
        return materialType;
    }

    /**
     * Counts below 10000 show the exact number. From 10000 up, integer division by 1000 and then
     * float division by 10 gives tens of thousands with one decimal, truncated rather than
     * rounded: 12345 becomes 12, then 12/10f = 1.2, shown as 1.2万. Zero or a negative count shows
     * the label text instead of a number.
     */
    public String getShowCollectNum() {
        return collectNum > 0 ? collectNum < 10000 ? String.valueOf(collectNum) :
                collectNum / 1000 / 10f + "万" : "收藏";
    }

    /**
     * Formats the same way as getShowCollectNum, e.g. 25999 becomes 25, then 2.5万. A non-positive
     * count shows the like label.
     */
    public String getShowLikeNum() {
        return likeNum > 0 ? likeNum < 10000 ? String.valueOf(likeNum) : likeNum / 1000 / 10f + "万" : "点赞";
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlCacheKey() {
        return urlCacheKey;
    }

    public String getVid() {
        return vid;
    }

    public int getVideoSort() {
        return videoSort;
    }

    public long getWatchProgress() {
        return watchProgress;
    }

    public boolean isCollected() {
        return collectStatus == 2;
    }

    public boolean isEpisodes() {
        return isEpisodes;
    }

    public boolean isFollowed() {
        return followStatus == 2;
    }

    public boolean isHasMiddleAdExpose() {
        return hasMiddleAdExpose;
    }

    /**
     * A middle_ad material type forces true even if isInsert was set to false.
     */
    public boolean isInsert() {
        if (TYPE_MIDDLE_AD.equals(materialType)) {
            return true;
        }
        return isInsert;
    }

    public boolean isLiked() {
        return likeStatus == 2;
    }


    public boolean isMiddleAd() {
        return TYPE_MIDDLE_AD.equals(materialType);
    }

    public boolean isRewardAd() {
        return isRewardAd;
    }

    public boolean isSimilarVideo() {
        return isSimilarVideo;
    }

    public void setAdView(View v) {
        adView = v;
    }

    public void setCollectNum(int num) {
        collectNum = num;
    }

    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEpisodes(boolean isEpisodes) {
        this.isEpisodes = isEpisodes;
    }

    public void setFirstFrameUrl(String url) {
        firstFrameUrl = url;
    }

    /**
     * Writes 1 for false rather than 0, the off value in the 2/1 scheme that isFollowed reads.
     */
    public void setFollow(boolean followed) {
        followStatus = followed ? 2 : 1;
    }

    public void setHasMiddleAdExpose(boolean hasExpose) {
        hasMiddleAdExpose = hasExpose;
    }

    public void setInsert(boolean insert) {
        isInsert = insert;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * With syncNum set, collectNum moves by one in the new direction. It does not check whether
     * the status actually changed, so two calls with true add two.
     */
    public void setIsCollected(boolean value, boolean syncNum) {
        collectStatus = value ? 2 : 1;

        if (syncNum) {
            refreshCollectNum(value);
        }
    }

    public void setIsLiked(boolean value, boolean syncNum) {
        likeStatus = value ? 2 : 1;

        if (syncNum) {
            refreshLikeNum(value);
        }
    }

    public void setIsSupportH265(int isSupport) {
        isSupportH265 = isSupport;
    }

    public void setLikeNum(int num) {
        likeNum = num;
    }

    public void setMaterialType(String type) {
        materialType = type;
    }

    public void setRewardAd(boolean rewardAd) {
        isRewardAd = rewardAd;
    }

    public void setSimilarVideo(boolean similarVideo) {
        isSimilarVideo = similarVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoSort(int videoSort) {
        this.videoSort = videoSort;
    }

    public void setWatchProgress(long progress) {
        watchProgress = progress;
    }

    /**
     * Decrements stop at zero, so uncollecting at 0 stays 0. Increments have no upper bound.
     */
    private void refreshCollectNum(boolean value) {
        if (value) {
            collectNum++;
        } else {
            collectNum--;
            if (collectNum < 0) {
                collectNum = 0;
            }
        }
    }

    private void refreshLikeNum(boolean value) {
        if (value) {
            likeNum++;
        } else {
            likeNum--;

            if (likeNum < 0) {
                likeNum = 0;
            }
        }
    }

}
