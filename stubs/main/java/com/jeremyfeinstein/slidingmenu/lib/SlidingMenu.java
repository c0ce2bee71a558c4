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
	private int behindOffset;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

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

	/** The menu opens through toggle() only; there is no dragging to set a touch mode for. */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setSideNavigationWidth(int width) {
		behindWidth = width;
	}

	/** This replacement draws no shadow, scroll effect or fade; these settings are accepted only. */
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}
}
