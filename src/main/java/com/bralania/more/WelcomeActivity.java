/*
 * Shows the welcome layout; the start button opens the map screen and finishes this one, so Back
 * from the map does not return here.
 */
package com.bralania.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralania.R;
import com.bralania.home.Home_Map_Activity;

/**
 * 首次启动的欢迎页，开始按钮进入地图首页
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, Home_Map_Activity.class));
				finish();
			}
		});
	}

}
