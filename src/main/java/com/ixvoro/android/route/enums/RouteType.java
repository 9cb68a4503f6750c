package com.ixvoro.android.route.enums;

/**
 * Kind of a route's destination. Only ACTIVITY routes navigate.
 */
public enum RouteType {
    ACTIVITY,
    UNKNOWN
}
