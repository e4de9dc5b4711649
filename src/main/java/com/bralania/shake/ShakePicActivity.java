/*
 * Shows one picture fetched from the address in the PICURL extra, playing the down_up animation
 * once it arrives, and closes with a slide transition when the back button is pressed. The fetch
 * runs on a background thread and the result is applied on the UI thread.
 */
package com.bralania.shake;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.bralania.R;
import com.bralania.network.HttpRequest;

public class ShakePicActivity extends Activity implements View.OnClickListener{
    
    private Button back;
    
    private ImageView picimg;
    
    private Animation mAnimation;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shakepic);
        
        initView();
    }
    
    private void initView()
    {
        back = (Button)findViewById(R.id.common_button_left);
        back.setOnClickListener(this);
        picimg = (ImageView)findViewById(R.id.shakepic);
        final String url = getIntent().getStringExtra("PICURL");
        // The bitmap is fetched off the main thread and shown when it arrives. The address comes
        // from the PICURL extra set by the shake screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = HttpRequest.getItemPic(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets picimg to null, so a bitmap arriving after the screen is
                        // gone is dropped here.
                        if (picimg == null) {
                            return;
                        }
                        // The bitmap is set as the view's background rather than its image, so it
                        // is stretched to the view's bounds.
                        BitmapDrawable bd= new BitmapDrawable(bm);
                        picimg.setBackgroundDrawable(bd);
                        picimg.setVisibility(View.VISIBLE);
                        mAnimation = AnimationUtils.loadAnimation(ShakePicActivity.this, R.anim.down_up);
                        picimg.setAnimation(mAnimation);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.common_button_left:
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the view here is what lets the pending download see that the screen has closed.
        picimg = null;
    }
}
