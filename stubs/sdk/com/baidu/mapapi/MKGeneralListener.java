// Stand-in for the Baidu map SDK 1.x: general event listener of a BMapManager (no events in this stand-in).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
