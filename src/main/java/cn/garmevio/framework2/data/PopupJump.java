/*
 * Holds the data of a jump tagged popup: the popup page class, a parameter map and an animator
 * holder.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.PageSpec;

import java.util.HashMap;

public class PopupJump extends SiteJump {
	public Class<? extends PageSpec> popupClass;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	public PopupJump() {
		super(SiteJumpType.popup);
	}

	/**
	 * The argument target is stored in popupClass, not in a field named for a target.
	 */
	public PopupJump(Context $context, Class<? extends PageSpec> target, HashMap<String, Object> new_params, AnimatorHolder new_animator) {
		super(SiteJumpType.popup);
		this.context = $context;
		this.popupClass = target;
		this.params = new_params;
		this.animator = new_animator;
	}
}
