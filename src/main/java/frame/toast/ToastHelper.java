/*
 * Shows short toasts through one lazily built, shared Toast whose custom layout holds the message
 * text view. Each show method builds the toast on first use, then sets the text, the gravity and
 * offset, and shows it. createToast must run before messageView is touched, because it is the only
 * place that assigns it; all callers share the single toast and its text view.
 */
package frame.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.pMix.R;

public class ToastHelper {
	private static Toast toast;
	private static TextView messageView;

	public static void showAtBottom(Context context, String message) {
		if (toast == null) {
			toast = createToast(context);
		}

		messageView.setText(message);
		toast.setGravity(Gravity.BOTTOM, 0, (int) context.getResources().getDimension(R.dimen.yy_250));
		toast.show();
	}

	public static void showWithGravity(Context context, String message, int gravity) {
		if (toast == null) {
			toast = createToast(context);
		}

		messageView.setText(message);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void showWithOffset(Context context, String message, int xOffset, int yOffset) {
		if (toast == null) {
			toast = createToast(context);
		}

		messageView.setText(message);
		toast.setGravity(Gravity.TOP, xOffset, yOffset);
		toast.show();
	}

	private static Toast createToast(Context context) {
		// Uses the application context so that the static Toast does not hold on to the calling
		// Activity.
		context = context.getApplicationContext();
		Toast toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
		messageView = (TextView) view.findViewById(R.id.tv_msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}
}
