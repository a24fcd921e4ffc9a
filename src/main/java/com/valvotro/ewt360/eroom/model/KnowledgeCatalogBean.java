/*
 * Catalogue tree filled from JSON, three levels deep: a first-level bean holds ChildNodesBean
 * entries, and each of those may hold KnowledgeCatalogChildren. Every level is Serializable, so a
 * whole tree can travel in an Intent or Bundle. Only the second level can be changed after
 * loading, through setChildNodes.
 */
package com.valvotro.ewt360.eroom.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A first-level knowledge point of a catalogue; leafNode 1 means it has no children. */
public class KnowledgeCatalogBean implements Serializable {
    private int id;
    private String title;
    private int leafNode;
    private ArrayList<ChildNodesBean> childNodes;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLeafNode() {
        return leafNode;
    }

    /**
     * Null when the JSON has no childNodes field, so callers check before iterating.
     */
    public ArrayList<ChildNodesBean> getChildNodes() {
        return childNodes;
    }

    /** A second-level knowledge point; its own children come on demand. */
    public static class ChildNodesBean implements Serializable {
        private int id;
        private String title;
        private int leafNode;
        private ArrayList<KnowledgeCatalogChildren> childNodes;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLeafNode() {
            return leafNode;
        }

        public ArrayList<KnowledgeCatalogChildren> getChildNodes() {
            return childNodes;
        }

        /**
         * Replaces the whole list and keeps the caller's list itself, so later changes to that
         * list show through this bean.
         */
        public void setChildNodes(ArrayList<KnowledgeCatalogChildren> childNodes) {
            this.childNodes = childNodes;
        }
    }
}
