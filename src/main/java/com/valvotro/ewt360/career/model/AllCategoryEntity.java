/*
 * Two-level category tree: a list of Parent groups, each with display fields and a childlist of
 * Child occupation entries, kept by @Keep from shrinker renaming.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AllCategoryEntity {

    public ArrayList<Parent> list;

    @Keep
    public static class Parent {
        public String classname;
        public String icon;
        public int id;
        public String imgurl;
        public ArrayList<Child> childlist;
    }

    @Keep
    public static class Child {
        public int classid;
        public int id;
        public String occupationname;
    }

}
