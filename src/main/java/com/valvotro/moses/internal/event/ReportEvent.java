package com.valvotro.moses.internal.event;

/**
 * Carries no data: it asks every handler to upload what it has stored, below the threshold too.
 * Sent when the app goes to the background.
 */
public class ReportEvent extends BaseEvent {
}
