/*
 * Base jump record: a type tag fixed at construction and an Android context.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

public class SiteJump {
	public SiteJumpType jumpType;
	public Context context;
	public SiteJump(SiteJumpType jump_type){
		jumpType = jump_type;
	}
}
