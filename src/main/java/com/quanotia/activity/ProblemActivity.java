/*
 * Collects a question's text, an optional type and up to four photos, then posts them as an
 * encrypted JSON request. Photo requests start from the photo dialog, which gets this activity as
 * its click listener: a gallery pick returns with request code 0 and a camera shot with request
 * code 1. onActivityResult turns either result into a file path, tries to compress it into a
 * numbered copy, adds a preview row with a delete button and appends the path to imagePaths.
 * Delete clicks remove both the row and its path, and do_askProblem validates the text with
 * checkContent before base64-encoding the listed photos.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.quanotia.app.R;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.custom.SelectPhotoDialog;
import com.quanotia.util.BitmapUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves the dialog's gallery and camera buttons and every delete button added to a
 * preview row.
 */
public class ProblemActivity extends BaseActivity implements View.OnClickListener {
	
	// UI参数
	Button askButton;
	Context context;
	RadioGroup problemTypeGroup;
	/**
	 * One dialog instance is reused; onActivityResult dismisses it after each accepted photo.
	 */
	com.quanotia.custom.SelectPhotoDialog photoDialog;
	LinearLayout photosLayout;
	ConfirmDialog errorDialog;
	ConfirmDialog receivedDialog;
	RadioButton exchangeRadio;
	RadioButton otherRadio;
	
	// 数据参数
	List imagePaths = new ArrayList();
	// Numbers the compressed copies. It only grows, so a new copy never takes the name of a photo
	// still listed after an earlier one was deleted.
	int photoCount = 0;
	/**
	 * Set just before the camera starts, so the capture lands at a known file. onActivityResult
	 * reads it back and swaps in the compressed copy's path when compression succeeds.
	 */
	String photoPath;
	/**
	 * Stays "0" unless set_problem_type copies the tag of a chosen view.
	 */
	String problemType = "0";
	
	/**
	 * Returns an empty string when the text is valid, otherwise the message to show. The text is
	 * trimmed first, so only spaces counts as empty, and 1 to 199 characters pass while 200 fail.
	 */
	private String checkContent(){
		String contentError = "";
		EditText contentText = (EditText)findViewById(R.id.problem_content);
		String content = contentText.getText().toString().trim();
		if(content.length()==0){
			contentError = "请输入问题内容";
		}else if(content.length()>199){
			contentError = "问题内容不能超过200个字符";
		}
		System.out.println("----check()----:"+content.length());
		
		return contentError;
	}
	
	/**
	 * The text is trimmed only for the check. The text actually sent is the raw field content, and
	 * the title is whatever the type label currently shows.
	 */
	public void do_askProblem(View v){
		if(checkContent().length()==0){
			// Disabled before the request goes out, so further taps cannot post the same question
			// again.
			askButton.setClickable(false);
			RequestParams params = new RequestParams();
			JSONObject internalData = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				internalData.put("content", ((EditText)findViewById(R.id.problem_content)).getText().toString());
				internalData.put("title", ((TextView)findViewById(R.id.problem_type_text)).getText().toString());
				JSONArray imageBase64s = new JSONArray();
				// Caps the upload at four photos even if more paths were listed.
				for(int i=0;i<imagePaths.size()&&i<4;i++){
					imageBase64s.put(BitmapUtils.encodeFileToBase64((String)imagePaths.get(i)));
				}
				internalData.put("Imgs", imageBase64s);
				internalData.put("type",problemType);
				
				Log.i("test-request",internalData.toString());
				// The whole inner object is encrypted into one string under "internal", sent next
				// to "ts" inside the "data" parameter.
				data.put("internal", PrefsHelper.encrypt(internalData.toString(), ProblemActivity.this));
	            data.put("ts", "1413791674");
			} catch (JSONException e) {
			} catch (Exception e) {
				Log.i("ProblemActivity_do_askProblem", "图片获取出错！");
			}
	        params.put("data", data.toString());
	        HttpHelper.postWithParams(ProblemActivity.this, HttpHelper.apiUrlPrimary+"/app/personAskQuestion.do", params, new ProblemSubmitHandler(ProblemActivity.this,ProblemActivity.this));
		}else{
			// checkContent runs again here only to fetch the message text for the dialog.
			errorDialog = new ConfirmDialog(ProblemActivity.this, checkContent(), "确定", new ProblemDismissListener(ProblemActivity.this));
			errorDialog.show();
		}
	}
	
	public void do_back(View v){
		finish();
	}
	
	public void do_select_photo(View v){
		photoDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
		
			if(resultCode == RESULT_OK)
			{
				if(requestCode == 0) {
					if(data.getData() == null) return;
					Uri selectedImage = data.getData();
			        String[] filePathColumn = { MediaStore.Images.Media.DATA };
					String picturePath = "";
					// Document URIs carry an id such as "image:42". The part after the colon,
					// "42", is matched against the _ID column of the external images table to read
					// the file path.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (DocumentsContract.isDocumentUri(context, selectedImage)) {
				            String wholeID = DocumentsContract.getDocumentId(selectedImage);
				            String id = wholeID.split(":")[1];
				            String[] column = { MediaStore.Images.Media.DATA };     
				            String sel = MediaStore.Images.Media._ID + "=?";
				            Cursor cursor = context.getContentResolver().
				                                      query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				                                      column, sel, new String[]{ id }, null);
				            int columnIndex = cursor.getColumnIndex(column[0]);
				            if (cursor.moveToFirst()) {
				            	picturePath = cursor.getString(columnIndex);
				            }
				            cursor.close();
				        }
					}else{
						// Older versions query the returned URI directly for its DATA column.
						Cursor cursor = context.getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
						cursor.moveToFirst();
						picturePath = cursor.getString(columnIndex);
					}
					// The preview shows the picked file, while the stored path becomes the
					// compressed copy if compression succeeds.
					View photoView = getLayoutInflater().inflate(R.layout.item_photo, null);
					ImageLoader.getInstance().displayImage("file://"+picturePath, (ImageView)photoView.findViewById(R.id.photo),ApplicationContext.imageOptions);
					ProblemViewHolder holder = new ProblemViewHolder(ProblemActivity.this);
					holder.view = photoView;
					
					
					// 压缩图片
					
					if(BitmapUtils.compressImage(picturePath, Environment.getExternalStorageDirectory()+"/jsjp/"+photoCount+".jpg", false)){
						// Post-increment keeps the name equal to the file just written. With
						// photoCount at 2, the copy is 2.jpg, the path becomes 2.jpg and the
						// counter moves to 3. A failed compression keeps the original path and
						// leaves the counter alone.
						picturePath = Environment.getExternalStorageDirectory()+"/jsjp/"+(photoCount++)+".jpg";
					}
					holder.path = picturePath;
					imagePaths.add(picturePath);
					// The holder on the delete button is how onClick later finds both the row to
					// remove and the path to drop.
					photoView.findViewById(R.id.delete_photo).setTag(holder);
					photoView.findViewById(R.id.delete_photo).setOnClickListener(this);
					photosLayout.addView(photoView);
					
					
				}else if(requestCode == 1){
					View photoView = getLayoutInflater().inflate(R.layout.item_photo, null);
					ImageLoader.getInstance().displayImage("file://"+photoPath, (ImageView)photoView.findViewById(R.id.photo),ApplicationContext.imageOptions);
					ProblemViewHolder holder = new ProblemViewHolder(ProblemActivity.this);
					holder.view = photoView;
					
					// 压缩图片
					
					if(BitmapUtils.compressImage(photoPath, Environment.getExternalStorageDirectory()+"/jsjp/"+photoCount+".jpg", false)){
						// The camera's own file is deleted only after a copy exists; a picked
						// gallery file is never deleted.
						new File(photoPath).delete();
						photoPath = Environment.getExternalStorageDirectory()+"/jsjp/"+(photoCount++)+".jpg";
					}
					
					
					holder.path = photoPath;
					imagePaths.add(photoPath);
					photoView.findViewById(R.id.delete_photo).setTag(holder);
					photoView.findViewById(R.id.delete_photo).setOnClickListener(this);
					photosLayout.addView(photoView);
				}
				// 如果选择的照片达到四张，则“添加照片”按钮隐藏
				if(imagePaths.size()>=4){
					findViewById(R.id.add_img_btn).setVisibility(View.GONE);
				}
				// Reached only for RESULT_OK; a cancelled pick leaves the dialog open.
				photoDialog.dismiss();
			}
	
		} catch (Exception e) {
		}
	
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.select_photo){
			Intent i = new Intent();
			
			// On KitKat and later this returns a document URI, which is the case onActivityResult
			// resolves through DocumentsContract.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				i.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}else{
				i.setAction(Intent.ACTION_GET_CONTENT);
			}
			i.setType("image/*");
			startActivityForResult(i, 0);
		}else if(v.getId()==R.id.take_photo){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Intent cameraAction = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The capture file is named by the current time and gets no extension. Its
				// directory is created first because the camera writes straight to the
				// EXTRA_OUTPUT file.
				photoPath =  Environment.getExternalStorageDirectory()+ "/jsjp/photo/"+System.currentTimeMillis();
				File photoDir = new File(Environment.getExternalStorageDirectory()+ "/jsjp/photo");
				if(!photoDir.exists()){
					photoDir.mkdirs();
				}
				cameraAction.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoPath)));
				startActivityForResult(cameraAction, 1);
			}else{
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			}
		}else if(v.getId()==R.id.delete_photo){
			photosLayout.removeView(((ProblemViewHolder)v.getTag()).view);
			for(int i=0;i<imagePaths.size();i++){
				// Entries are matched by the path stored in the holder when the photo was
				// added.
				if(((String)imagePaths.get(i)).equals(((ProblemViewHolder)v.getTag()).path)){
					imagePaths.remove(i);
				}
			}
			// Removing a photo brings the count back under four, so the add button is shown again.
			findViewById(R.id.add_img_btn).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_problem);
			
			//初始化界面参数
			context = this;
			askButton = (Button)findViewById(R.id.do_ask_btn);
			problemTypeGroup = (RadioGroup)findViewById(R.id.problem_types);
			exchangeRadio = (RadioButton)findViewById(R.id.exchange_problem);
			otherRadio = (RadioButton)findViewById(R.id.other_problem);
			photoDialog = new SelectPhotoDialog(ProblemActivity.this, R.style.mydialog, this);
			photosLayout = (LinearLayout)findViewById(R.id.photos_layout);
			receivedDialog = new ConfirmDialog(ProblemActivity.this, R.style.mydialog, "问题已成功接收，管理员审核通过后，将在首页展示！", "我知道了", "温馨提示");
			receivedDialog.setCancelable(false);
			// quesType "1" preselects the exchange option and "2" the other option. Any other
			// value keeps problemType at "0". In every case where a type is passed, the picker is
			// hidden.
			if(getIntent().getStringExtra("quesType")!=null){
				if(getIntent().getExtras().getString("quesType").equals("1")){
					exchangeRadio.performClick();
				}else if(getIntent().getExtras().getString("quesType").equals("2")){
					otherRadio.performClick();
				}
				problemTypeGroup.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.down)).setImageResource(R.drawable.pic_down);
			}
			
		} catch (Exception e) {
		}
	
	}

	/**
	 * Page name passed to the statistics service; onResume starts the page and onPause ends it
	 * under the same name.
	 */
	String postTitle = "发表问题";

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,postTitle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, postTitle);
	}

	/**
	 * The tapped view's text becomes the label and its tag the type code. The picker is then
	 * toggled, which closes it because it is open while a choice is made.
	 */
	public void set_problem_type(View v){
		((TextView)findViewById(R.id.problem_type_text)).setText(((TextView)v).getText());
		problemType = (String)v.getTag();
		show_hide_type(null);
	}
	
	/**
	 * Flips the picker's visibility and sets the arrow to match: pic_down while hidden, pic_up
	 * while shown.
	 */
	public void show_hide_type(View v){
		problemTypeGroup.setVisibility(problemTypeGroup.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
		((ImageView)findViewById(R.id.down)).setImageResource(problemTypeGroup.getVisibility()==View.GONE?R.drawable.pic_down:R.drawable.pic_up);
	}
}
