/*
 * A serializable holder for an author's profile fields. It has no methods, so callers read and
 * write the fields directly.
 */
package com.torbedor.base;

import java.io.Serializable;

public class VideoAuthor implements Serializable {
    public String authorAvatar;

    public String authorCode;

    public String authorName;

    public int followerNum;

    public String categoryName;

    public String createTime;

    public String updateTime;

}
