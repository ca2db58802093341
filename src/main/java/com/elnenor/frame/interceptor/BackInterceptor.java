package com.elnenor.frame.interceptor;

/** The back interceptor as a functional interface (onBackPressed). */
public interface BackInterceptor extends com.elnenor.frame.callback.BackInterceptor {
    @Override
    boolean onBackPressed();
}
