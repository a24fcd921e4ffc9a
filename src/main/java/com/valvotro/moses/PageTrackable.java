package com.valvotro.moses;

import java.util.HashMap;

/**
 * A page whose page events carry the parameters it gives.
 */
public interface PageTrackable {
    HashMap<String, Object> getParams();
}
