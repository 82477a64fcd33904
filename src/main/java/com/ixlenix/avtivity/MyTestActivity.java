/*
 * Toggles a frame animation on an image. One tap starts the ImageView's drawable, which must be an
 * AnimationDrawable for the cast in onCreate to work, and the next tap stops it. isPlaying records
 * which of the two the next tap will do.
 */
package com.ixlenix.avtivity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;

public class MyTestActivity extends BaseActivity {

	private AnimationDrawable ad;
	private ImageView imageView;
	boolean isPlaying = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		imageView = (ImageView) findViewById(R.id.imageView);
		//获取AnimationDrawable
	    ad = (AnimationDrawable)imageView.getDrawable();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPlaying){
					ad.stop();
					isPlaying = false;
				}else{
				    start(v);
				    isPlaying = true;
				}
			}
		});
	}
	
	
    public void start(View v) {
        //开启帧动画
		if(ad.isRunning()){
			ad.stop();
		}
        ad.start();
    }

}
