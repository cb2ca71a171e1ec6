// Stand-in for the netmonitor library module (not in the tree, not served): the callback that
// NetStateReceiver tells about connectivity changes.
package com.dalnotro.netmonitorlibrary.netStateLib;

public interface NetChangeObserver {

    void onNetConnected(NetUtils.NetType type);

    void onNetDisConnect();
}
