// Stand-in for the Baidu Location SDK (com.baidu.location, a host service no registry serves): receives location results.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
