/*
 * Holds the data of a jump tagged closePopup: a popup id, a parameter map and an animator holder.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;

import java.util.HashMap;

public class ClosePopupJump extends SiteJump {
	public int popupId;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	/**
	 * Sets only the tag; popupId stays 0 and the rest null until assigned.
	 */
	public ClosePopupJump() {
		super(SiteJumpType.closePopup);
	}

	public ClosePopupJump(Context $context, HashMap<String, Object> new_params, int popupID, AnimatorHolder new_animator) {
		super(SiteJumpType.closePopup);
		this.context = $context;
		this.params = new_params;
		this.popupId = popupID;
		this.animator = new_animator;
	}
}
