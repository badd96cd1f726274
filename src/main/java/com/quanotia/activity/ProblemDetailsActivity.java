/*
 * Shows one question with a paged list of its replies, and sends focus, agree and report actions
 * for it. onCreate adjusts the actions for the gfFlag source, sets up a list that loads more when
 * pulled at the bottom, and requests the first page through loadReplies. The question itself comes
 * from the static questionData field, which onResume binds with bindQuestion. The static
 * needRefresh flag lets other screens ask for the reply list to reload from page one. Each action
 * method builds an inner JSON object, encrypts it into "data", and posts it with a handler object
 * that receives this activity and, where given, the tapped view.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanotia.app.R;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ShareHelper;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDetailsActivity extends BaseActivity {

	// UI参数
	ReplyListAdapter replyAdapter;
	PullToRefreshListView listView;
	
	/**
	 * Static, so every instance of this screen shares it. onResume binds whatever it holds.
	 */
	public static JSONObject questionData;// 用于接收传递过来的数据
	/**
	 * Checked and cleared in onResume, where true restarts the reply list at page one.
	 */
	public static boolean needRefresh = false;// 用于帖子里面的点赞和回复之类的操作，在返回该页面时做刷新操作
	// 数据参数
	List replies;
	/**
	 * Page requested by loadReplies; starts at 1 and is set back to 1 when a refresh is asked for.
	 */
	int pageNum = 1;
	String questionContent = "";
	/**
	 * share uses a placeholder answer while this stays empty.
	 */
	String replyContent="";
	int maxAgreeNum = 0;
	String shareText = "";
	// 分享参数
	ShareHelper shareHelper;
	Context context;
	/**
	 * Read from the "gfFlag" extra. A value of 1 hides the ask and report buttons and makes reply
	 * unclickable.
	 */
	int sourceFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_details);
		context = this;
		
		sourceFlag = getIntent().getIntExtra("gfFlag", 0);
		Logger.log("2---"+sourceFlag);
		if(sourceFlag == 1){
			findViewById(R.id.btn_problem).setVisibility(View.GONE);
			findViewById(R.id.reply).setClickable(false);
			findViewById(R.id.report).setVisibility(View.GONE);
		}
		// Both statics are cleared so a question or refresh request left by an earlier screen is
		// not applied before this screen's own data is set.
		questionData = null;
		needRefresh = false;
		
		// 初始化界面参数
		listView = (PullToRefreshListView)findViewById(R.id.list_pd);
		// Only pulling at the bottom triggers the listener, which suits loading later pages.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new ProblemRefreshListener(ProblemDetailsActivity.this));
		replies = new ArrayList();
		replyAdapter = new ReplyListAdapter(ProblemDetailsActivity.this,ProblemDetailsActivity.this,replies);
		listView.setAdapter(replyAdapter);
		
        // 初始化分享参数
		String appName = getResources().getString(R.string.app_name);
		File iconFile = new File(getResources().getString(R.drawable.ic_launcher));
        shareHelper =  new ShareHelper(ProblemDetailsActivity.this, appName, iconFile);
        
		shareText = appName + "，是面向江苏省道路运输全行业提供在线学习的新型远程培训平台。目前，平台开发的驾培初学理论课程、道路客货运输驾驶员继续教育课程已在全省推广应用，将课程装进口袋，随时随地，想学就学！";
		
		// 获取当前问题id的回复列表
        loadReplies();
	}
	
	/**
	 * Reads content, isFoucus, focusNum, replyNum, isReport and imgList. A missing key throws
	 * JSONException, which is only printed, so the views set before that key keep their new values
	 * and the rest keep their old ones.
	 */
	final void bindQuestion(JSONObject question){
		try {
			((TextView)findViewById(R.id.questionText)).setText(question.getString("content"));
			questionContent = question.getString("content");
			if(question.getBoolean("isFoucus")){
				((ImageView)findViewById(R.id.focus_ico)).setImageResource(R.drawable.icon_b1);
				((TextView)findViewById(R.id.questionFocus)).setText("已关注("+question.getString("focusNum")+")");
				((TextView)findViewById(R.id.questionFocus)).setTextColor(getResources().getColor(R.color.blue));
				
			}else{
				((ImageView)findViewById(R.id.focus_ico)).setImageResource(R.drawable.icon_b);
				((TextView)findViewById(R.id.questionFocus)).setText("关注("+question.getString("focusNum")+")");
				((TextView)findViewById(R.id.questionFocus)).setTextColor(getResources().getColor(R.color.grey));
			}
			((ImageView)findViewById(R.id.report_ico)).setImageResource(question.getBoolean("isReport")?R.drawable.icon_a1:R.drawable.icon_a);
			((TextView)findViewById(R.id.questionReply)).setText("回复("+question.getString("replyNum")+")");
			// When the question is not reported, only the label's colour changes and its text is
			// left as it was.
			if(question.getBoolean("isReport")){
				((ImageView)findViewById(R.id.report_ico)).setImageResource(R.drawable.icon_a1);
				((TextView)findViewById(R.id.report_num)).setText("已举报");
				((TextView)findViewById(R.id.report_num)).setTextColor(getResources().getColor(R.color.blue));
				
			}else{
				((ImageView)findViewById(R.id.report_ico)).setImageResource(R.drawable.icon_a);
				((TextView)findViewById(R.id.report_num)).setTextColor(getResources().getColor(R.color.grey));
			}
			
			// 显示问题底下的图片
			LinearLayout imagesLayout = (LinearLayout)findViewById(R.id.ques_imgs); 
			// The whole image strip is hidden when the question has no images.
			if(question.getJSONArray("imgList").length()>0){// 如果服务器返回的图片数量至少为一个
				imagesLayout.setVisibility(View.VISIBLE);
			}else{
				imagesLayout.setVisibility(View.GONE);
			}
			// The strip's children are filled by index, one per URL, so the layout must hold at
			// least as many image views as the loop reaches, up to four.
			for(int i=0;i<question.getJSONArray("imgList").length();i++){
				ImageLoader.getInstance().displayImage(HttpHelper.rootUrl+question.getJSONArray("imgList").getString(i), (ImageView)imagesLayout.getChildAt(i), ApplicationContext.imageOptions);
				imagesLayout.getChildAt(i).setVisibility(View.VISIBLE);
				// Each image gets its position and the full list, so show_photo_more can open the
				// viewer at the tapped image.
				ReplyImageHolder imageHolder = new ReplyImageHolder(ProblemDetailsActivity.this);
				imageHolder.index = i;
				imageHolder.imgList = question.getJSONArray("imgList");
				imagesLayout.getChildAt(i).setTag(imageHolder);
			}
			// With two images, children 0 and 1 are shown and 2 and 3 set INVISIBLE, which keeps
			// their space in the row.
			for(int j=question.getJSONArray("imgList").length();j<4;j++){// 如果服务器返回的图片数量不足，则隐藏掉剩下的图片控件
				imagesLayout.getChildAt(j).setVisibility(View.INVISIBLE);
			}
			// The question object is stored on four views. onResume reads it back from the focus
			// view.
			findViewById(R.id.questionText).setTag(question);
			findViewById(R.id.focus).setTag(question);
			findViewById(R.id.reply).setTag(question);
			findViewById(R.id.report).setTag(question);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for one page of replies to the question passed in the "questionId" extra, with typeId
	 * "1".
	 */
	final void loadReplies(){
		RequestParams params = new RequestParams();
		JSONObject internalData = new JSONObject(); 
		JSONObject data = new JSONObject();
		try {
			internalData.put("typeId", "1");
			internalData.put("questionId", getIntent().getStringExtra("questionId"));
			internalData.put("pageNum", pageNum);
			Log.i("test-request",internalData.toString());
			data.put("internal", PrefsHelper.encrypt(internalData.toString(), ProblemDetailsActivity.this));
            data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        params.put("data", data.toString());
        HttpHelper.postWithParams(ProblemDetailsActivity.this, HttpHelper.apiUrlPrimary+"/app/revertInfoQuetionBarQuery.do", params, new ReplyListResponseHandler(ProblemDetailsActivity.this));
	}
	
	/**
	 * The tag is a reply object holding replyId and isAgree. It is sent to the same endpoint as
	 * focus, but with type "2". controlType is 1 when the reply is already agreed, so a tap on an
	 * agreed reply sends 1 and an unagreed one sends 0.
	 */
	public void do_agree(View v){
		final JSONObject tag=(JSONObject) v.getTag();
		RequestParams params = new RequestParams();
		JSONObject internalData = new JSONObject(); 
		JSONObject data = new JSONObject();
		try {
			internalData.put("type", "2");
			internalData.put("refId", tag.getString("replyId"));
			internalData.put("controlType", tag.getBoolean("isAgree")?1:0);
			
			Log.i("test-request",internalData.toString());
			data.put("internal", PrefsHelper.encrypt(internalData.toString(), ProblemDetailsActivity.this));
            data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		Log.i("request",data.toString());
		HttpHelper.postWithParams(ProblemDetailsActivity.this, HttpHelper.apiUrlPrimary+"/app/foucsQuestion.do", params, new AgreeResponseHandler(ProblemDetailsActivity.this,tag,v));
	}
	
	public void do_back(View v){
		finish();
	}
	
	public void do_focus(final View v){
		RequestParams params = new RequestParams();
		JSONObject internalData = new JSONObject(); 
		JSONObject data = new JSONObject();
		try {
			internalData.put("type", "1");
			internalData.put("refId", getIntent().getStringExtra("questionId"));
			// The current focus state comes from the static questionData, so the request mirrors
			// whatever onResume last bound.
			internalData.put("controlType", questionData.getBoolean("isFoucus")?1:0);
			Log.i("test-request",internalData.toString());
			data.put("internal", PrefsHelper.encrypt(internalData.toString(), ProblemDetailsActivity.this));
	        data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    params.put("data", data.toString());
	    Log.i("request",data.toString());
	    HttpHelper.postWithParams(ProblemDetailsActivity.this, HttpHelper.apiUrlPrimary+"/app/foucsQuestion.do", params, new FocusResponseHandler(ProblemDetailsActivity.this,v));
	}
	
	public void do_reply(View v){
		Intent i = new Intent(ProblemDetailsActivity.this,ReplyActivity.class);
		i.putExtra("refId", getIntent().getStringExtra("questionId"));
		i.putExtra("refType", "1");
		// Appends this screen's name and a semicolon to the chain received from the caller.
		i.putExtra("fromActivity", getIntent().getStringExtra("fromActivity")+"ProblemDetailsActivity;");
		startActivity(i);
	}
	
	public void do_report(View v){
		RequestParams params = new RequestParams();
		JSONObject internalData = new JSONObject(); 
		JSONObject data = new JSONObject();
		try {
			// The user id comes from the "jsjp_info" preferences and is sent along with the
			// question and type ids.
			internalData.put("userId",  getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("userId",null));
			internalData.put("typeId", getIntent().getStringExtra("typeId"));
			internalData.put("quesId", getIntent().getStringExtra("questionId"));
			Log.i("test-request",internalData.toString());
			data.put("internal", PrefsHelper.encrypt(internalData.toString(), ProblemDetailsActivity.this));
			data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		HttpHelper.postWithParams(ProblemDetailsActivity.this, HttpHelper.apiUrlPrimary+"/app/personReport.do", params, new ReportResponseHandler(ProblemDetailsActivity.this));
	}
	
	public void do_share(View v){
		findViewById(R.id.share_pannel).setVisibility(View.VISIBLE);
	}
	
	public void hide_share_pannel(View v){
		findViewById(R.id.share_pannel).setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is handed to the share helper before the base class handles the result.
		shareHelper.shareByPlatformCode(resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-binds from the static field so changes made on other screens show up on return. A
		// detail screen opened on top has put its own question there, so this screen's question,
		// which bindQuestion left on its views, is put back first.
		if(findViewById(R.id.focus).getTag()!=null)
			questionData = (JSONObject)findViewById(R.id.focus).getTag();
		if(questionData!=null)
			bindQuestion(questionData);
		// Clears the loaded replies and restarts at page 1, then resets the flag so later resumes
		// do not reload again.
		if(needRefresh){
			pageNum = 1;
			replies.clear();
			loadReplies();
			needRefresh = false;
		}
	}
	
	/**
	 * Builds one text of the form question plus answer, falling back to a placeholder when
	 * replyContent is empty, and sends it to the share target matched by the tapped button's id.
	 */
	public void share(View v){
		String title,content,reply;
		title = questionContent;
		reply = replyContent.length()>0?replyContent:"暂无回答";
		content = "问题："+title+"；回答："+reply;
		shareText = content;
		if(v.getId()==R.id.btn_weixin){
			shareHelper.shareToWeixin(shareText);
		}else if(v.getId()==R.id.btn_pengyou){
			shareHelper.shareToWeixinCircle(shareText);
		}else if(v.getId()==R.id.btn_sina){
			shareHelper.shareToSina(shareText);
		}else if(v.getId()==R.id.btn_qzone){
			shareHelper.shareToQZone(shareText);
		}
	}
	
	public void show_friend(View v){
		Intent i = null;
		// The tag holds a user id. The user's own id opens the personal screen, and any other id
		// opens the friend screen with that id.
		if(v.getTag().toString().equals(getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("userId", null))){
			i = new Intent(ProblemDetailsActivity.this,PersonalActivity.class);
		}else{
			i = new Intent(ProblemDetailsActivity.this,FriendActivity.class);
			i.putExtra("userId", v.getTag().toString());
		}
		startActivity(i);
	}
	
	/**
	 * Each stored image path is prefixed with rootUrl to form a full URL, and the tapped index
	 * picks the first image shown.
	 */
	public void show_photo_more(View v){
		Intent i = new Intent(ProblemDetailsActivity.this,PhotoActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		JSONArray photos = ((ReplyImageHolder)v.getTag()).imgList;
		for(int j=0;j<photos.length();j++){
			try {
				urls.add(HttpHelper.rootUrl+photos.getString(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		i.putStringArrayListExtra("urls", urls);
		i.putExtra("index", ((ReplyImageHolder)v.getTag()).index);
		startActivity(i);
	}
	
	public void show_problem(View v){
		Intent i = new Intent(ProblemDetailsActivity.this,ProblemActivity.class);
		// Forwarding quesType makes the question screen preselect that type and hide its picker.
		if(getIntent().getStringExtra("quesType")!=null){
			i.putExtra("quesType", getIntent().getStringExtra("quesType"));
		}
		startActivity(i);
	}
	
}
