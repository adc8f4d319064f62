/*
 * Stand-in for the analytics SDK's event types (the analytics service is not rebuilt here).
 */
package com.barton.log.ebarton;

public enum EventType {
    LOGIN,
    ABTEST,
    APP_LIST
}
