package com.selroren.orienteering;

/**
 * 扫码后打开的网页界面, the same screen as ClickToWebActivity
 */
public class GoToWebActivity extends ClickToWebActivity {
}
