/*
 * Serializes a location as a five-element JSON array of name, type, source, latitude and
 * longitude. The coordinates come from the shared timing state's current location when one exists.
 * Otherwise they come from the values last stored through the setters or by an earlier
 * serialization.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.agent.impl.timing.TimingState;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class LocationInfo extends JsonArrayNode {
    private static final Logger logger = LoggerFactory.getLogger();
    private String locationName;
    private int locationType;
    private String locationSource;
    private double latitude;
    private double longitude;


    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(locationName));
        array.add(new JsonPrimitive(Integer.valueOf(locationType)));
        array.add(new JsonPrimitive(locationSource));
        // The fetched coordinates overwrite the fields, so they persist and are reused by later
        // calls when no location is available.
        if (TimingState.getInstance().getLocation() != null)
            try{
                latitude = TimingState.getInstance().getLocation().getLatitude();
                longitude = TimingState.getInstance().getLocation().getLongitude();
            }catch(Exception e){
                logger.error("location is not null,but getLatitude() or getLongtitude() occur an error ",e);
            }
        // Latitude and longitude are 0.0 if they were never set and never read from a location.
        array.add(new JsonPrimitive(Double.valueOf(latitude)));
        array.add(new JsonPrimitive(Double.valueOf(longitude)));
        return array;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
