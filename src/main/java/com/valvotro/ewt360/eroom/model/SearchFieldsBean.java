/*
 * JSON shape of the search screen's options: sortFilter wraps a list of name and value sort
 * choices, and selectFilter wraps KnowledgeFilters rows, the same type the course screen's filters
 * use. Either wrapper, or the list inside it, is null when the JSON leaves it out.
 */
package com.valvotro.ewt360.eroom.model;

import java.util.ArrayList;
import java.util.List;

/** The sort choices and filter rows offered on the search result screen. */
public class SearchFieldsBean {
    private SearchSortFilter sortFilter;
    private SearchSelectFilter selectFilter;

    public SearchSortFilter getSortFilter() {
        return sortFilter;
    }

    public SearchSelectFilter getSelectFilter() {
        return selectFilter;
    }

    public static class SearchSortFilter {
        private List<Value> value;

        public List<Value> getValue() {
            return value;
        }

        public static class Value {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class SearchSelectFilter {
        private ArrayList<KnowledgeFilters> value;

        public ArrayList<KnowledgeFilters> getValue() {
            return value;
        }
    }
}
