package com.selroren.orienteering;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 网页界面: shows the page at the "webSite" extra under the "title" extra
 */
public class ClickToWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView wv_web = (WebView) findViewById(R.id.wv_web);
		// Links open inside this screen rather than in a browser.
		wv_web.setWebViewClient(new WebViewClient());
		wv_web.loadUrl(getIntent().getStringExtra("webSite"));
	}
}
