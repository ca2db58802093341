/*
 * Receives connectivity broadcasts, checks whether Wi-Fi or mobile data is connected, and passes
 * the result as one boolean to a listener registered beforehand. With no listener set, it only
 * writes the log line.
 */
package cn.garmevio.pMix.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 广播接收器，用来监听网络变化的
 * onReceive中是监听到网络变化所要执行的代码
 * */
public class NetReceiver extends BroadcastReceiver {

    /**
     * Gets the connected or disconnected result. It stays null until setOnNetChangeListener is
     * called; until then onReceive only logs.
     */
    private NetChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取手机的网络连接服务
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.d("NetReceiver", "onReceive: manager = " + manager);
        // Without the connectivity service, the listener is not notified at all, not even with
        // false.
        if (manager != null) {
            // 没有对应网络类型的设备（如仅WiFi平板）返回null
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            // Either network in CONNECTED is enough: Wi-Fi DISCONNECTED with mobile CONNECTED
            // gives true. A network type the device lacks counts as not connected.
            boolean isConnected = false;
            if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                isConnected = true;
            }
            if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState) {
                isConnected = true;
            }
            if (isConnected) {
                //网络连接成功
                Log.d("NetReceiver", "onReceive: 网络连接成功");
                if (listener != null) {
                    listener.onNetChanged(true);
                }
            } else {
                //网络连接断开
                Log.d("NetReceiver", "onReceive: 手机没有任何的网络");
                if (listener != null) {
                    listener.onNetChanged(false);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns notifications off again.
     */
    public  void setOnNetChangeListener(NetChangeListener listener){
        this.listener=listener;
    }

    public interface NetChangeListener{
        public  void onNetChanged(boolean isConnected);
    }

}
