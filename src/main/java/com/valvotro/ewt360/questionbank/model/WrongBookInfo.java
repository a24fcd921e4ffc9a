/*
 * Plain data bean for one subject's wrong-question book entry: the subject id and name, the number
 * of wrong questions and an image string. @Keep preserves its class and field names through
 * shrinking.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

@Keep
public class WrongBookInfo {
    private int kemuId;
    private String kemu;    //科目名称
    private int wrongCount; //错题数目
    private String img;

    public int getKemuId() {
        return kemuId;
    }

    public void setKemuId(int kemuId) {
        this.kemuId = kemuId;
    }

    public String getKemu() {
        return kemu;
    }

    public void setKemu(String kemu) {
        this.kemu = kemu;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
