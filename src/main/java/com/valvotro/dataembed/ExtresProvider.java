/*
 * Supplies optional extra JSON for page events. Returning null means no extras are added.
 */
package com.valvotro.dataembed;

import org.json.JSONObject;

public interface ExtresProvider {

    JSONObject extres();

}
