// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker on the map; the
// stand-in map draws none.
package com.baidu.mapapi.map;

/**
 * Empty here; the real Marker has position and icon getters and setters.
 */
public class Marker {
}
