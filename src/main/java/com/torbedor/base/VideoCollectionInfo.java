/*
 * A serializable record for one video collection: public fields plus getters and setters that pass
 * values straight through, with no checks or conversion. VideoItem holds one as
 * videoCollectionInfo. A direct write to a field is seen by its getter, since both reach the same
 * field.
 */
package com.torbedor.base;

import java.io.Serializable;

public class VideoCollectionInfo implements Serializable {

    public String authorCode;
    /**
     * A raw status code that this class never interprets.
     */
    public int collectStatus;//收藏状态
    public String collectionCode;//合集CODE
    public String collectionCover;//合集封面
    public String collectionDesc;//合集描述
    public String collectionTitle;
    /**
     * A type code stored raw. No constants for its values are defined here.
     */
    public int collectionType;//合集类型
    public int cpId;//CP标识
    /**
     * Times are kept as strings exactly as received, with no parsing or format check.
     */
    public String createTime;
    public String publishTime;//发布时间
    public String updateTime;
    public int videoCount;


    /**
     * Getters return null strings and any int value unchanged.
     */
    public String getAuthorCode() {
        return authorCode;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public String getCollectionCode() {
        return collectionCode;
    }

    public String getCollectionCover() {
        return collectionCover;
    }

    public String getCollectionDesc() {
        return collectionDesc;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public int getCpId() {
        return cpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * Setters overwrite without validation, and null is accepted for the string fields.
     */
    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCollectionCode(String collectionCode) {
        this.collectionCode = collectionCode;
    }

    public void setCollectionCover(String collectionCover) {
        this.collectionCover = collectionCover;
    }

    public void setCollectionDesc(String collectionDesc) {
        this.collectionDesc = collectionDesc;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
