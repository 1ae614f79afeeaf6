/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no registry
 * serves: the type only (the app declares a field of it).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
