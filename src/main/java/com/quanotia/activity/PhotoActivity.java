/*
 * Shows one image from the "urls" list passed in the Intent, chosen by the "index" extra, through
 * the shared ImageLoader.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看图片
 */
public class PhotoActivity extends Activity{

	int index = -1;
	List urls;
	
	public void do_back(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Any exception while setting up, including during super.onCreate, is caught and ignored.
		try{			
			super.onCreate(savedInstanceState);
			setContentView(LayoutIds.activity_photo);
			urls = this.getIntent().getStringArrayListExtra("urls");
			index = this.getIntent().getIntExtra("index", -1);
			Logger.log("-------PhotoActivity--------");
			ImageView imgPhoto = (ImageView)findViewById(ViewIds.img_photo);
			// An empty list leaves the ImageView blank. Otherwise the image at index is loaded
			// with the shared ApplicationContext.imageOptions.
			if(urls.size() > 0){
				String url = (String)urls.get(index);
				Logger.log("-------PhotoActivity--------" + url);
				ImageLoader.getInstance().displayImage(url, imgPhoto,
			        ApplicationContext.imageOptions);
			}
		}
		catch(Exception e){			
		}
	}
}
