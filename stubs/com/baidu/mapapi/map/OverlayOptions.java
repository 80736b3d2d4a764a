// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): what is drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
