/*
 * Walks a view tree so that touching anything other than an EditText hides the soft keyboard. It
 * attaches a touch listener to every non-EditText view and recurses into each ViewGroup's
 * children.
 */
package com.selroren.orienteering.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @desc 点击输入框以外的地方隐藏键盘
 */
public class HideKeyBoardUtil {

	public static void setupUI(View view, final Activity activity) {
		// EditTexts get no listener, so touching them still focuses them and shows the keyboard.
		if (!(view instanceof EditText)) {
			// setOnTouchListener replaces any touch listener the view already had.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					View focus = activity.getCurrentFocus();
					if (focus != null) {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
					// Returning false leaves the touch unconsumed, so clicks and scrolling still
					// work.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion covers nested groups. Children added later are not covered unless setupUI
			// runs again.
			for (int i = 0; i < group.getChildCount(); i++) {
				setupUI(group.getChildAt(i), activity);
			}
		}
	}
}
