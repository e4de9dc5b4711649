/*
 * Shows the user service agreement in a scrollable TextView, with a back button that simply
 * finishes the activity.
 */
package com.bralania.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralania.R;

public class UserServiceAgreementActivity extends Activity {
	private Button back;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuxieyi);
		back = (Button) findViewById(R.id.backBtn);
		text = (TextView)findViewById(R.id.yonghu);
		//加这一句,让XML文件里的TextView自行规划好布局以后滚得起来
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Closes the screen without sending any result back.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
