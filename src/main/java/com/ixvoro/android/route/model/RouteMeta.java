/*
 * Holds one route entry: path, group, destination class and RouteType. It is built through the
 * constructor or build and changed through setters that return this, so calls chain. RouteCenter
 * reads getDestination and getRouteType from it to fill a Postcard when a path is found in the
 * table.
 */
package com.ixvoro.android.route.model;

import com.ixvoro.android.route.enums.RouteType;

/**
 * One route table entry: path, group, destination class and route type.
 */
public class RouteMeta {
    private String path;
    private String group;
    private Class<?> destination;
    private RouteType routeType;

    /**
     * Leaves every field null until the setters fill it.
     */
    public RouteMeta() {
    }

    public RouteMeta(String path, String group, Class<?> destination, RouteType routeType) {
        this.path = path;
        this.group = group;
        this.destination = destination;
        this.routeType = routeType;
    }

    /**
     * Static factory equal to the four-argument constructor.
     */
    public static RouteMeta build(String path, String group, Class<?> destination, RouteType routeType) {
        return new RouteMeta(path, group, destination, routeType);
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns this so calls chain, as in new RouteMeta().setPath(p).setGroup(g).
     */
    public RouteMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public RouteMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public RouteMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    public RouteMeta setRouteType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    @Override
    public String toString() {
        return "RouteMeta{path='" + path + "', group='" + group + "', destination=" + destination
                + ", routeType=" + routeType + '}';
    }
}
