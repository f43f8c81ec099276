/*
 * Drives a resend-code button through a countdown. Each tick disables the button and shows the
 * remaining seconds with the leading characters in red. onFinish re-enables it with a green
 * prompt. Nothing happens until the caller invokes start() inherited from CountDownTimer.
 */
package com.selroren.orienteering.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.selroren.orienteering.R;

public class CountDownTimerUtils extends CountDownTimer {

	private Button mButton;
	private Context context;

	/**
	 * 
	 * @param button
	 *            传递button过来
	 * @param millisInFuture
	 *            倒计时时间（总时间）
	 * @param countDownInterval
	 *            设置时间间隔
	 */

	public CountDownTimerUtils(Button button, long millisInFuture,
			long countDownInterval, Context context) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		this.context = context;

	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setClickable(false);
		// Integer division floors the seconds, so 59400 ms left shows as 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		mButton.setTextColor(Color.WHITE);
		SpannableString spannableString = new SpannableString(mButton
				.getText().toString());// 获取按钮上的文字
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// The red span covers characters 0 and 1: both digits for a two-digit count, but for 5
		// seconds it covers the digit plus the first suffix character.
		spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mButton.setText(spannableString);
	};

	@Override
	public void onFinish() {
		
		mButton.setText("重新获取验证码");
		mButton.setClickable(true);
		mButton.setTextColor(context.getResources().getColor(R.color.tv_title_green));
	}

}
