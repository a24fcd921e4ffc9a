/*
 * Converts a comment-list response into CommentMainItemEntity objects, one per element of its
 * "data" array, filling the full set of fields only for entries whose AppType is below 2.
 */
package com.valvotro.ewt360.eroom.parse.json;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.eroom.model.CommentMainItemEntity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser {

    public static ArrayList<CommentMainItemEntity> parseComments(String json) {

        ArrayList<CommentMainItemEntity> mCommentItemEntities = null;
        // Only JSONException is caught: a malformed string or a missing "data" array returns null,
        // while a failure on a later element returns the list holding the earlier entries.
        try {

            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.getJSONArray("data");
            mCommentItemEntities = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CommentMainItemEntity commentMainItemEntity = new CommentMainItemEntity(0);
                // optInt yields 0 when AppType is absent, so such entries count as type 0 and get
                // every field below.
                commentMainItemEntity.type = jsonObject.optInt(
                        "AppType");

                // Entries with AppType 2 or more are still added to the list, but carry only their
                // type.
                if (commentMainItemEntity.type < 2) {
                    commentMainItemEntity.postId = jsonObject.optInt("ID");
                    commentMainItemEntity.id = jsonObject.optString("UserID");
                    // The avatar address is the avatarUrl() prefix with the user id string
                    // appended, so user id "123" gives the prefix followed by "123".
                    commentMainItemEntity.pictureUrl = ApiUrls
                            .avatarUrl()
                                    + commentMainItemEntity.id;
                    commentMainItemEntity.strContent = jsonObject.optString("Contents");
                    if (commentMainItemEntity.type < 3) {
                        commentMainItemEntity.realName = jsonObject.optString("RealName");
                    } else {
                        commentMainItemEntity.realName = "wait value";
                    }
                    commentMainItemEntity.praiseNumber = jsonObject.optInt("Up");
                    commentMainItemEntity.replyNumber = jsonObject.optInt("Rep");
                    commentMainItemEntity.timeComment = jsonObject.optString("AddTime");
                    commentMainItemEntity.meIsPraise = jsonObject.optInt("IsMyUp");
                    commentMainItemEntity.provinceId = jsonObject.optString("Provincecode");
                    commentMainItemEntity.CourseId = jsonObject.optString("CourseID");
                }

                mCommentItemEntities.add(commentMainItemEntity);

            }

        } catch (JSONException e) {
            Logger.e(e);
        }
        return mCommentItemEntities;

    }

}
