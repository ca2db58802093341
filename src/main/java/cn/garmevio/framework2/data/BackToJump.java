/*
 * Holds the data of a jump tagged backTo: a target page class, a parameter map and an animator
 * holder, each stored as passed.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.PageSpec;

import java.util.HashMap;

public class BackToJump extends SiteJump {
	public Class<? extends PageSpec> targetClass;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	/**
	 * Sets only the tag; the other fields stay null until assigned.
	 */
	public BackToJump() {
		super(SiteJumpType.backTo);
	}

	public BackToJump(Context $context, Class<? extends PageSpec> target, HashMap<String, Object> new_params, AnimatorHolder new_animator) {
		super(SiteJumpType.backTo);
		this.context = $context;
		this.targetClass = target;
		this.params = new_params;
		this.animator = new_animator;
	}
}
