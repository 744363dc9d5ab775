// Plain stand-in for the Baidu map SDK: a change of the map status (a new centre, or a whole status), for a
// map that is not drawn.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
