/*
 * Holds the data of a jump tagged open: a singleTop flag, a target page class, a parameter map and
 * an animator holder.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.PageSpec;

import java.util.HashMap;

public class OpenJump extends SiteJump {
	public boolean singleTop;
	public Class<? extends PageSpec> targetClass;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	public OpenJump() {
		super(SiteJumpType.open);
	}

	/**
	 * The argument top lands in singleTop; the no-argument form leaves it false.
	 */
	public OpenJump(Context $context, boolean top, Class<? extends PageSpec> target, HashMap<String, Object> new_params, AnimatorHolder new_animator) {
		super(SiteJumpType.open);
		this.context = $context;
		this.singleTop = top;
		this.targetClass = target;
		this.params = new_params;
		this.animator = new_animator;
	}
}
