package com.valvotro.ewt360.eroom.model;

import java.io.Serializable;
import java.util.List;

/** One filter row of the course screen (e.g. grade, teacher) with its choices. */
public class KnowledgeFilters implements Serializable {
    private String name;
    private List<FieldsBean> fields;

    public String getName() {
        return name;
    }

    public List<FieldsBean> getFields() {
        return fields;
    }

    public static class FieldsBean implements Serializable {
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
