/*
 * Holds the data of a jump tagged openAndClosePopup: a keepOpen flag, a popup id, a popup page
 * class, a parameter map and an animator holder.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.PageSpec;

import java.util.HashMap;

public class OpenAndClosePopupJump extends SiteJump {
	public boolean keepOpen;
	public int popupId;
	public Class<? extends PageSpec> popupClass;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	public OpenAndClosePopupJump() {
		super(SiteJumpType.openAndClosePopup);
	}

	/**
	 * The boolean argument named open is stored in keepOpen; no other field is derived from it
	 * here.
	 */
	public OpenAndClosePopupJump(Context $context, boolean open, int new_popup_id, Class<? extends PageSpec> new_popup_class, HashMap<String, Object> new_params, AnimatorHolder new_animator) {
		super(SiteJumpType.openAndClosePopup);
		this.context = $context;
		this.keepOpen = open;
		this.popupId = new_popup_id;
		this.popupClass = new_popup_class;
		this.params = new_params;
		this.animator = new_animator;
	}
}
