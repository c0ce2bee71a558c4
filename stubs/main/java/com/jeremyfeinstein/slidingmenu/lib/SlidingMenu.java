/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working
 * replacement with only the members this project calls. It holds a behind view (the menu) and
 * an above view (the content); toggle() shows or hides the menu over the content.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final RelativeLayout behind;
	private final RelativeLayout above;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int shadowWidth;
	private int shadowDrawable;
	private float behindScrollScale;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		above = new RelativeLayout(context);
		behind = new RelativeLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/** This replacement has no secondary (right-hand) menu. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else if (slidingEnabled) {
			showMenu();
		}
	}

	public void showMenu() {
		LayoutParams params = new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		behind.setVisibility(View.VISIBLE);
		behind.bringToFront();
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setSideNavigationWidth(int width) {
		behindWidth = width;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}
}
