/*
 * Accumulates socket records in a list and serializes them as a JSON array, one element per record
 * in insertion order, through each record's toJson.
 */
package com.networkbench.agent.impl.socket;

import com.networkbench.agent.impl.data.SocketData;
import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

public class SocketDatasInfo extends JsonArrayNode {
    private Collection<SocketData> socketDatas = new ArrayList<SocketData>();

    @Override
    public JsonArray toJsonArray() {

        JsonArray array = new JsonArray();

        for (SocketData data : socketDatas) {
            array.add(data.toJson());
        }

        return array;
    }

    public void addSocketData(SocketData mSocketData) {
        // The lock is taken on the record being added, not on this object or on the list.
        synchronized (mSocketData) {
            socketDatas.add(mSocketData);
        }
    }

    /**
     * Serializing after clearing yields an empty array.
     */
    public void clearSocketDatas() {
        socketDatas.clear();
    }

    public int getSocketDataCount() {
        return socketDatas.size();
    }

    @Override
    public String toString() {
        return "SocketDatasInfo{" +
                "SocketDatas=" + socketDatas +
                '}';
    }
}
