/*
 * Root of all events; Serializable so they can travel as intent extras in EventBroadcaster.
 */
package com.valvotro.moses.internal.event;

import java.io.Serializable;

public class BaseEvent implements Serializable { }
