// Plain stand-in for the Baidu map SDK: a marker's icon (the map is not drawn, so it holds nothing).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
