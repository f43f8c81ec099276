/*
 * Shows the order key received in the intent and pays it when the button is clicked. The title
 * bar's back arrow finishes the activity. The toast says whether PaymentService reported the order
 * as paid.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selroren.orienteering.payment.PaymentService;

/**
 * 确认支付: pays the order given by the "keyvalueOrder" extra
 */
public class ConfirmPaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmpayment);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("确认支付");
		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Final so the click listener can capture it. If the extra is missing, the key is null and
		// string concatenation shows it as "null".
		final String keyvalueOrder = getIntent().getStringExtra("keyvalueOrder");
		TextView tv_payment_order = (TextView) findViewById(R.id.tv_payment_order);
		tv_payment_order.setText("订单: " + keyvalueOrder);
		Button bt_pay = (Button) findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs on the main thread inside the click. Each click calls pay again with the
				// same key, and the returned flag alone picks which toast text is shown.
				boolean paid = PaymentService.pay(keyvalueOrder);
				Toast.makeText(ConfirmPaymentActivity.this, paid ? "支付成功" : "订单未支付", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
