/*
 * Maps one downloaded word-audio record to the xUtils table ewordVoice, holding its source URL,
 * word id, saved file path, length and a DownloadState. Fields are private behind plain getters
 * and setters, and equality uses only the id primary key.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import com.valvotro.ewt360.download.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * function: 生词音频数据库
 */


@Table(name = "ewordVoice")
public class EwordVoice {

    /**
     * isId marks id as the table's primary key, the same value equals compares.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "downloadUrl")
    private String downloadUrl;

    @Column(name = "ewordid")
    private String ewordid;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    @Column(name = "fileLength")
    private long fileLength;

    /**
     * New records start as STOPPED until a caller sets another state.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEwordid() {
        return ewordid;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public int getId() {
        return id;
    }

    public DownloadState getState() {
        return state;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEwordid(String ewordid) {
        this.ewordid = ewordid;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) is false; two records with the same id are
        // equal even if URL, path or state differ.
        if (!(o instanceof EwordVoice)) return false;
        EwordVoice that = (EwordVoice) o;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
