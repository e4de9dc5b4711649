/*
 * Shows the password-recovery form and lets the user leave it. The only wired action is the back
 * button, which finishes the activity and returns to the screen that launched it. Page visits are
 * reported to Baidu Mobile Statistics in onResume and onPause.
 */
package com.bralania.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;

public class FindBackPasswordActivity extends Activity {

	private Button back;
	private EditText email;
	private TextView sendMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backpassword);
		initView();
		hootUp();
	}

	private void initView() {
		back = (Button) this.findViewById(R.id.backBtn);
		email = (EditText) this.findViewById(R.id.email);
		sendMessage = (TextView) this.findViewById(R.id.sendMessage);

	}

	/**
	 * Must run after initView, since it dereferences the back field that initView fills.
	 */
	private void hootUp() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindBackPasswordActivity.this.finish();

			}
		});
		
	}

	@Override
	protected void onResume() {
		     StatService.onResume(this); //监测当前页面为FindBackPasswordActivity
		     
		     super.onResume();	
		    
	}

	@Override
	protected void onPause() {
		     StatService.onPause(this); //监测当前结束的页面为FindBackPasswordActivity
		     
		     super.onPause();
	}
}
