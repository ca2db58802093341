/*
 * Declares the shared-preference key under which the wallet path is stored.
 */
package com.elnenor.missionhall.Constant.intetact_gz;

public interface SpKey {
    /**
     * 钱袋的 path
     */
    String WALLET_ROAD = "wallet_road";
}
