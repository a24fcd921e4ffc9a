/*
 * Turns JSON response strings into lists: course beans from data.list through a generic JSON
 * mapper, and grade range entities read field by field from the data array. Both methods log a
 * JSONException and return null if it occurs before the list is created, or the partly filled list
 * if it occurs inside the loop. Elements before the failing one are kept.
 */
package com.valvotro.ewt360.parser;

import android.content.Context;

import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.entity.GradeRegularItemEntity;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseParser {

    public static ArrayList<CourseBean> parseCourses(Context context, String json) {
        ArrayList<CourseBean> result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            result = new ArrayList<>(list.length());
            for (int i = 0; i < list.length(); i++) {
                // Each element is turned back into a string and handed to the mapper, so a bad
                // element fails in the mapper rather than here.
                String jsonStr = list.getJSONObject(i).toString();
                CourseBean bean = JsonUtils.parseObject(jsonStr, CourseBean.class);
                result.add(bean);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return result;
    }

    public static ArrayList<GradeRegularItemEntity>  parseGradeItems(String json){
        ArrayList<GradeRegularItemEntity> result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataarray = jsonObject.getJSONArray("data");
            result = new ArrayList<>(dataarray.length());
            for (int i = 0; i < dataarray.length(); i++) {
                JSONObject item = dataarray.getJSONObject(i);
                GradeRegularItemEntity entity = new GradeRegularItemEntity();
                // The opt getters don't throw on missing keys: typeid becomes 0, name and remark
                // an empty string, and regularmin and regularmax NaN.
                entity.typeid = item.optInt("typeid");
                entity.name = item.optString("name");
                entity.regularmin = item.optDouble("regularmin");
                entity.regularmax = item.optDouble("regularmax");
                entity.remark = item.optString("remark");
                result.add(entity);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return result;
    }
}
