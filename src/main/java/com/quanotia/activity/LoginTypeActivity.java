/*
 * Lets the user pick a subject type and lays out five buttons in proportion to the screen width.
 * Tapping a button splits its tag into AppConstants.appCode and displayName and closes the screen.
 */
package com.quanotia.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.util.AppConstants;

/**
 * 科目类型
 */
public class LoginTypeActivity extends BaseActivity {

	Context context;

	Button btnAqjs;

	Button btnCenter;

	Button btnJspx;

	Button btnJxjy;

	Button btnQynx;

	public void do_click(View v) {

		// The first two characters of the tag become appCode, and everything from index 3 becomes
		// displayName, so the character at index 2 is skipped. For example, "cx:Name" gives "cx"
		// and "Name".
		AppConstants.appCode = v.getTag().toString().substring(0, 2);
		AppConstants.displayName = v.getTag().toString().substring(3);
		finish();
	}

	float gap;

	int screenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_login_type);
		context = this;

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		screenWidth = wm.getDefaultDisplay().getWidth();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The gap is 10 dp in pixels. With density 3 it is 30.
		gap = metrics.density * 10;
		btnCenter = (Button) findViewById(ViewIds.btn_center);
		btnJspx = (Button) findViewById(ViewIds.btn_jspx);
		btnJxjy = (Button) findViewById(ViewIds.btn_jxjy);
		btnQynx = (Button) findViewById(ViewIds.btn_qynx);
		btnAqjs = (Button) findViewById(ViewIds.btn_aqjs);

		RelativeLayout.LayoutParams paramsJspx=(RelativeLayout.LayoutParams) btnJspx.getLayoutParams();
		// With u = (screenWidth - 3*gap)/3, these wide buttons are 2u by 2u*190/400. For
		// screenWidth 1080 and gap 30, u is 330, so the size is 660 by 313.
		paramsJspx.width=(int)((screenWidth-3*gap)/3*2);
		paramsJspx.height=(int)((screenWidth-3*gap)/3*2/400*190);
		
		Log.e("",paramsJspx.width+"--"+paramsJspx.height+"--"+gap);
		btnJspx.setLayoutParams(paramsJspx);
		
		RelativeLayout.LayoutParams paramsJxjy=(RelativeLayout.LayoutParams) btnJxjy.getLayoutParams();
		// The tall buttons are u by u*350/190, so a u of 330 gives 330 by 607.
		paramsJxjy.width=(int)((screenWidth-3*gap)/3);
		paramsJxjy.height=(int)((screenWidth-3*gap)/3/190*350);
		btnJxjy.setLayoutParams(paramsJxjy);
		
		RelativeLayout.LayoutParams paramsQynx=(RelativeLayout.LayoutParams) btnQynx.getLayoutParams();
		paramsQynx.width=(int)((screenWidth-3*gap)/3);
		paramsQynx.height=(int)((screenWidth-3*gap)/3/190*350);
		btnQynx.setLayoutParams(paramsQynx);
		
		RelativeLayout.LayoutParams paramsAqjs=(RelativeLayout.LayoutParams) btnAqjs.getLayoutParams();
		paramsAqjs.width=(int)((screenWidth-3*gap)/3*2);
		paramsAqjs.height=(int)((screenWidth-3*gap)/3*2/400*190);
		btnAqjs.setLayoutParams(paramsAqjs);
		
		RelativeLayout.LayoutParams paramsCenter=(RelativeLayout.LayoutParams) btnCenter.getLayoutParams();
		// The centre button fills the space left between the others: width 660 - 30 - 330 = 300
		// and height 607 - 313 - 30 = 264 in the example above.
		paramsCenter.width=(int) (paramsJspx.width - gap - paramsJxjy.width);
		paramsCenter.height=(int) (paramsJxjy.height- paramsJspx.height - gap);
		btnCenter.setLayoutParams(paramsCenter);
	}
}
