/*
 * Test screen that shows a cloud-control view and logs each direction callback. It also has a
 * helper that fills memory with decoded bitmaps.
 */
package com.dramerio.anyan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.frame.lib.log.L;
import com.dramerio.anyan.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.view.view.CloudControlView;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {
	
	/**
	 * Holds strong references, so bitmaps added by testOOM stay reachable and are not reclaimed.
	 */
	private ArrayList<Bitmap> bits = new ArrayList<Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_test);
		
		CloudControlView cloud = (CloudControlView) this.findViewById(R.id.cloud);
		// Each callback only writes its own name to the log and takes no other action.
		cloud.setListener(new CloudControlView.CloudControlListener() {
			
			@Override
			public void onTop() {
				L.i("dramerio", "onTop");
				
			}
			
			@Override
			public void onStop() {
				L.i("dramerio", "onStop");
				
			}
			
			@Override
			public void onRight() {
				L.i("dramerio", "onRight");
			}
			
			@Override
			public void onLeft() {
				L.i("dramerio", "onLeft");
				
			}
			
			@Override
			public void onButtom() {
				L.i("dramerio", "onButtom");
				
			}
			
			@Override
			public void onBack() {
				L.i("dramerio", "onBack");
				
			}
		});
	}
	
	
	public void testOOM() {
		// Decodes the same drawable 100 times, each time into a separate Bitmap, so memory grows
		// with every pass.
		for(int i=0; i<100; i++) {
			Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.bg_dramerio_loading);
			bits.add(bit);
		}
	}
}
