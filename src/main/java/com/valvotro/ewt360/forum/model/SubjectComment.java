/*
 * Draft content for a thread or reply holding fid, message, a growing list of image ids and a tid.
 * Callers add ids with addImageid, validate and store text with setValue, then read the joined ids
 * through getImageList.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 主题内容和帖子的评论的人总的一个实体
 */
@Keep
public class SubjectComment {

    protected String fid;
    protected String message;
    protected ArrayList<String> imageIds = new ArrayList<>();
    private String tid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Joins the ids with commas and no trailing separator; for example, ["7","9"] gives "7,9", and
     * an empty list gives an empty string.
     */
    public String getImageList() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imageIds.size(); i++) {
            if (i == 0) {
                sb.append(imageIds.get(i));
            } else {
                sb.append(",").append(imageIds.get(i));
            }
        }
        return sb.toString();
    }

    public void addImageid(String imageId) {
        imageIds.add(imageId);
    }

    /**
     * Returns an empty string on success or an error message otherwise. The limits apply to the
     * trimmed text: at least 10 characters, and at most 200 when isMessage is true or 1000
     * otherwise. fid and message are stored untrimmed, and only on success.
     */
    public String setValue(String fid, String message, boolean isMessage) {
        String reason = "";
        if (message.trim().equals("")) {
            reason = "内容不能为空";
        } else if (message.trim().length() < 10) {
            reason = "内容至少需要10个字哦";
        } else {
            if (isMessage) {
                if (message.trim().length() > 200) {
                    reason = "评论内容最多200个字哦";
                    return reason;
                }
            } else {
                if (message.trim().length() > 1000) {
                    reason = "主题内容最多1000个字哦";
                    return reason;
                }
            }
            this.fid = fid;
            this.message = message;
        }

        return reason;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
