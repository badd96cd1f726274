/*
 * Shows the signed-in user's personal centre: a profile header, a collapsible list of past
 * courses, and a two-page ViewPager holding the user's questions and comments. onCreate inflates
 * both pull-to-refresh pages, links them to the pager and posts a delayed message to mainHandler.
 * The static load helpers at the end send requests through requestManager, using the stored user
 * id and the shared page counters. The four on*Result methods take Bundles with a "res" string and
 * an "nFlag" code and fill the header, the history list or one paged list. Tapped rows carry their
 * data in view tags, which the show_* handlers read to open other screens.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.AppState;
import com.quanotia.adapter.CourseViewBuilder;
import com.quanotia.application.ApplicationContext;
import com.quanotia.media.MPlayerActivity;
import com.quanotia.model.CourseInfo;
import com.quanotia.request.PersonCentreController;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the page-change listener for viewPager and the click listener for moreButton and
 * backButton; onCreate registers both.
 */
public class PersonalActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,View.OnClickListener{
	LinearLayout moreButton;
	ImageView backButton;
	CourseViewBuilder historyAdapter;
	ScrollView historyScroll;
	LinearLayout historyCourseLayout;
	LinearLayout rightPanel;
	ViewPager viewPager;
	LinearLayout quesTabGroup,commentTabGroup,quesContainer,commentContainer;
	PersonCentreController requestManager;
	TextView quesCountText,noQuesText,noCommentText,noHistoryText,commentCountText;
	PullToRefreshScrollView quesRefreshView,commentRefreshView;
	
	/**
	 * Index 0 is the questions page and index 1 the comments page; onCreate looks up quesContainer
	 * and commentContainer by these indices, and PersonalPagerAdapter receives the same list.
	 */
	List pageViews = new ArrayList();
	/**
	 * Next 1-based page to request for each list; only a non-empty result advances it, so a failed
	 * or empty load retries the same page.
	 */
	int quesPage=1;
	int commentPage=1;
	/**
	 * Mirrors the pager position through onPageSelected; the result handlers check it so the
	 * empty-list text appears only for the visible tab.
	 */
	int currentTab=0;
	JSONArray cachedArray=new JSONArray();
	/**
	 * Filter codes and labels for the two lists; select_ques and select_comment replace them, and
	 * each label is the prefix of the matching count text.
	 */
	String quesType="0",commentType="4",quesLabel="全部问题",commentLabel="全部评论";
	Handler mainHandler=new PersonalMessageHandler(this);
	String pageName="个人中心";
	Handler responseHandler=new PersonalDataHandler(this);
	boolean firstLoad=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			try {
				setContentView(LayoutIds.activity_personal);
			} catch (Exception e) {
				finish();
			}
			requestManager=new PersonCentreController(this,responseHandler);
	
			// Forces the first onResume to fill in the user name and avatar.
			AppState.infoUpdated = true;
			
			quesCountText=(TextView) findViewById(ViewIds.count);
			commentCountText=(TextView) findViewById(ViewIds.commentCount);
			noQuesText=(TextView) findViewById(ViewIds.no_ques);
			noCommentText=(TextView) findViewById(ViewIds.no_comment);
			noHistoryText=(TextView) findViewById(ViewIds.no_history);
			viewPager=(ViewPager) findViewById(ViewIds.vp_Personal);
			
			moreButton=(LinearLayout) findViewById(ViewIds.person_more);
			backButton=(ImageView) findViewById(ViewIds.ibtn_personal_left);
			rightPanel=(LinearLayout) findViewById(ViewIds.llt_personal_right);
			historyScroll=(ScrollView) findViewById(ViewIds.history_scroll);
			historyCourseLayout=(LinearLayout) findViewById(ViewIds.history_course_layout);
			
			quesTabGroup=(LinearLayout) findViewById(ViewIds.select_ques);
			commentTabGroup=(LinearLayout) findViewById(ViewIds.select_comment);
			historyAdapter=new CourseViewBuilder(historyCourseLayout,null,this);
			// What message 1 does depends on PersonalMessageHandler; it runs 50 ms later rather
			// than inside onCreate.
			mainHandler.sendEmptyMessageDelayed(1, 50);
			
			viewPager.setOnPageChangeListener(this);
		
			moreButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
		
			quesRefreshView=(PullToRefreshScrollView) getLayoutInflater().inflate(LayoutIds.view_personal_one, null);
			// Only pulling past the bottom triggers the refresh listener, so each pull asks for
			// the next page instead of reloading.
			quesRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			quesRefreshView.setOnRefreshListener(new PersonalTopRefreshListener(this));
			pageViews.add(quesRefreshView);
			// The container is found through the inflated page itself, because the page is not yet
			// attached to the activity's view tree.
			quesContainer=(LinearLayout) ((View) pageViews.get(0)).findViewById(ViewIds.personal_one);
			
			commentRefreshView=(PullToRefreshScrollView) getLayoutInflater().inflate(LayoutIds.view_personal_two, null);
			commentRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			commentRefreshView.setOnRefreshListener(new PersonalBottomRefreshListener(this));
			pageViews.add(commentRefreshView);
			commentContainer=(LinearLayout) ((View) pageViews.get(1)).findViewById(ViewIds.personal_two);
			// The adapter is set only after both pages are in pageViews, so it sees two items from
			// the start.
			viewPager.setAdapter(new PersonalPagerAdapter(this,pageViews));
			
			
			// The drop-down panel starts hidden; onClick shows and hides it together with the tri
			// marker.
			rightPanel.setVisibility(View.GONE);
			
		} catch (Exception e) {
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
        StatService.onPageEnd(this,pageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
        StatService.onPageStart(this, pageName);
        
        
		// Refreshes the header only while the flag is set, then clears it, so later resumes skip
		// the reload until something sets it true again.
		if(AppState.infoUpdated){
			Logger.log("PersonalActivity--isChange");
			String user = PrefsHelper.getPref("userName", this);
			
			((TextView)this.findViewById(ViewIds.username)).setText(user);

			// The stored avatar value is a relative path; prefixing rootUrl turns it into the full
			// image URL.
			String imgUrlString = HttpHelper.rootUrl+PrefsHelper.getPref("userIcon", this);
			Logger.log("PersonalActivity--isChange-url:"+imgUrlString);

			ImageLoader.getInstance().displayImage(imgUrlString, (ImageView)this.findViewById(ViewIds.person_img),ApplicationContext.imageOptions);
			
			AppState.infoUpdated = false;
		}
	}
	public void do_back(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// person_more toggles rightPanel and its tri marker together; both always end up in the
		// same visibility state.
		if (v.getId() == ViewIds.person_more) {
			if (rightPanel.getVisibility() == View.GONE) {
				rightPanel.setVisibility(View.VISIBLE);
				findViewById(ViewIds.tri).setVisibility(View.VISIBLE);
			}
			else{
				rightPanel.setVisibility(View.GONE);
				findViewById(ViewIds.tri).setVisibility(View.GONE);
			}

		}
		else if (v.getId() == ViewIds.ibtn_personal_left) {
			this.finish();
		}

	}
	public void show_information(View v){
		this.startActivity(new Intent(this,InformationActivity.class));
	}

	

	public void show_more_question(View v){
		startActivity(new Intent(this,QuestionActivity.class));
		// The panel and marker are hidden after navigation, so they are closed when the user comes
		// back.
		rightPanel.setVisibility(View.GONE);
		findViewById(ViewIds.tri).setVisibility(View.GONE);
	}
	

	public void show_setting(View v){
		startActivity(new Intent(this,SettingActivity.class));
		rightPanel.setVisibility(View.GONE);
		findViewById(ViewIds.tri).setVisibility(View.GONE);
	}
	
	public void select_ques(View v){
		// The RadioButton's tag is the filter code sent to the server; the count shows zero until
		// onQuestionsResult writes the real total.
		quesType=v.getTag().toString();
		quesLabel=((RadioButton) v).getText().toString();
		quesCountText.setText(quesLabel+"（0）");
		findViewById(ViewIds.ques_tri).setVisibility(View.GONE);
		findViewById(ViewIds.ques_group).setVisibility(View.GONE);
		// Message 3 goes to mainHandler after a 50 ms delay; select_comment uses message 4 in the
		// same way.
		mainHandler.sendEmptyMessageDelayed(3, 50);
	}
	public void select_comment(View v){
		commentType=v.getTag().toString();
		commentLabel=((RadioButton) v).getText().toString();
		commentCountText.setText(commentLabel+"（0）");
		findViewById(ViewIds.comment_tri).setVisibility(View.GONE);
		findViewById(ViewIds.comment_group).setVisibility(View.GONE);
		mainHandler.sendEmptyMessageDelayed(4, 50);
	}
	public void show_ques_group(View v){
		// Opening a filter group first collapses the history list and resets its header, so the
		// two panels never show together.
		findViewById(ViewIds.history_scroll).setVisibility(View.GONE);
		((TextView) findViewById(ViewIds.hide_list)).setText("历史课程");
		((ImageView)findViewById(ViewIds.hide_img)).setImageResource(DrawableRes.pic_down);
		// Each visibility flips on its own state: VISIBLE becomes GONE, and both GONE and
		// INVISIBLE become VISIBLE.
		findViewById(ViewIds.ques_group).setVisibility(findViewById(ViewIds.ques_group).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
		findViewById(ViewIds.ques_tri).setVisibility(findViewById(ViewIds.ques_tri).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
	}
	public void show_comment_group(View v){
		findViewById(ViewIds.history_scroll).setVisibility(View.GONE);
		((TextView) findViewById(ViewIds.hide_list)).setText("历史课程");
		((ImageView)findViewById(ViewIds.hide_img)).setImageResource(DrawableRes.pic_down);
		findViewById(ViewIds.comment_group).setVisibility(findViewById(ViewIds.comment_group).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
		findViewById(ViewIds.comment_tri).setVisibility(findViewById(ViewIds.comment_tri).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
	}
	public void show_friend(View v){
		// The tag holds a user id, for example the one addQuestions puts on the avatar; when it
		// matches the stored "userId" in "jsjp_info", no screen opens.
		if(!v.getTag().toString().equals(this.getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("userId", null))){
			Intent i=new Intent(this,FriendActivity.class);
			i.putExtra("userId", v.getTag().toString());
			this.startActivity(i);
		}
		
	}
	@Override
	public final void onPageSelected(int position) {
		currentTab=position;
		if(position==0){
			this.findViewById(ViewIds.view0).setBackgroundColor(this.getResources().getColor(ColorRes.blue));
			this.findViewById(ViewIds.view1).setBackgroundColor(this.getResources().getColor(ColorRes.grey));
			((TextView) this.findViewById(ViewIds.ques_comment)).setTextColor(this.getResources().getColor(ColorRes.blue));
			((TextView)this.findViewById(ViewIds.exer_comment)).setTextColor(this.getResources().getColor(ColorRes.grey));
			quesTabGroup.setVisibility(View.VISIBLE);
			commentTabGroup.setVisibility(View.GONE);
			// The empty text shows only when the container has no rows yet, so switching tabs does
			// not hide loaded items.
			noQuesText.setVisibility(quesContainer.getChildCount()>0?View.GONE:View.VISIBLE);
			noCommentText.setVisibility(View.GONE);
			commentCountText.setVisibility(View.GONE);
			quesCountText.setVisibility(View.VISIBLE);
		}else{
			this.findViewById(ViewIds.view0).setBackgroundColor(this.getResources().getColor(ColorRes.grey));
			this.findViewById(ViewIds.view1).setBackgroundColor(this.getResources().getColor(ColorRes.blue));
			((TextView)this.findViewById(ViewIds.exer_comment)).setTextColor(this.getResources().getColor(ColorRes.blue));
			((TextView) this.findViewById(ViewIds.ques_comment)).setTextColor(this.getResources().getColor(ColorRes.grey));
			quesTabGroup.setVisibility(View.GONE);
			commentTabGroup.setVisibility(View.VISIBLE);
			noCommentText.setVisibility(commentContainer.getChildCount()>0?View.GONE:View.VISIBLE);
			noQuesText.setVisibility(View.GONE);
			quesCountText.setVisibility(View.GONE);
			commentCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}
	public void show_photo_more(View v){
		Intent images = new Intent(this,PhotoActivity.class);
		ArrayList<String> urlLists = new ArrayList<String>();
		// The tag is the PersonalDataHolder set in addQuestions; its urls is the question's whole
		// ImageArray and index is the tapped thumbnail, so the viewer opens all images at that
		// position.
		JSONArray imageUrls=((PersonalDataHolder) v.getTag()).urls;
		for(int j=0;j<imageUrls.length();j++){
			try {
				// An entry that is not a string is skipped, which shifts later URLs down and can
				// make index point past the end.
				urlLists.add(HttpHelper.rootUrl+imageUrls.getString(j));
			} catch (JSONException e) {
			}
		}
		images.putStringArrayListExtra("urls",urlLists);
		images.putExtra("index", ((PersonalDataHolder) v.getTag()).index);
		this.startActivity(images);
	
	}
	public void show_history_list(View v){
		// Expanding or collapsing history closes both filter groups first.
		findViewById(ViewIds.ques_tri).setVisibility(View.GONE);
		findViewById(ViewIds.comment_tri).setVisibility(View.GONE);
		findViewById(ViewIds.ques_group).setVisibility(View.GONE);
		findViewById(ViewIds.comment_group).setVisibility(View.GONE);
		// The expanded or collapsed state is kept only in the hide_list text: that label means
		// expanded, so this branch collapses; any other text expands.
		if(((TextView)v.findViewById(ViewIds.hide_list)).getText().toString().equals("收起")){
			((TextView)v.findViewById(ViewIds.hide_list)).setText("历史课程");
			((ImageView)v.findViewById(ViewIds.hide_img)).setImageResource(DrawableRes.pic_down);
			this.noHistoryText.setVisibility(View.GONE);
			historyScroll.setVisibility(View.GONE);
		}else{
			((TextView)v.findViewById(ViewIds.hide_list)).setText("收起");
			((ImageView)v.findViewById(ViewIds.hide_img)).setImageResource(DrawableRes.pic_up);
			// With no course rows yet, the no-history text appears in place of the scroll view.
			if(this.historyCourseLayout.getChildCount()==0){
				this.noHistoryText.setVisibility(View.VISIBLE);
			}else
			historyScroll.setVisibility(View.VISIBLE);
		}
		
	}
	public void show_video(View v) {
		Intent intent = new Intent(this, MPlayerActivity.class);
		// The tag must be a CourseInfo. Its getters map onto extras with unrelated names, such as
		// getName to "personPlanId" and getPageSize to "isFace", so the receiving screen depends
		// on this exact pairing.
		CourseInfo ci=(CourseInfo) v.getTag();
		intent.putExtra("personPlanId", ci.getName());
		intent.putExtra("notes", ci.getUrl());
		intent.putExtra("planName", ci.getRemark());
		intent.putExtra("chapterId", ci.getType());
		intent.putExtra("isFace", ci.getPageSize());
		intent.putExtra("lastPlanCode", ci.getCount());
		intent.putExtra("faceTime", ci.getPageIndex());
		// "IsFinish" is true when endTime equals startTime, compared with equals, so a null
		// endTime would throw here.
		intent.putExtra("IsFinish", ci.getEndTime().equals(ci.getStartTime()));		
		intent.putExtra("catypeId", ci.getStatus());
		intent.putExtra("showImage", ci.getAddress());
		startActivity(intent);
	}
	public void show_ques_more(View v){
		try {
			Intent intent=new Intent(this,ProblemDetailsActivity.class);
			// The tag is the question's JSON object, as addQuestions sets on the name view; a
			// missing "questionId" or "questionType" key throws and nothing opens.
			intent.putExtra("questionId",((JSONObject)v.getTag()).getString("questionId"));
			intent.putExtra("typeId",((JSONObject)v.getTag()).getString("questionType"));
			this.startActivity(intent);
		} catch (JSONException e) {
		}
	
		
	}
	public void show_view0(View v){
		this.viewPager.setCurrentItem(0);
	}
	public void show_view1(View v){
		this.viewPager.setCurrentItem(1);
	}
	/**
	 * Fills the header from a JSON object when nFlag is 0, sends the user to login on 2, and
	 * toasts the raw text on 1; any parse error is swallowed, leaving the header partly filled.
	 */
	protected final void onProfileResult(Bundle b){
		if (b==null) {
			return;
		}
		try {
			String res=b.getString("res");
			int flag=b.getInt("nFlag");
			if(flag==0){
				JSONObject json=new JSONObject(res);
				Log.i("2.1.1个人中心表头接口", json.toString());

				String school=json.getString("UserSchool");
				((TextView) findViewById(ViewIds.UserSchool)).setText(school);
				
				String value=json.getString("persentTime");
				((TextView) findViewById(ViewIds.presentSchedule)).setText(value.length()==0?"0学时":value+"学时");
				
				value=json.getString("goalTime");
				((TextView) findViewById(ViewIds.goalSchedule)).setText(value.length()==0?"0学时":value+"学时");
				
				value=json.getString("persentCourse");
				((TextView) findViewById(ViewIds.persentCourse)).setText("当前课程:"+(value.length()>0?value:"暂无"));
			
			}else if (flag==2) {
				this.goToLogin();
			} else if(flag==1){
				ToastUtil.show(this, res);		
			}
		} catch (Exception e) {
		}
	}
	/**
	 * On success the body is either a course array or an object carrying "errorMessage"; the
	 * substring test picks which one to parse.
	 */
	protected final void onHistoryResult(Bundle b){
		if (b==null) {
			return;
		}
		try {
			String res=b.getString("res");
			int flag=b.getInt("nFlag");
			if(flag==0){
				Log.i("3.1.1个人中心历史课程接口", res);
				if(!res.contains("errorMessage")){
					JSONArray history = new JSONArray(res);
					this.historyAdapter.showCourses(history);
				
					// The history panel appears only after courses load; error and nFlag 1 paths
					// leave it as it was and only set the no-history text.
					findViewById(ViewIds.history_pannel).setVisibility(View.VISIBLE);
				}else{
					JSONObject json=new JSONObject(res);
					String error=json.getString("errorMessage");
					this.noHistoryText.setText(error);
					ToastUtil.showFor(this, error,2000);
				}
			}else if (flag==2) {
				this.goToLogin();
			} else if(flag==1){
				this.noHistoryText.setText(res);			
			}
		} catch (Exception e) {
		}
	}
	/**
	 * onRefreshComplete comes before the null check so the pull spinner stops even when no data
	 * arrives.
	 */
	protected final void onQuestionsResult(Bundle b){
		this.quesRefreshView.onRefreshComplete();
		if (b==null) {
			return;
		}
		try {
			String res=b.getString("res");
			int flag=b.getInt("nFlag");
			if(flag==0){
				JSONObject json=new JSONObject(res);
				Log.i("3.1.2个人中心我的问题吧信息接口", res);

				if(json.has("questList")){
					JSONArray ques=json.getJSONArray("questList");
					// The total comes from the server, not from the rows added; for example, a
					// total of 7 shows the label followed by "（7）".
					quesCountText.setText(quesLabel+"（"+json.getString("totalCount")+"）");
					addQuestions(ques);
					// For example, a first page of 10 rows moves quesPage from 1 to 2, so the next
					// pull asks for page 2.
					if(ques.length()>0){
						quesPage++;
						noQuesText.setVisibility(View.GONE);
					}else{
						noQuesText.setText("暂无问题");
						// An empty first page on the visible tab shows the empty text; an empty
						// later page toasts instead, and turning the pull mode off stops any
						// further page requests.
						if(currentTab==0&&quesPage==1){
							noQuesText.setVisibility(View.VISIBLE);
						}else{
							ToastUtil.show(this, "已是最后一页");
						}
						quesRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					
					
				}else{
					String error=json.getString("errorMessage");
					noQuesText.setText(error);
					// Errors follow the same rule: empty text on the first page of the visible
					// tab, a toast on later pages, and nothing while another tab is shown.
					if(currentTab==0&&quesPage==1){
						noQuesText.setVisibility(View.VISIBLE);
					}else if(currentTab==0){
						ToastUtil.showFor(this, error,2000);
					}
				}
			}else if (flag==2) {
				this.goToLogin();
			} else if(flag==1){
				noQuesText.setText(res);
				if(currentTab==0&&quesPage==1){
					noQuesText.setVisibility(View.VISIBLE);
				}
				Logger.log("3.1.2个人中心我的问题吧信息--nFlag == 1---"+ res);
			}
		} catch (Exception e) {
			Logger.log("3.1.2个人中心我的问题吧信息--Exception:"+e.getMessage());
		}
	}
	/**
	 * Works like onQuestionsResult but reads the "questionList" key, tracks commentPage and checks
	 * for tab 1.
	 */
	protected final void onCommentsResult(Bundle b){
		this.commentRefreshView.onRefreshComplete();
		if (b==null) {
			return;
		}
		try {
			String res=b.getString("res");
			int flag=b.getInt("nFlag");
			if(flag==0){
				JSONObject json=new JSONObject(res);
				Log.i("个人中心我的评论接口", res);

				if(json.has("questionList")){
					JSONArray comment=json.getJSONArray("questionList");
					commentCountText.setText(commentLabel+"（"+json.getString("totalCount")+"）");
					this.addComments(comment);
					// Unlike the questions list, an empty page leaves the pull mode on, so the
					// user can pull again and request the same page.
					if(comment.length()>0){
						commentPage++;
						this.noCommentText.setVisibility(View.GONE);
					}else{
						noCommentText.setText("暂无评论");
						if(currentTab==1&&commentPage==1){
							noCommentText.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(this,"已是最后一页", 3000).show();
						}
					}
					
					
				}else{
					noCommentText.setText(json.getString("errorMessage"));
					if(currentTab==1&&commentPage==1){
						noCommentText.setVisibility(View.VISIBLE);
					}else if(currentTab==1){
						Toast.makeText(this, json.getString("errorMessage"), 2000).show();
					}
				}
			}else if (flag==2) {
				this.goToLogin();
			} else if(flag==1){
				noCommentText.setText(res);
				if(currentTab==1&&commentPage==1){
					noCommentText.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Adds one row per question to quesContainer and never clears old rows, so pages pile up in
	 * order.
	 */
	private void addQuestions(JSONArray ques){
		for(int i=0;i<ques.length();i++){
			View view=getLayoutInflater().inflate(LayoutIds.item_personal_ques, null);
			// For a time string shaped like YYYY-MM-DD, substring(5,7) takes the month digits and
			// substring(8,10) the day digits; an empty string falls back to the fixed "6" and
			// "12".
			try {
				((TextView) view.findViewById(ViewIds.month)).setText((ques.getJSONObject(i).getString("questionTime").length()>0?ques.getJSONObject(i).getString("questionTime").substring(5, 7):"6")+"月");
				((TextView) view.findViewById(ViewIds.day)).setText(ques.getJSONObject(i).getString("questionTime").length()>0?ques.getJSONObject(i).getString("questionTime").substring(8, 10):"12");
				((TextView) view.findViewById(ViewIds.questionName)).setText(ques.getJSONObject(i).getString("questionName"));
				((TextView) view.findViewById(ViewIds.questionName)).setTag(ques.getJSONObject(i));
				// Follow events show the follower's avatar and name; the avatar tag holds the
				// follower's id, which show_friend reads.
				if(ques.getJSONObject(i).getString("questionTypeName").contains("关注了我")){
					ImageView userImage=(ImageView) view.findViewById(ViewIds.userImage);
					userImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(HttpHelper.rootUrl+ques.getJSONObject(i).getString("headImageURL"),userImage ,ApplicationContext.imageOptions);
					userImage.setTag(ques.getJSONObject(i).getString("questionUserID"));
					((TextView) view.findViewById(ViewIds.questionTypeName)).setText(ques.getJSONObject(i).getString("questionUserName")+"关注了我的提问");
				}else{
					((TextView) view.findViewById(ViewIds.questionTypeName)).setText(ques.getJSONObject(i).getString("questionTypeName"));
				}
				
				// Thumbnails are not created here: the row layout must already hold at least as
				// many child ImageViews as there are URLs, and only the first N are made visible.
				if(ques.getJSONObject(i).getJSONArray("ImageArray").length()>0){
					LinearLayout images=(LinearLayout) view.findViewById(ViewIds.images);
					images.setVisibility(View.VISIBLE);
					for(int j=0;j<ques.getJSONObject(i).getJSONArray("ImageArray").length();j++){
						images.getChildAt(j).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(HttpHelper.rootUrl+ques.getJSONObject(i).getJSONArray("ImageArray").getString(j),(ImageView) images.getChildAt(j) ,ApplicationContext.imageOptions);
						// Each thumbnail gets its own holder, but all of them point to the same
						// JSON array and differ only in index.
						PersonalDataHolder holder=new PersonalDataHolder(this);
						holder.index=j;
						holder.urls=ques.getJSONObject(i).getJSONArray("ImageArray");
						images.getChildAt(j).setTag(holder);
					}
				}
				// The row is added only when every field parsed; a JSONException drops that row
				// and the loop goes on.
				quesContainer.addView(view);
			} catch (JSONException e) {
			}
		}
	}
	/**
	 * Fills comment rows; the question text has HTML tags removed by the regex, so "<p>Hi</p>"
	 * becomes "Hi".
	 */
	private void addComments(JSONArray comment){
		for(int i=0;i<comment.length();i++){
			View view=getLayoutInflater().inflate(LayoutIds.item_personal_comment, null);
			try {
				((TextView) view.findViewById(ViewIds.month)).setText((comment.getJSONObject(i).getString("questionTime").length()>0?comment.getJSONObject(i).getString("questionTime").substring(5, 7):"6")+"月");
				((TextView) view.findViewById(ViewIds.day)).setText(comment.getJSONObject(i).getString("questionTime").length()>0?comment.getJSONObject(i).getString("questionTime").substring(8, 10):"12");
				((TextView) view.findViewById(ViewIds.questionName)).setText(comment.getJSONObject(i).getString("revertContent"));
				((TextView) view.findViewById(ViewIds.message)).setText(comment.getJSONObject(i).getString("questionName").replaceAll("<[^>]*>", ""));
				view.findViewById(ViewIds.message).setVisibility(View.VISIBLE);
				// Only this exact commentType string shows the replier's avatar and name; other
				// types show the type text as is.
				if(comment.getJSONObject(i).getString("commentType").equals("他人回复我的评论")){
					ImageView userImage=(ImageView) view.findViewById(ViewIds.userImage);
					// The avatar URL here is built from apiUrlPrimary, not rootUrl as elsewhere.
					ImageLoader.getInstance().displayImage(HttpHelper.apiUrlPrimary+comment.getJSONObject(i).getString("headImageURL"),userImage ,ApplicationContext.imageOptions);
					((TextView) view.findViewById(ViewIds.commentType)).setText(comment.getJSONObject(i).getString("commentUserName")+"回复了我的评论");
					userImage.setVisibility(View.VISIBLE);
					userImage.setTag(comment.getJSONObject(i).getString("commentUserID"));
				}else{
					((TextView) view.findViewById(ViewIds.commentType)).setText(comment.getJSONObject(i).getString("commentType"));
				}
				commentContainer.addView(view);
			} catch (JSONException e) {
			}
		}
	}

	// Request helpers used by the handler and refresh listeners
	static void loadProfile(PersonalActivity activity){
		activity.requestManager.getPersonCentreInfo(PrefsHelper.getPref("userId", activity));
	}
	/**
	 * The page number is read when the call is made, so it reflects any increment done by
	 * onQuestionsResult.
	 */
	static void loadQuestions(PersonalActivity activity, String type){
		activity.requestManager.getPersonCentreQuestions(PrefsHelper.getPref("userId", activity), type, activity.quesPage);
	}
	static void loadHistory(PersonalActivity activity){
		activity.requestManager.getHisCourses(PrefsHelper.getPref("userId", activity));
	}
	static void loadComments(PersonalActivity activity, String type){
		// Builds a new PersonCentreController bound to responseHandler on every call and stores
		// it, so later profile, question and history requests also use this new instance.
		activity.requestManager=new PersonCentreController(activity,activity.responseHandler);
		activity.requestManager.getPersonComments(PrefsHelper.getPref("userId", activity), type, activity.commentPage);
	}

}
