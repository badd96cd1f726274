/*
 * Shows another user's profile on two swipeable pages, one listing their questions and one their
 * comments, each filtered by a type picked from a radio group. onCreate builds both
 * pull-to-refresh pages and then sends three posts: the profile info, page 1 of questions with
 * type "0" and page 1 of comments with type "4". Each post DES-encrypts a small JSON body with the
 * "key" stored in the "jsjp_info" preferences and sends it as {"internal", "ts"} in the "data"
 * parameter. The body holds userId from the launching intent, and the list requests add typeId and
 * pageNum. Responses go to handler objects built with this activity, and addQuestionItems and
 * addCommentItems append one row per JSON entry. Choosing a type posts message 3 or 4 to
 * FriendHandler after 50 ms rather than loading directly.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.app.R;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own pager so that onPageSelected can swap the filter bar, the count label and the
 * empty-list text along with the tab.
 */
public class FriendActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	LinearLayout quesList;
	LinearLayout commentList;
	PullToRefreshScrollView quesPage;
	PullToRefreshScrollView commentPage;
	LinearLayout quesTypeLayout;
	LinearLayout commentTypeLayout;

	TextView noQuesText;
	TextView noCommentText;

	/**
	 * loadQuestions and loadComments send quesPageNum and commentPageNum as pageNum, and no method
	 * of this class changes either from 1.
	 */
	int quesPageNum = 1; // 好友问题分页数
	int commentPageNum = 1;// 好友评论分页数
	/**
	 * onPageSelected sets this to the pager position, 0 for questions and 1 for comments.
	 */
	int currentTab = 0; // 记录选项卡标志

	/**
	 * onCreate fixes the order: index 0 is the question page and index 1 the comment page.
	 * onPageSelected and show_view0/1 rely on the same positions.
	 */
	List pageViews = new ArrayList();

	/**
	 * These ids are strings taken from the RadioButton tags in select_ques and select_comment. "0"
	 * and "4" (all questions, all comments) are only the starting values.
	 */
	String quesTypeId = "0"; // 问题类型ID
	String commentTypeId = "4"; // 评论类型ID

	TextView quesCountText;
	TextView commentCountText;
	/**
	 * Holds the label text of the chosen RadioButton; select_ques and select_comment write it into
	 * the count header as the name plus "（0）".
	 */
	String quesTypeName = "全部问题";
	String commentTypeName = "全部评论";

	/**
	 * Receives what 3 after a question type is chosen and what 4 after a comment type is chosen,
	 * each delayed 50 ms.
	 */
	Handler handler = new FriendHandler(this);

	// 好友加载问题
	void loadQuestions(String typeId) {
		// Builds {userId, typeId, pageNum} from the intent extra, the given type and quesPageNum,
		// encrypts it with the stored key and wraps the result as {"internal": cipher, "ts": fixed
		// string}. If building or encrypting throws, the error is only printed and the post still
		// goes out with whatever data holds.
		RequestParams params = new RequestParams();
		JSONObject jsonrequest = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			jsonrequest.put("userId", getIntent().getStringExtra("userId"));
			jsonrequest.put("typeId", typeId);
			jsonrequest.put("pageNum", quesPageNum);
			Log.i("request", jsonrequest.toString());

			String key = getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("key", null);
			String communication = CryptoUtils.encryptDes(jsonrequest.toString(), key);

			data.put("internal", communication);
			data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("data", data.toString());
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/personCentreQuetion.do", params,
				new MyQuestionsHandler(FriendActivity.this));
	}

	// 添加问题列表项
	void addQuestionItems(JSONArray array) {
		// Rows already in quesList are kept, so a later page adds below the earlier ones. addView
		// is the last step in the try, so an entry that throws JSONException leaves no partial row
		// and the loop moves on to the next entry.
		for (int i = 0; i < array.length(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_personal_ques, null);
			try {
				JSONObject item = array.getJSONObject(i);
				// Both the row and its questionName view carry the item JSON, and show_ques_more
				// reads questionId and questionType back from a view's tag.
				view.setTag(item);
				// questionTime is read by position, as in "YYYY-MM-DD…": chars 5-6 give the month
				// and chars 8-9 the day. An empty string falls back to "6月" and "12".
				String time = item.getString("questionTime");
				((TextView) view.findViewById(R.id.month))
						.setText((time.length() > 0 ? time.substring(5, 7) : "6") + "月");
				((TextView) view.findViewById(R.id.day)).setText(time.length() > 0 ? time.substring(8, 10) : "12");
				((TextView) view.findViewById(R.id.questionName)).setText(item.getString("questionName"));
				((TextView) view.findViewById(R.id.questionName)).setTag(item);
				// Follow entries show the user image and name the follower. Other type names get
				// two replacements in this order: 他→别, then 我→他, so "他人回复我" becomes "别人回复他". In
				// the other order the newly written 他 would also turn into 别, giving "别人回复别".
				if (item.getString("questionTypeName").contains("关注了我")) {
					view.findViewById(R.id.userImage).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.questionTypeName))
							.setText(item.getString("questionUserName") + "关注了他的提问");
				} else {
					((TextView) view.findViewById(R.id.questionTypeName))
							.setText(item.getString("questionTypeName").replace("他", "别").replace("我", "他"));
				}
				// getJSONArray throws if ImageArray is missing, which drops the row. Image j goes
				// into child j of the images layout, so the layout needs at least as many children
				// as there are URLs. Children past the URL count keep their layout visibility.
				JSONArray images = item.getJSONArray("ImageArray");
				if (images.length() > 0) {
					LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.images);
					imageLayout.setVisibility(View.VISIBLE);
					for (int j = 0; j < images.length(); j++) {
						imageLayout.getChildAt(j).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + images.getString(j),
								(ImageView) imageLayout.getChildAt(j), ApplicationContext.imageOptions);
						// Each thumbnail's tag holds its own index and the whole URL array, which
						// show_photo_more turns into a gallery opened at that index.
						PagingState tag = new PagingState(this);
						tag.index = j;
						tag.urls = item.getJSONArray("ImageArray");
						imageLayout.getChildAt(j).setTag(tag);
					}
				}
				quesList.addView(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取评论列表
	void loadComments(String typeId) {
		RequestParams params = new RequestParams();
		JSONObject jsonrequest = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			jsonrequest.put("userId", getIntent().getStringExtra("userId"));
			jsonrequest.put("typeId", typeId);
			jsonrequest.put("pageNum", commentPageNum);
			Log.i("request", jsonrequest.toString());

			String key = getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("key", null);
			String communication = CryptoUtils.encryptDes(jsonrequest.toString(), key);

			data.put("internal", communication);
			data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("data", data.toString());
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/personCentreComment.do", params,
				new MyCommentsHandler(FriendActivity.this));
	}

	// 添加评论列表项
	void addCommentItems(JSONArray array) {
		// Follows the same append rule as addQuestionItems: earlier rows stay, and an entry that
		// throws adds no row.
		for (int i = 0; i < array.length(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_personal_comment, null);
			try {
				JSONObject item = array.getJSONObject(i);
				// Dates use the same positions and fallback as questions. The question text below
				// loses each markup tag and keeps the text between them: "a<b>c<d>e" becomes "ace".
				String time = item.getString("questionTime");
				((TextView) view.findViewById(R.id.month))
						.setText((time.length() > 0 ? time.substring(5, 7) : "6") + "月");
				((TextView) view.findViewById(R.id.day)).setText(time.length() > 0 ? time.substring(8, 10) : "12");
				((TextView) view.findViewById(R.id.questionName)).setText(item.getString("revertContent"));
				((TextView) view.findViewById(R.id.message))
						.setText(item.getString("questionName").replaceAll("<[^>]*>", ""));
				// The message line, which carries the stripped question text, is made visible on
				// every comment row.
				view.findViewById(R.id.message).setVisibility(View.VISIBLE);
				// Only this exact type shows the replier's avatar, built from apiUrlPrimary plus
				// headImageURL. All other types get the same pronoun swap as questions.
				if (item.getString("commentType").equals("他人回复我的评论")) {
					((TextView) view.findViewById(R.id.commentType))
							.setText(item.getString("commentUserName") + "回复了他的评论");
					ImageView userImage = (ImageView) view.findViewById(R.id.userImage);
					userImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(HttpHelper.apiUrlPrimary + item.getString("headImageURL"),
							userImage, ApplicationContext.imageOptions);
				} else {
					((TextView) view.findViewById(R.id.commentType))
							.setText(item.getString("commentType").replace("他", "别").replace("我", "他"));
				}
				commentList.addView(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 显示头像
	protected final void showPersonImage(JSONObject person) throws JSONException {
		// Loads rootUrl plus the ImageURL field into person_img. A missing field throws
		// JSONException to the caller before any loading starts.
		ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + person.getString("ImageURL"),
				(ImageView) findViewById(R.id.person_img), ApplicationContext.imageOptions);
	}

	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		quesCountText = (TextView) findViewById(R.id.count);
		commentCountText = (TextView) findViewById(R.id.commentCount);
		noQuesText = (TextView) findViewById(R.id.no_ques);
		noCommentText = (TextView) findViewById(R.id.no_comment);

		viewPager = (ViewPager) findViewById(R.id.vp_Personal);
		quesTypeLayout = (LinearLayout) findViewById(R.id.select_ques);
		commentTypeLayout = (LinearLayout) findViewById(R.id.select_comment);
		// 获取需要切换的界面
		LayoutInflater inflater = getLayoutInflater();
		// PULL_FROM_END lets each page be pulled only from its bottom edge, and each refresh
		// listener is given this activity.
		quesPage = (PullToRefreshScrollView) inflater.inflate(R.layout.view_personal_one, null);
		quesPage.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		quesPage.setOnRefreshListener(new QuestionRefreshListener(this));
		pageViews.add(quesPage);
		// quesList and commentList are the containers inside the inflated pages that rows are
		// appended to and that onPageSelected counts.
		quesList = (LinearLayout) ((View) pageViews.get(0)).findViewById(R.id.personal_one);
		commentPage = (PullToRefreshScrollView) inflater.inflate(R.layout.view_personal_two, null);
		commentPage.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commentPage.setOnRefreshListener(new CommentRefreshListener(this));
		pageViews.add(commentPage);
		commentList = (LinearLayout) ((View) pageViews.get(1)).findViewById(R.id.personal_two);

		// The adapter gets pageViews in the order question page, then comment page.
		viewPager.setAdapter(new FriendPagerAdapter(FriendActivity.this, pageViews));
		viewPager.setOnPageChangeListener(this);

		// 获取个人信息
		RequestParams params = new RequestParams();
		// The profile request body carries only userId, wrapped in the same internal/ts envelope
		// as the list requests.
		JSONObject jsonrequest = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			jsonrequest.put("userId", getIntent().getStringExtra("userId"));
			Log.i("request", jsonrequest.toString());

			String key = getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("key", null);
			String communication = CryptoUtils.encryptDes(jsonrequest.toString(), key);

			data.put("internal", communication);
			data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("data", data.toString());
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/personCentreInfo.do", params,
				new OtherProfileHandler(FriendActivity.this));
		// The first list loads use the same ids as the quesTypeId and commentTypeId defaults.
		loadQuestions("0");
		loadComments("4");
	}

	// 切换选项卡
	@Override
	public final void onPageSelected(int position) {
		// The empty-list text is decided from the row count at the moment of selection, so rows
		// that arrive later do not change it here.
		currentTab = position;
		if (position == 0) {
			findViewById(R.id.view0).setBackgroundColor(getResources().getColor(R.color.blue));
			findViewById(R.id.view1).setBackgroundColor(getResources().getColor(R.color.grey));
			((TextView) findViewById(R.id.ques_comment)).setTextColor(getResources().getColor(R.color.blue));
			((TextView) findViewById(R.id.exer_comment)).setTextColor(getResources().getColor(R.color.grey));
			quesTypeLayout.setVisibility(View.VISIBLE);
			commentTypeLayout.setVisibility(View.GONE);
			noQuesText.setVisibility(quesList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
			noCommentText.setVisibility(View.GONE);
			commentCountText.setVisibility(View.GONE);
			quesCountText.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.view0).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.view1).setBackgroundColor(getResources().getColor(R.color.blue));
			((TextView) findViewById(R.id.exer_comment)).setTextColor(getResources().getColor(R.color.blue));
			((TextView) findViewById(R.id.ques_comment)).setTextColor(getResources().getColor(R.color.grey));
			quesTypeLayout.setVisibility(View.GONE);
			commentTypeLayout.setVisibility(View.VISIBLE);
			noCommentText.setVisibility(commentList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
			noQuesText.setVisibility(View.GONE);
			quesCountText.setVisibility(View.GONE);
			commentCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Moving setCurrentItem to a different page makes the pager call onPageSelected, which updates
	 * the tab styling.
	 */
	public void show_view0(View v) {
		viewPager.setCurrentItem(0);
	}

	public void show_view1(View v) {
		viewPager.setCurrentItem(1);
	}

	/**
	 * Prefixes every URL with rootUrl, like the thumbnail addresses, and sends the list with the
	 * tapped index to PhotoActivity.
	 */
	public void show_photo_more(View v) {
		Intent intent = new Intent(FriendActivity.this, PhotoActivity.class);
		ArrayList<String> photoList = new ArrayList<String>();

		// The tag must be a PagingState set in addQuestionItems, otherwise the cast fails. A URL
		// entry that throws is skipped, which shifts later entries relative to index.
		PagingState tag = (PagingState) v.getTag();
		JSONArray photoUrls = tag.urls;
		for (int i = 0; i < photoUrls.length(); i++) {
			try {
				photoList.add(HttpHelper.rootUrl + photoUrls.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		intent.putStringArrayListExtra("urls", photoList);
		intent.putExtra("index", tag.index);
		startActivity(intent);
	}

	/**
	 * v must be a RadioButton whose tag is the type id. The fields are updated before the delayed
	 * message is posted, so anything that reads them when the message arrives gets the new values.
	 * The count header resets to "（0）", and the dropdown and its triangle close.
	 */
	public void select_ques(View v) {
		quesTypeId = v.getTag().toString();
		quesTypeName = ((RadioButton) v).getText().toString();
		quesCountText.setText(quesTypeName + "（0）");
		findViewById(R.id.ques_tri).setVisibility(View.GONE);
		findViewById(R.id.ques_group).setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(3, 50);
	}

	/**
	 * Takes the same steps as select_ques for the comment filter and posts message 4.
	 */
	public void select_comment(View v) {
		commentTypeId = v.getTag().toString();
		commentTypeName = ((RadioButton) v).getText().toString();
		commentCountText.setText(commentTypeName + "（0）");
		findViewById(R.id.comment_tri).setVisibility(View.GONE);
		findViewById(R.id.comment_group).setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(4, 50);
	}

	/**
	 * Flips the dropdown and its triangle independently, so they stay paired only if the layout
	 * gives them the same starting visibility; select_ques hides both together.
	 */
	public void show_ques_group(View v) {
		findViewById(R.id.ques_group).setVisibility(
				findViewById(R.id.ques_group).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		findViewById(R.id.ques_tri).setVisibility(
				findViewById(R.id.ques_tri).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void show_comment_group(View v) {
		findViewById(R.id.comment_group).setVisibility(
				findViewById(R.id.comment_group).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		findViewById(R.id.comment_tri).setVisibility(
				findViewById(R.id.comment_tri).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	// 查看问题详情
	public void show_ques_more(View v) {
		try {
			Intent intent = new Intent(FriendActivity.this, ProblemDetailsActivity.class);
			intent.putExtra("questionId", ((JSONObject) v.getTag()).getString("questionId"));
			intent.putExtra("typeId", ((JSONObject) v.getTag()).getString("questionType"));
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void show_friend(View v) {
	}

}
