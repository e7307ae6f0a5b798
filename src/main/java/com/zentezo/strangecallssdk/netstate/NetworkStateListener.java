/*
 * Callback base with empty defaults; override only the network events needed.
 */
package com.zentezo.strangecallssdk.netstate;

import com.zentezo.strangecallssdk.util.NetworkUtils;

public class NetworkStateListener {
	public void onNetworkChanged(NetworkUtils.NetType info){}
	public void onNetworkLost(){}
}
