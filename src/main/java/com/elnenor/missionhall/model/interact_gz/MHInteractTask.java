/*
 * Bundles a protocol string, an int request code and an AppCompatActivity reference into one
 * mutable object; the constructor fills all three, the setters can replace any of them later, and
 * nothing is checked.
 */
package com.elnenor.missionhall.model.interact_gz;

import android.support.v7.app.AppCompatActivity;

public class MHInteractTask
{
    //调用的协议
    private String protocol;
    //请求码
    private int requestCode;
    //需要传的对象
    private android.support.v7.app.AppCompatActivity appCompatActivity;

    public MHInteractTask(String protocol, int requestCode, AppCompatActivity appCompatActivity)
    {
        this.protocol = protocol;
        this.requestCode = requestCode;
        // Stores the activity reference itself, so this object keeps that activity reachable for
        // as long as it is held.
        this.appCompatActivity = appCompatActivity;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public void setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
    }

    public AppCompatActivity getAppCompatActivity()
    {
        return appCompatActivity;
    }

    public void setAppCompatActivity(AppCompatActivity appCompatActivity)
    {
        this.appCompatActivity = appCompatActivity;
    }
}
