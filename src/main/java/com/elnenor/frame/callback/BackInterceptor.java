package com.elnenor.frame.callback;

/**
 * Asked on a back press; true when it handled the press. One job under three method names: an
 * implementor overrides the one it uses, and each default passes on to the next name, so any of
 * the three reaches that override.
 */
public interface BackInterceptor {
    default boolean onBackPressed() {
        return intercept();
    }

    default boolean intercept() {
        return interceptBack();
    }

    default boolean interceptBack() {
        return onBackPressed();
    }
}
