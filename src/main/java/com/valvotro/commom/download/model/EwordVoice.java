/*
 * A database row for a downloadable voice file, kept in the xUtils table ewordVoice and linked to
 * an eword id. Each row records the download URL, the save path, the file length and a
 * DownloadState, which starts as STOPPED until setState changes it. Plain getters and setters
 * expose every column, and equality is decided by the id column alone.
 */
package com.valvotro.commom.download.model;

import android.support.annotation.Keep;

import com.valvotro.commom.download.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ewordVoice")
@Keep
public class EwordVoice {
    /**
     * Primary key of the table; equals compares only this value, so two rows with the same id are
     * equal even when their URL or path differ.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * New rows start as STOPPED before any download begins.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;
    @Column(name = "downloadUrl")
    private String downloadUrl;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "ewordid")
    private String ewordid;

    public EwordVoice() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DownloadState getState() {
        return this.state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean equals(Object o) {
        // Identity first, then any other EwordVoice with the same id is equal; anything that is
        // not an EwordVoice, null included, is unequal.
        return this == o ? true : (!(o instanceof EwordVoice) ? false : this.id == ((EwordVoice)o).id);
    }

    public int hashCode() {
        return this.id ^ this.id >>> 32;
    }

    public String getEwordid() {
        return this.ewordid;
    }

    public void setEwordid(String ewordid) {
        this.ewordid = ewordid;
    }
}
