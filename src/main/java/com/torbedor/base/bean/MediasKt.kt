/*
 * Converts a fetched Medias page into VideoItem objects for display lists. Each Media entry yields
 * one item only when it has both video and author details. The page's user name is copied onto
 * every item. When collection details are present, the item is marked as an episode and gets its
 * order within the collection.
 */
@file:JvmName("MediasKt")

package com.torbedor.base.bean

import com.torbedor.base.VideoAuthor
import com.torbedor.base.VideoCollectionInfo
import com.torbedor.base.VideoItem

/**
 * Returns null instead of an empty list when the receiver or its list is null or empty. A
 * non-empty input whose entries all lack video or author details still returns an empty list.
 */
fun Medias?.toVideoItems(): List<VideoItem>? {
    if (this == null || media_list == null || media_list!!.size == 0) {
        return null
    }

    val list = ArrayList<VideoItem>()
    for (media in media_list!!) {
        val videoInfo = media.video_info
        val authorInfo = media.author_info
        val collection_info = media.video_info?.collection_info
        if (videoInfo == null || authorInfo == null) {
            continue
        }

        val item = VideoItem()
        val author = VideoAuthor()

        item.setVid(videoInfo.video_code)
        item.user_name = this.user_name
        item.setTitle(videoInfo.video_title)
        item.setIntroduce(videoInfo.video_desc)
        item.setFirstFrameUrl(videoInfo.first_frame_url)
        item.setCoverUrl(videoInfo.video_cover)
        // Items whose video_url_type equals 2 get no url from getUrl here.
        if (videoInfo.video_url_type != 2) {
            item.setUrl(videoInfo.getUrl())
        }

        item.videoW = videoInfo.video_w
        item.videoH = videoInfo.video_h
        item.videoSizeType = videoInfo.video_size_type
        // 是否点赞，无社交信息时默认为 1
        item.likeStatus = videoInfo.socialize_info?.like_status ?: 1
        // 点赞数
        item.setLikeNum(videoInfo.socialize_info?.like_count ?: 0)
        // 收藏数
        item.setCollectNum(videoInfo.socialize_info?.collect_count ?: 0)
        // 是否收藏
        item.collectStatus = videoInfo.socialize_info?.collect_status ?: 0
        item.cpId = authorInfo.cp_id
        // 是否关注作者，无社交信息时默认为 1
        item.followStatus = authorInfo.socialize_info?.follow_status ?: 1

        author.authorCode = authorInfo.author_code
        author.authorAvatar = authorInfo.author_avatar
        author.authorName = authorInfo.author_name
        author.createTime = authorInfo.create_time
        author.updateTime = authorInfo.update_time
        // Collection details mark the item as an episode and carry this video's order within the
        // collection.
        collection_info?.let {
            val collectionInfo = VideoCollectionInfo()
            collectionInfo.collectionCode = it.collection_code
            collectionInfo.collectionCover = it.collection_cover
            collectionInfo.collectionDesc = it.collection_desc
            collectionInfo.collectionType = it.collection_type
            collectionInfo.collectionTitle = it.collection_title
            collectionInfo.createTime = it.create_time
            collectionInfo.videoCount = it.video_count
            collectionInfo.publishTime = it.publish_time
            collectionInfo.updateTime = it.update_time
            // The author code comes from the video record, not the collection record.
            collectionInfo.authorCode = videoInfo.author_code
            item.setEpisodes(true)
            item.videoCollectionInfo = collectionInfo
            item.setVideoSort(it.video_order)
        }

        item.videoAuthor = author
        item.setDuration(videoInfo.duration)

        list.add(item)
    }
    // Items keep the media_list order, with skipped entries left out.
    return list
}
