/*
 * Shows the exchange boards fetched from the primary server. onResume sends request 17 for
 * /app/exchangeBar.do once after each onCreate, guarded by the static firstLoad flag. The
 * ServiceCaller reports back through QuestionHandler, and showBoardInfo turns the result bundle
 * into one inflated row per board. Other taps open tips, a course or other-questions exchange
 * screen, or the question-type picker.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotia.R;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {
	
	LinearLayout boardLayout;
	com.quanotia.request.ServiceCaller requester;
	/**
	 * Public and static, so every instance and any other class share it; onCreate resets it to
	 * true.
	 */
	public static boolean firstLoad = true;
	
	private Handler handler = new QuestionHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		boardLayout = (LinearLayout) findViewById(R.id.boardInfo_layout);
		firstLoad = true;
		
		requester = new com.quanotia.request.ServiceCaller(this, handler);
	}
	
	protected void onResume() {
		super.onResume();
		if (firstLoad) {
			
			try {
				String url = HttpHelper.apiUrlPrimary + "/app/exchangeBar.do";
				// A failure to send is swallowed, and firstLoad still turns false below, so the
				// request is not retried until the activity is created again.
				requester.callService(url, 17, null);
			} catch (Exception e) {
				
			}
			
			firstLoad = false;
		}
	}
	
	static void handleQuestionMessage(QuestionActivity activity, Bundle bundle) {
		activity.showBoardInfo(bundle);
	}
	
	// 处理交流板块列表的请求结果
	void showBoardInfo(Bundle bundle) {
		try {
			if (bundle != null) {
				String res = bundle.getString("res");
				// nFlag 0 carries the JSON to show, 1 and 2 carry a message that is toasted as is,
				// and any other value shows nothing.
				int flag = bundle.getInt("nFlag");
				if (flag == 0) {
					Logger.log(res);
					JSONArray boards = new JSONObject(res).getJSONArray("boardInfo");
					// Old rows are cleared first, so a repeated result replaces the boards instead
					// of adding to them.
					boardLayout.removeAllViews();
					for (int i = 0; i < boards.length(); i++) {
						View view = getLayoutInflater().inflate(R.layout.item_ques_info, null);
						// A board missing one of its fields is skipped without a message, and the
						// rest still load.
						try {
							JSONObject board = boards.getJSONObject(i);
							((TextView) view.findViewById(R.id.typeName)).setText(board.getString("typeName"));
							((TextView) view.findViewById(R.id.count)).setText("回答总数：" + board.getString("count"));
							((TextView) view.findViewById(R.id.discriberText)).setText(board.getString("discriberText"));
							view.setTag(board.getString("typeId"));
							String imageUrl = board.getString("imageURL");
							// An imageURL of "[]" means the board has no image; any other value is
							// taken as a path on the primary server.
							if (!imageUrl.equals("[]")) {
								ImageLoader.getInstance().displayImage(HttpHelper.apiUrlPrimary + imageUrl, (ImageView) view.findViewById(R.id.app_ques_img), ApplicationContext.imageOptions);
							}
							boardLayout.addView(view);
						} catch (JSONException e) {
							
						}
					}
					return;
				}
				if (flag == 2) {
					ToastUtil.show(this, res);
				} else if (flag == 1) {
					ToastUtil.show(this, res);
				}
			}
		} catch (Exception e) {
			ToastUtil.show(this, e.getMessage());
		}
	}
	
	public void show_questions(View v) {
		// The tag must be a numeric string: 0 opens tips, 1 and 2 open ExchangeActivity with that
		// typeId, and other values do nothing.
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			startActivity(new Intent(this, TipsActivity.class));
			break;
		case 1:
			Intent courseIntent = new Intent(this, ExchangeActivity.class);
			courseIntent.putExtra("title", "课程交流");
			courseIntent.putExtra("typeId", "1");
			startActivity(courseIntent);
			break;
		case 2:
			Intent otherIntent = new Intent(this, ExchangeActivity.class);
			otherIntent.putExtra("title", "其他问题");
			otherIntent.putExtra("typeId", "2");
			startActivity(otherIntent);
			break;
		default:
			break;
		}
		
		
	}
	
	public void ask_problem(View v) {
		startActivity(new Intent(this, QuesTypeActivity.class));
	}
	
	
	public void do_back(View v) {
		finish();
	}
	
}
