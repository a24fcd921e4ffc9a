/*
 * Holds one page of News items with a public totalcount; totalpage, page and pagesize are
 * package-private and have no accessors.
 */
package com.valvotro.ewt360.model.bean;

import java.util.List;

public class NewsListBean {
    public int totalcount;
    public List<News> list;
    int totalpage;
    int page;
    int pagesize;

    public static class News {
        public int id;
        public String title;
        public String imagepath;
        public String content;
        public int typeid;
    }
}
