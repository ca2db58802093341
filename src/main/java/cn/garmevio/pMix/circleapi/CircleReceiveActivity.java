/*
 * Gets the circle share API with the same argument 5 that PlatformSharer.shareToCircle uses, and
 * hands it this activity's launching intent and the activity itself so it can process the share
 * result.
 */
package cn.garmevio.pMix.circleapi;

import android.app.Activity;
import android.os.Bundle;

import com.garnefen.cn.circlesdk.CircleShareApi;
import com.garnefen.cn.circlesdk.CircleShareProvider;

public class CircleReceiveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CircleShareApi circleShareApi = CircleShareProvider.getShare(this, 5);
		circleShareApi.handleResult(getIntent(), this);
	}
}
