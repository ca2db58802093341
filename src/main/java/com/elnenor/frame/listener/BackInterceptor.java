package com.elnenor.frame.listener;

/** The back interceptor as a functional interface (onBackPressed). */
public interface BackInterceptor extends com.elnenor.frame.callback.BackInterceptor {
    @Override
    boolean onBackPressed();
}
