// Stand-in for the Baidu map SDK: a map POI (this plain map has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
