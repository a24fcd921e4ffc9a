/*
 * Groups the values handed to an H5 page: id, status, token, paper id, know, answer, current page
 * and platform. Every value is a string, including platform, even though the HTTP API sends
 * platform as an int. The class implements Serializable so it can be passed whole between
 * components. Any JSON built from it uses these field names as keys.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class H5InputBean implements Serializable {
    String id;
    String status;
    String token;
    String paperid;
    String know;
    String answer;
    String nowpage;
    String platform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getKnow() {
        return know;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getNowpage() {
        return nowpage;
    }

    public void setNowpage(String nowpage) {
        this.nowpage = nowpage;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
