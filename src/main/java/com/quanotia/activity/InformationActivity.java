/*
 * Loads the signed-in user's profile, shows it together with a questionnaire built at run time,
 * lets the user replace the head photo from the gallery or camera, then checks and uploads the
 * edited profile. onCreate posts message 1 to infoHandler, and the static methods below turn
 * handler messages into PersonInfoController calls. The controller answers through uploadHandler,
 * and its results carry "res" and "nFlag" in a Bundle. Flag 0 means success and 2 sends the user
 * to login; any other value shows res as a toast. The tags stored on each question row and each
 * checkbox link the rows built from the server data to do_select and save_info.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CircleImageView;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.custom.SelectPhotoDialog;
import com.quanotia.request.PersonInfoController;
import com.quanotia.util.BitmapUtils;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

	SelectPhotoDialog photoDialog;
	CircleImageView headImage;
	TextView userNameView, schoolView, courseView, regionView;
	EditText nickNameInput, phoneInput, emailInput;
	LinearLayout questionsLayout;

	ConfirmDialog errorDialog, successDialog;
	PersonInfoController infoUploader;
	/**
	 * Path of the image to upload. onCreate starts it at the stored head.jpg, and a gallery pick
	 * or camera capture replaces it. When compression succeeds it points back to head.jpg.
	 */
	String photoPath = "";

	/**
	 * Each question row has four checkbox slots, and choice j of a question fills the slot
	 * choiceIds[j].
	 */
	int[] choiceIds = { ViewIds.choice_a, ViewIds.choice_b, ViewIds.choice_c, ViewIds.choice_d };

	Handler infoHandler = new InformationHandler(this);

	// 以下静态方法由消息处理类调用
	static void requestInfo(InformationActivity activity) {
		activity.infoUploader.getPersonInfo(PrefsHelper.getPref("userId", activity.context), 1);
	}

	/**
	 * On success it posts message 2 to infoHandler after 50 ms and raises the AppState refresh
	 * flags before showing the success dialog.
	 */
	static void handleSaveResult(InformationActivity activity, Bundle b) {
		if (b == null)
			return;

		String res = b.getString("res");
		int flag = b.getInt("nFlag");

		try {
			if (flag == 0) {
				activity.infoHandler.sendEmptyMessageDelayed(2, 50);
				AppState.refreshUserInfo = true;
				AppState.infoUpdated = true;
				activity.successDialog.show();
			} else if (flag == 2) {
				activity.goToLogin();
			} else {
				ToastUtil.show(activity, res);
			}
		} catch (Exception e) {

		}
	}

	static void requestInfoAfterSave(InformationActivity activity) {
		activity.infoUploader.getPersonInfo(PrefsHelper.getPref("userId", activity.context), 2);
	}

	/**
	 * For each question, one item_info_ques row is inflated. Its tag is an InformationRecord
	 * holding the questionId and questionType. Each filled checkbox gets an InformationViewHolder
	 * tag holding its row and answerId, so a click or save can reach both the answer and its
	 * question.
	 */
	protected final void handleInfoResult(Bundle b) {
		if (b == null)
			return;

		String res = b.getString("res");
		int flag = b.getInt("nFlag");

		try {
			if (flag == 0) {
				JSONObject retData = new JSONObject(res);
				schoolView.setText(retData.getString("userSchool"));
				phoneInput.setText(retData.getString("phoneNum"));
				emailInput.setText(retData.getString("Email"));
				regionView.setText(retData.getString("userRegion"));
				userNameView.setText(retData.getString("userName"));
				nickNameInput.setText(retData.getString("nickName"));
				courseView.setText(retData.getString("userDredgeCourse"));

				// The server sends a relative imagePath, so HttpHelper.rootUrl is put in front of
				// it.
				String uri = HttpHelper.rootUrl + retData.getString("imagePath");
				ImageLoader.getInstance().displayImage(uri, headImage, ApplicationContext.imageOptions);

				JSONArray ques = retData.getJSONArray("questions");

				for (int i = 0; i < ques.length(); i++) {
					JSONObject q = ques.getJSONObject(i);
					View qView = getLayoutInflater().inflate(LayoutIds.item_info_ques, null);
					((TextView) qView.findViewById(ViewIds.questionText)).setText(q.getString("questionText"));

					JSONArray choices = q.getJSONArray("questionInfo");
					for (int j = 0; j < choices.length(); j++) {
						JSONObject c = choices.getJSONObject(j);
						CheckBox choice = (CheckBox) qView.findViewById(choiceIds[j]);
						choice.setText(c.getString("answerInfo"));
						choice.setChecked(c.getBoolean("isCheck"));
						// Slots are made visible only when a choice fills them. Slots past the
						// last choice keep the visibility the layout gives them.
						choice.setVisibility(View.VISIBLE);
						InformationViewHolder vh = new InformationViewHolder(this);
						vh.row = qView;
						vh.answerId = c.getString("answerId");
						choice.setTag(vh);
					}

					InformationRecord rec = new InformationRecord(this);
					rec.questionId = q.getString("questionId");
					rec.questionType = q.getInt("questionType");

					qView.setTag(rec);
					questionsLayout.addView(qView);
				}

			} else if (flag == 2) {
				goToLogin();
			} else {
				ToastUtil.show(this, res);
			}

		} catch (Exception e) {

		}

	}

	public void do_back(View v) {
		this.finish();
	}

	/**
	 * When questionType is 1, clearing all four slots and then re-checking the clicked one allows
	 * only one answer per question. For any other type the checkbox toggles on its own.
	 */
	public void do_select(View v) {
		InformationViewHolder vh = (InformationViewHolder) v.getTag();
		InformationRecord rec = (InformationRecord) vh.row.getTag();

		if (rec.questionType == 1) {
			for (int i = 0; i < choiceIds.length; i++) {
				((CheckBox) vh.row.findViewById(choiceIds[i])).setChecked(false);
			}
			((CheckBox) v).setChecked(true);
		}
	}

	public void do_select_photo(View v) {
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (resultCode != RESULT_OK)
				return;

			if (requestCode == 0) {
				Logger.log("----requestCode == 0------");
				Uri uri = data.getData();
			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		            if (DocumentsContract.isDocumentUri(context, uri)) {
		                // A document id has the form "type:id", for example "image:42". The part
		                // after the colon, "42", is looked up as a MediaStore _ID to get the file
		                // path.
		                String docId = DocumentsContract.getDocumentId(uri);
		                String split[] = docId.split(":");
		                String id = split[1];
		                String column = MediaStore.Images.Media.DATA;
		                String[] projection = { column };
		                Cursor cursor = context.getContentResolver().query(
		                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
		                        MediaStore.Images.Media._ID + "=?", new String[] { id }, null);
		                int columnIndex = cursor.getColumnIndex(projection[0]);
		                if (cursor.moveToFirst())
		                    photoPath = cursor.getString(columnIndex);
		                cursor.close();
		            } 
				}else{
					String c[] = { MediaStore.Images.Media.DATA };
					            Cursor cursor = this.context.getContentResolver().query(uri, c, null, null, null);
					            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					            cursor.moveToFirst();
					            photoPath = cursor.getString(idx);
				}

				try {
					ImageLoader.getInstance().displayImage("file://" + photoPath, headImage, ApplicationContext.imageOptions);
					// The picked file is displayed first. It is then compressed into head.jpg, and
					// photoPath moves to that copy only if compression succeeds.
					boolean success = BitmapUtils.compressImage(photoPath, Environment.getExternalStorageDirectory() + "/jsjp/head.jpg",false);
				
					if (success)
						photoPath = Environment.getExternalStorageDirectory() + "/jsjp/head.jpg";
				} catch (Exception ex) {

				}

			} else if (requestCode == 1) {
				Logger.log("----requestCode == 1------");
				// The camera writes to the timestamped path set in onClick. After a successful
				// compression into head.jpg, that capture is deleted and photoPath takes the
				// compressed copy.
				boolean success = BitmapUtils.compressImage(photoPath, Environment.getExternalStorageDirectory() + "/jsjp/head.jpg", true);
				if (success) {
					File origin = new File(photoPath);
					origin.delete();

					photoPath = Environment.getExternalStorageDirectory() + "/jsjp/head.jpg";
				}

				ImageLoader.getInstance().displayImage("file://" + photoPath, headImage, ApplicationContext.imageOptions);
			}
			photoDialog.dismiss();
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {

		// select_photo and take_photo are clicks forwarded from SelectPhotoDialog, which onCreate
		// built with this activity as its listener.
		if (v.getId() == ViewIds.select_photo) {
			try {
				Intent i = new Intent();
				i.setType("*/*");
				// On KitKat and later, ACTION_OPEN_DOCUMENT returns a document URI. That is why
				// onActivityResult resolves those through DocumentsContract.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					i.setAction(Intent.ACTION_OPEN_DOCUMENT);
				} else {
					i.setAction(Intent.ACTION_GET_CONTENT);
				}
				this.startActivityForResult(i, 0);
			} catch (Exception e) {

			}
		} else if (v.getId() == ViewIds.take_photo) {
			String status = Environment.getExternalStorageState();

			if (status.equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time in milliseconds. The photo directory is
				// created if missing, and EXTRA_OUTPUT tells the camera to write there.
				photoPath = Environment.getExternalStorageDirectory() + "/jsjp/photo/" + System.currentTimeMillis();

				File dir = new File(Environment.getExternalStorageDirectory() + "/jsjp/photo");
				if (!dir.exists())
					dir.mkdirs();

				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
				startActivityForResult(intent, 1);
			} else {
				// A capture is started only when external storage is mounted, because the image is
				// written there.
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(LayoutIds.activity_information);

		infoUploader = new PersonInfoController(this, uploadHandler);

		photoDialog = new SelectPhotoDialog(this, StyleIds.mydialog, this);
		successDialog = new ConfirmDialog(this, "信息保存成功", "确定", new SaveSuccessListener(this));
		successDialog.setCancelable(false);

		headImage = (CircleImageView) this.findViewById(ViewIds.head_img);
		userNameView = (TextView) this.findViewById(ViewIds.userName);
		schoolView = (TextView) this.findViewById(ViewIds.userSchool);
		nickNameInput = (EditText) this.findViewById(ViewIds.nickName);
		regionView = (TextView) this.findViewById(ViewIds.userRegion);
		courseView = (TextView) this.findViewById(ViewIds.userDredgeCourse);
		phoneInput = (EditText) this.findViewById(ViewIds.telNum);
		emailInput = (EditText) this.findViewById(ViewIds.email);
		questionsLayout = (LinearLayout) this.findViewById(ViewIds.info_ques);

		// The profile request is deferred by 50 ms through infoHandler, so it runs after onCreate
		// has looked up all the views.
		infoHandler.sendEmptyMessageDelayed(1, 50);

		photoPath = Environment.getExternalStorageDirectory() + "/jsjp/head.jpg";
	}

	/**
	 * The answers are collected only after validateForm returns an empty string. The result JSON
	 * maps each questionId to its checked answerIds, each followed by "#". For example, checked
	 * answers 7 and 9 give "7#9#", and no checks give "".
	 */
	public void save_info(View b) {
		String tip = validateForm();
		if (tip.length() > 0) {
			errorDialog = new ConfirmDialog(this, StyleIds.mydialog, tip);
			errorDialog.show();
		} else {
			JSONObject result = new JSONObject();

			try {
				for (int i = 0; i < questionsLayout.getChildCount(); i++) {
					View item = questionsLayout.getChildAt(i);

					String ids = "";
					for (int j = 0; j < choiceIds.length; j++) {
						if (((CheckBox) item.findViewById(choiceIds[j])).isChecked())
							ids = ids + ((InformationViewHolder) item.findViewById(choiceIds[j]).getTag()).answerId
									+ "#";
					}
					result.put(((InformationRecord) item.getTag()).questionId, ids);
				}
			} catch (Exception ex) {

			}

			Logger.log("upload_photoString:" + photoPath);
			infoUploader.improvePersonInfo(result, nickNameInput.getText().toString(),
					phoneInput.getText().toString(), photoPath, emailInput.getText().toString());
		}
	}

	/**
	 * The checks run in order and the first failure sets the message. An empty nickname gives the
	 * enter-nickname message and "a.b" gives the character message. "a" passes the character check
	 * but fails the 2–12 length range. Phone and email are checked only after the nickname passes.
	 */
	private String validateForm() {
		String tip = "";

		if (nickNameInput.getText().toString().contains(" ")
				|| nickNameInput.getText().toString().contains(" ")) {
			tip = "昵称不能包含空格";
		} else if (nickNameInput.getText().toString().length() == 0) {
			tip = "请输入昵称";
		} else if (!nickNameInput.getText().toString().matches("[-_a-zA-Z0-9\u4e00-\u9fa5]*")) {
			tip = "昵称必须是中文、英文、数字、-或下划线";
		} else if (nickNameInput.getText().toString().length() < 2 || nickNameInput.getText().toString().length() > 12) {
			tip = "昵称长度应为2-12位";
		} else if (!CryptoUtils.isPhoneNumber(phoneInput.getText().toString())) {
			tip = "请输入正确的手机号";
		} else if (!CryptoUtils.isEmail(emailInput.getText().toString())) {
			tip = "请输入正确的邮箱";
		}

		return tip;
	}

	/**
	 * Field initializers run during construction, before onCreate, so uploadHandler is already set
	 * when onCreate passes it to PersonInfoController.
	 */
	private Handler uploadHandler = new InformationMessageHandler(this);
}
