/*
 * Lets the user write a reply of up to 200 characters and attach up to four photos, then posts it
 * to the primary server. Photos come from the picker (request 0) or the camera (request 1). When
 * possible each is compressed to /jsjp/<photoCount>.jpg, then shown in photoContainer with its
 * path added to photoPaths. A ReplyHolder, set as the delete button's tag, links each row's view
 * to its path so deleting removes both. do_reply base64-encodes the listed photos into a JSON
 * body, encrypts it and hands the response to ReplyCallback.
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
import android.widget.Toast;

import com.quanotia.R;
import com.quanotia.application.ApplicationContext;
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

public class ReplyActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	LinearLayout photoContainer;
	/**
	 * Paths of the attached photos, as Strings, in the order they were added; do_reply sends the
	 * first four.
	 */
	List photoPaths = new ArrayList();
	// Numbers the compressed copies. It only grows, so a new copy never takes the name of a photo
	// still listed after an earlier one was deleted.
	int photoCount = 0;
	/**
	 * Set to the camera's output file before capture, then replaced by the compressed copy's path
	 * once that copy exists.
	 */
	String photoPath;
	com.quanotia.custom.SelectPhotoDialog photoDialog;
	com.quanotia.custom.ConfirmDialog messageDialog;
	
	Button replyButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		this.context = this;
		
		photoDialog = new com.quanotia.custom.SelectPhotoDialog(this, R.style.mydialog,
				this);
		
		photoContainer = (LinearLayout) findViewById(R.id.reply_photos);
		replyButton = (Button) findViewById(R.id.do_reply_btn);
	}
	
	public void do_select_photo(View v) {
		photoDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// On KitKat and later only a document URI is resolved; any other URI leaves path
				// empty.
				Uri uri = data.getData();
				String path = "";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (DocumentsContract.isDocumentUri(context, uri)) {
						String docId = DocumentsContract.getDocumentId(uri);
						String[] split = docId.split(":");
						// An id without ':' (the downloads provider's, for one) names no MediaStore
						// image, so no photo is added, as in ProblemActivity.
						if (split.length < 2) {
							return;
						}
						String imgId = split[1];
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						String selection = MediaStore.Images.Media._ID + "=?";
						String[] selectionArgs = { imgId };
						// Looks up the file path of the image whose MediaStore _ID is the part
						// after ':' in the document id.
						Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, selection, selectionArgs, null);
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (cursor.moveToFirst()) {
							path = cursor.getString(columnIndex);
						}
						cursor.close();
					}
				} else {
					String[] projection = { MediaStore.Images.Media.DATA };
					// Before KitKat the picker's content URI is queried directly for its DATA
					// column.
					Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				}
				View view = getLayoutInflater().inflate(R.layout.item_photo, null);
				ImageLoader.getInstance().displayImage("file://" + path, (ImageView) view.findViewById(R.id.photo), ApplicationContext.imageOptions);
				ReplyHolder holder = new ReplyHolder(this);
				
				holder.view = view;
				
				// The compressed copy is named by photoCount, so the third copy written becomes
				// /jsjp/2.jpg. If compression fails, the original path is kept.
				if (BitmapUtils.compressImage(path, Environment.getExternalStorageDirectory() + "/jsjp/" + photoCount + ".jpg", false)) {
					path = Environment.getExternalStorageDirectory() + "/jsjp/" + (photoCount++) + ".jpg";
				}
				
				holder.path = path;
				photoPaths.add(path);
				view.findViewById(R.id.delete_photo).setTag(holder);
				view.findViewById(R.id.delete_photo).setOnClickListener(this);
				photoContainer.addView(view);
			} else if (requestCode == 1) {
				View view = getLayoutInflater().inflate(R.layout.item_photo, null);
				ImageLoader.getInstance().displayImage("file://" + photoPath, (ImageView) view.findViewById(R.id.photo), ApplicationContext.imageOptions);
				ReplyHolder holder = new ReplyHolder(this);
				
				holder.view = view;
				
				if (BitmapUtils.compressImage(photoPath, Environment.getExternalStorageDirectory() + "/jsjp/" + photoCount + ".jpg", false)) {
					// Once the compressed copy exists, the full-size camera file is deleted and
					// only the copy is kept.
					new File(photoPath).delete(); 
					photoPath = Environment.getExternalStorageDirectory() + "/jsjp/" + (photoCount++) + ".jpg";
				}
				
				holder.path = photoPath;
				this.photoPaths.add(photoPath);
				view.findViewById(R.id.delete_photo).setTag(holder);
				view.findViewById(R.id.delete_photo).setOnClickListener(this);
				photoContainer.addView(view);
			}
			// Reaching four photos hides the add button; deleting one shows it again.
			if (photoPaths.size() >= 4) {
				findViewById(R.id.add_img_btn).setVisibility(View.GONE);
			}
			photoDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_photo) {
			Intent intent = new Intent();
			intent.setType("image/*");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			} else {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			}
			// KitKat and later use ACTION_OPEN_DOCUMENT, whose result is a document URI that
			// onActivityResult resolves; older versions use ACTION_GET_CONTENT.
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.take_photo) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera file is named by the current time in milliseconds. mkdirs also creates
				// /jsjp when it does not exist yet.
				photoPath = Environment.getExternalStorageDirectory() + "/jsjp/photo/" + System.currentTimeMillis();
				File appDir = new File(Environment.getExternalStorageDirectory() + "/jsjp/photo");
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
				// The camera writes the full image to photoPath rather than returning it in the
				// result intent, so onActivityResult reads it from there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.delete_photo) {
			// The holder tag gives both the row to remove and the path to drop from photoPaths;
			// the file itself stays on disk.
			photoContainer.removeView(((ReplyHolder) v.getTag()).view);
			for (int i = 0; i < this.photoPaths.size(); i++) {
				if (((String) photoPaths.get(i)).equals(((ReplyHolder) v.getTag()).path)) {
					photoPaths.remove(i);
				}
			}
			findViewById(R.id.add_img_btn).setVisibility(View.VISIBLE);
		}
	}

	public void do_reply(View v) {
		// A blank or over-long reply shows its message in a ConfirmDialog and sends nothing.
		if (getReplyError().length() != 0) {
			messageDialog = new com.quanotia.custom.ConfirmDialog(this, getReplyError(),
					"确定", new ReplyDismissListener(this));
			messageDialog.show();
		} else {
			// Taps are blocked from here so one reply is not posted twice while the request runs.
			replyButton.setClickable(false);
			RequestParams params = new RequestParams();
			JSONObject internalData = new JSONObject();
			JSONObject data = new JSONObject();
			String revertId= "";
			try {
				// refId and refType come from the intent that opened this screen; revertId is
				// always sent empty.
				internalData.put("refId", getIntent().getExtras().getString("refId"));
				internalData.put("refType", getIntent().getStringExtra("refType"));
				internalData.put("revertId", revertId);
				JSONArray imgs = new JSONArray();
				// At most four images are encoded, even if more paths were listed.
				for (int i = 0; i < photoPaths.size() && i < 4; i++) {
					imgs.put(BitmapUtils.encodeFileToBase64((String) photoPaths.get(i)));
				}
				internalData.put("commendText", ((EditText) findViewById(R.id.reply_content)).getText().toString());
				internalData.put("img", imgs);
				Log.i("test-request", internalData.toString());
				// The JSON body is sent encrypted under "internal", together with a fixed "ts"
				// value. If building the body throws, the post still goes out with whatever
				// data holds so far.
				data.put("internal", PrefsHelper.encrypt(internalData.toString(), this));
				data.put("ts", "1413791674");
			} catch (JSONException e) {
				
			} catch (Exception e) {
				Log.i("ProblemActivity_do_askProblem", "图片获取出错！");
			}
			params.put("data", data.toString());
			Log.i("request", data.toString());
			// The reply is posted as a single "data" form field; ReplyCallback receives this
			// activity as both its activity and its context.
			HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/revertInfoQuetionBar.do", params, new ReplyCallback(this, this));
		}
	}
	
	public void do_back(View v) {
		finish();
	}

	/**
	 * Returns an empty string when the text is valid, or else the message to show. Length counts
	 * chars, so 201 characters give the over-200 message and 200 pass.
	 */
	private String getReplyError() {
		String text = "";
		if (((EditText) findViewById(R.id.reply_content)).getText()
				.toString().length() == 0) {
			text = "请输入回复内容";
		} else if (((EditText) findViewById(R.id.reply_content)).getText()
				.toString().length() > 200) {
			text = "回复内容不能超过200个字符";
		}
		return text;
	}
}
