/*
 * Collects action records in a list and serializes them as a JSON array, one element per record in
 * insertion order. Adding and removing lock on this object, while the other members read or clear
 * the list directly.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

public class ActionDatasInfo extends JsonArrayNode {
    private static final Logger logger = LoggerFactory.getLogger();
    private Collection<ActionData> actionDatas = new ArrayList<ActionData>();

    public synchronized void addActionData(ActionData mActionData) {
        actionDatas.add(mActionData);
    }

    public synchronized void removeActionData(ActionData mActionData) {
        actionDatas.remove(mActionData);
    }

    public void clearActionDatas() {
        actionDatas.clear();
    }

    @Override
    public JsonArray toJsonArray() {

        JsonArray actionArray = new JsonArray();

        // Each record contributes whatever its own toJson returns, and an empty list yields an
        // empty array.
        for (ActionData action : actionDatas) {
            actionArray.add(action.toJson());
        }

        return actionArray;
    }

    /**
     * Hands out the backing list itself, so changes made through it show up in later serialization
     * and counts.
     */
    public Collection<ActionData> getActionDatas() {
        return actionDatas;
    }

    public int getActionDataCount() {
        return actionDatas.size();
    }

    @Override
    public String toString() {
        return "ActionDatas{" +
                "actionDatas=" + actionDatas +
                '}';
    }


}
