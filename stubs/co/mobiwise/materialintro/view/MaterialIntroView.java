/*
 * Stand-in for co.mobiwise.materialintro's MaterialIntroView (the library is not served here).
 * Builder.show() adds, after the delay given, a full-window dimmed frame to the activity's decor
 * view with the info text placed just below the target (or above it when the target sits in the
 * lower half of the window). A tap anywhere removes the frame and, with performClick(true),
 * clicks the target. A usage id is shown once per app: later show() calls with it do nothing.
 * Dot, icon and fade options are kept but nothing is animated.
 */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

	private static final String PREFERENCES = "material_intro_stand_in";

	private final TextView infoView;
	private View target;
	private FocusGravity focusGravity = FocusGravity.CENTER;
	private Focus focusType = Focus.ALL;
	private boolean performClick;
	private boolean dotAnimation;
	private boolean iconEnabled = true;
	private boolean fadeAnimation;
	private long delayMillis;
	private String usageId;

	private MaterialIntroView(Context context) {
		super(context);
		setBackgroundColor(Color.argb(0xb0, 0, 0, 0));
		setClickable(true);
		infoView = new TextView(context);
		infoView.setTextColor(Color.BLACK);
		infoView.setBackgroundColor(Color.WHITE);
		int pad = dp(12);
		infoView.setPadding(pad, pad, pad, pad);
		addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public View getTarget() {
		return target;
	}

	public CharSequence getInfoText() {
		return infoView.getText();
	}

	/** Removes the frame from the window; with performClick(true) the target is then clicked. */
	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent == null) {
			return;
		}
		parent.removeView(this);
		if (performClick && target != null) {
			target.performClick();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (target == null) {
			return;
		}
		int[] here = new int[2];
		int[] there = new int[2];
		getLocationInWindow(here);
		target.getLocationInWindow(there);
		int targetLeft = there[0] - here[0];
		int targetTop = there[1] - here[1];
		int targetWidth = target.getWidth();
		int targetHeight = target.getHeight();
		int width = right - left;
		int height = bottom - top;
		int w = infoView.getMeasuredWidth();
		int h = infoView.getMeasuredHeight();
		int margin = dp(16);

		int anchorX;
		if (focusGravity == FocusGravity.LEFT) {
			anchorX = targetLeft + targetWidth / 4;
		} else if (focusGravity == FocusGravity.RIGHT) {
			anchorX = targetLeft + targetWidth * 3 / 4;
		} else {
			anchorX = targetLeft + targetWidth / 2;
		}
		int x = Math.max(0, Math.min(width - w, anchorX - w / 2));
		int y;
		if (targetTop + targetHeight / 2 < height / 2) {
			y = targetTop + targetHeight + margin;
		} else {
			y = targetTop - margin - h;
		}
		y = Math.max(0, Math.min(height - h, y));
		infoView.layout(x, y, x + w, y + h);
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private void showOn(final Activity activity) {
		if (usageId != null) {
			SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			if (preferences.getBoolean(usageId, false)) {
				return;
			}
			preferences.edit().putBoolean(usageId, true).apply();
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || getParent() != null) {
					return;
				}
				ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
				decor.addView(MaterialIntroView.this,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}, delayMillis);
	}

	public static class Builder {
		private final Activity activity;
		private final MaterialIntroView view;

		public Builder(Activity activity) {
			this.activity = activity;
			this.view = new MaterialIntroView(activity);
		}

		public Builder enableDotAnimation(boolean enable) {
			view.dotAnimation = enable;
			return this;
		}

		public Builder enableIcon(boolean enable) {
			view.iconEnabled = enable;
			return this;
		}

		public Builder setFocusGravity(FocusGravity gravity) {
			view.focusGravity = gravity;
			return this;
		}

		public Builder setFocusType(Focus focus) {
			view.focusType = focus;
			return this;
		}

		public Builder setDelayMillis(int millis) {
			view.delayMillis = millis;
			return this;
		}

		public Builder enableFadeAnimation(boolean enable) {
			view.fadeAnimation = enable;
			return this;
		}

		public Builder performClick(boolean performClick) {
			view.performClick = performClick;
			return this;
		}

		public Builder setInfoText(String text) {
			view.infoView.setText(text);
			return this;
		}

		public Builder setTarget(View target) {
			view.target = target;
			return this;
		}

		public Builder setUsageId(String usageId) {
			view.usageId = usageId;
			return this;
		}

		/** Shows the frame after the delay (see the class comment) and returns it. */
		public MaterialIntroView show() {
			view.showOn(activity);
			return view;
		}
	}
}
