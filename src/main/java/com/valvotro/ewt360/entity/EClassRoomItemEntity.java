/*
 * Serializable message item with text fields, ids, a read flag and image URLs. A private four-slot
 * array tracks which single channel is selected, and the two channel methods read and write it
 * using 1-based channel numbers.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class EClassRoomItemEntity implements Serializable {
    public String ActionType;
    public int Channel;
    public String Content;
    public String CreateTime;
    public String EndTime;
    public int MessageType;
    public String SubTitle;
    public String TargetPara;
    public String Title;
    public String Topic;
    public int SenderId;
    public int Id;
    public int IsRead;
    public String SenderAvarUrl;
    public String PictureUrl;
    public int BbsMessageId;
    /**
     * At most one slot is true after setChannel. The array is separate from the public Channel
     * field.
     */
    private boolean[] isChannel = {false, false, false, false};

    /**
     * Maps a 1-based channel to a 0-based slot, so getChannel(2) reads isChannel[1]. Values
     * outside 1 to 4 throw ArrayIndexOutOfBoundsException.
     */
    public Boolean getChannel(int channel) {
        return isChannel[channel - 1];
    }

    /**
     * setChannel(3) leaves {false,false,true,false}. A value outside 1 to 4 clears every slot. The
     * public Channel field is not touched.
     */
    public void setChannel(int channel) {
        for (int i = 0; i < 4; i++) {
            if (i == channel - 1) {
                isChannel[i] = true;
            } else {
                isChannel[i] = false;
            }
        }
    }
}
