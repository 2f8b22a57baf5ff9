/*
 * Animates the children of a fan-out menu container. startAnimationsIn shows each child and moves
 * it from near the parent button to its laid-out position while spinning it from -270 to 0
 * degrees, staggered by index. startAnimationsOut plays the reverse and turns off clicks and focus
 * when each child's animation ends. The start point is worked out from each child's leftMargin and
 * bottomMargin plus the shared xOffset and yOffset, which initOffset rescales for the screen
 * density.
 */
package com.autonavi.cvc.app.aac.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 扇形菜单动画: 子按钮从父按钮所在的左下角展开和收回. 子按钮的位置由它在容器中的
 * leftMargin / bottomMargin 决定.
 */
public class PathMenuAnimations {
	/**
	 * Pixel offsets used until initOffset is called; they are shared by every menu.
	 */
	private static int xOffset = 15;
	private static int yOffset = -13;

	/** 按屏幕密度计算父按钮中心的偏移 */
	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Density 1.5 gives xOffset 16 and yOffset -13, and density 1 gives 10 and -8, after
		// truncation.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		// Fill-after keeps the final angle once the animation ends.
		rotate.setFillAfter(true);
		return rotate;
	}

	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			child.setFocusable(true);
			// A child without margin parameters cannot be placed by its margins, so it is shown
			// and made clickable but not animated.
			if (!(child.getLayoutParams() instanceof MarginLayoutParams))
				continue;
			MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			AnimationSet set = new AnimationSet(false);
			// The child starts leftMargin minus xOffset to the left and bottomMargin plus yOffset
			// below its own position, which is near the container's lower-left corner, and it ends
			// at its laid-out position.
			Animation move = new TranslateAnimation(-mlp.leftMargin + xOffset, 0F,
					mlp.bottomMargin + yOffset, 0F);
			move.setInterpolator(new OvershootInterpolator(2F));
			set.addAnimation(getRotateAnimation(-270, 0, durationMillis));
			set.addAnimation(move);
			set.setDuration(durationMillis);
			set.setFillAfter(true);
			// Integer division: with 4 children the start delays are 0, 25, 50 and 75 ms.
			set.setStartOffset(i * 100 / count);
			child.startAnimation(set);
		}
	}

	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			// Children without margin parameters are skipped entirely here, so they stay clickable
			// and focusable.
			if (!(child.getLayoutParams() instanceof MarginLayoutParams))
				continue;
			MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			AnimationSet set = new AnimationSet(false);
			Animation move = new TranslateAnimation(0F, -mlp.leftMargin + xOffset,
					0F, mlp.bottomMargin + yOffset);
			move.setInterpolator(new AnticipateInterpolator(2F));
			set.addAnimation(getRotateAnimation(0, -270, durationMillis));
			set.addAnimation(move);
			set.setDuration(durationMillis);
			set.setFillAfter(true);
			// The stagger is reversed, so the last child starts first: with 4 children the delays
			// are 75, 50, 25 and 0 ms.
			set.setStartOffset((count - 1 - i) * 100 / count);
			set.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Fill-after only moves the drawing, while the touch area stays at the layout
				// position, so clicks and focus are turned off here and visibility is left
				// unchanged.
				public void onAnimationEnd(Animation animation) {
					child.setClickable(false);
					child.setFocusable(false);
				}
			});
			child.startAnimation(set);
		}
	}
}
