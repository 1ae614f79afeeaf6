/*
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model), which no registry serves: the
 * type only (the app declares a field of it).
 */
package com.baidu.mapapi.model;

public class LatLng {
}
