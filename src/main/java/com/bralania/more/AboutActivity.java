/*
 * Shows the about layout; its back button closes the screen with a slide-in-from-left,
 * slide-out-to-right transition.
 */
package com.bralania.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bralania.R;

/**
 * 关于页面，返回按钮关闭
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so these animations replace the default closing
				// transition.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

}
