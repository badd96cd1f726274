/*
 * Runs a practice-question screen. It reads a JSON question bank from a file on external storage,
 * keeps the exams that match the catypeId extra and pass a status check, and, when the type extra
 * is 3, draws up to 100 of them at random. Pages are inflated lazily into a ViewPager: one page at
 * start, and one more each time sure() grades an answer. Grading reveals the answer, the
 * explanation and a comment section, then fetches comments through ExamRequester. Results come
 * back as Bundles to static callbacks that take the activity explicitly. State shared across
 * methods is questionItems, questionViews, loadedCount and currentIndex. Video callbacks always
 * act on the page at currentIndex.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.AppState;
import com.quanotia.app.R;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.request.ExamRequester;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.ScreenUtils;
import com.quanotia.util.StorageUtils;
import com.quanotia.util.ToastUtil;
import com.quanotia.media.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习
 */
public class ExerciseActivity extends Activity 
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,ViewPager.OnPageChangeListener
{

	/**
	 * Shows and hides the soft keyboard for the comment panel.
	 */
	InputMethodManager	inputMethodManager;
	RelativeLayout commentLayout;
	EditText commentEditText;
	/**
	 * Shown by sure() when no option is selected on the current page.
	 */
	ConfirmDialog unansweredDialog;
	ConfirmDialog commentDialog;
	ViewPager questionPager;
	BannerPagerAdapter questionAdapter;
	/**
	 * The "exams" array from the local file. It stays null if reading or parsing fails, and then
	 * loadQuestions is never called.
	 */
	JSONArray examList;
	Button preButton, nextButton;
	TextView counterText;
	ExamRequester api;
	
	/**
	 * initQuestionView indexes this by answer position, so each exam is assumed to have at most
	 * four answers.
	 */
	String[] optionLabels = new String[] {"A", "B", "C", "D"};
	String[] questionTypeNames = new String[] {"单选", "多选", "判断"};
	/**
	 * testPaperId and examIdList are written only by onTestPaperLoaded.
	 */
	String testPaperId = "";
	JSONArray examIdList = new JSONArray();
	
	/**
	 * Index of the page on screen. It changes only in onPageSelected, and nearly every handler
	 * reaches its page through questionViews.get(currentIndex).
	 */
	int currentIndex = 0;
	/**
	 * Backing list of questionAdapter. loadNextQuestion is the only place it grows, one view at a
	 * time, so its size always equals loadedCount.
	 */
	List<View> questionViews = new ArrayList<View>();
	
	/**
	 * Stays -1 when there are no extras. With extras, getInt gives 0 if the key is absent.
	 * loadQuestions keeps only exams whose catypeId equals this value.
	 */
	int catypeId = -1;		//科目
	/**
	 * Number of questionItems already inflated into pages, which is also the index of the next
	 * item to inflate.
	 */
	int loadedCount = 0;
	
	/**
	 * ExerciseItem objects for the filtered exams. A page's tag points to its item, which holds
	 * per-question state such as selected, correctIds and commentPage.
	 */
	List questionItems = new ArrayList();
	
	PullToRefreshBase.OnRefreshListener refreshListener = new PullRefreshListener(this);
	
	Handler handler = new LoadHandler(this);
	/**
	 * Passed to ExamRequester in onCreate.
	 */
	private Handler networkHandler=new NetworkHandler(this);	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		questionPager = (ViewPager) findViewById(R.id.ques_layout);
		
		// Built before the extras are read, because the "score" branch calls startTestPaper
		// straight away.
		api=new ExamRequester(this, networkHandler);
		Bundle b = getIntent().getExtras();
		if(b != null)
		{			
			// A "score" extra starts a test-paper request with the score and count extras. A
			// "ware" extra instead only sets AppState.currentPage.
			if (b.getString("score") != null)
			{
				String score = b.getString("score");				
				String allcount = b.getString("count");
				api.startTestPaper(score, allcount);
			}
			else if (b.getString("ware") != null)
			{
				AppState.currentPage = "ExerciseActivity2";
			}
			// Must be assigned before loadQuestions runs below, because it is the filter key.
			catypeId = b.getInt("catypeId");
		}	
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		commentEditText = (EditText) findViewById(R.id.comment_content);
		preButton = (Button) findViewById(R.id.pre_que);
		nextButton = (Button) findViewById(R.id.next_que);
		counterText = (TextView) findViewById(R.id.counts);
		unansweredDialog = new ConfirmDialog(this, R.style.mydialog, "还没选择选项！");
		try{
			// Reads the whole file in one read call, using available() as the buffer size, then
			// decodes the bytes as UTF-8.
			File file=new File(StorageUtils.getExternalDir()+"/jsjp/temp");
			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);	
			String str = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();
			//去掉UTF-8文件的BOM
			if(str.startsWith("\ufeff")) {
				str = str.substring(1);
			}
			JSONObject jObject = new JSONObject(str);
			examList = jObject.getJSONArray("exams");
			loadQuestions();
		}catch(FileNotFoundException e){
			Log.i("题库", "没有找到题库文件");
		}catch(IOException e){
			Log.i("题库", e.getMessage());
		}catch(Exception e){
			Log.i("题库", e.getMessage());
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}
	
	/**
	 * Returns an error message prefixed with tag, or "" when the text is valid. The checks run in
	 * order: empty, contains a space, longer than 150 chars. For example, "a b" with tag "评论"
	 * fails the space check. Callers treat any non-empty result as a failure.
	 */
	private String checkCommentInput(String tag)
	{
		if(commentEditText.getText().toString().length() == 0)
		{
			return tag + "内容不能为空";
		}
		else if(commentEditText.getText().toString().contains(" "))
		{
			return tag + "内容不能包含空格";
		}
		else if(commentEditText.getText().toString().length() > 150)
		{
			return tag + "内容不能超过150个字符";
		}
		else
			return "";
	}
	
	private void loadQuestions()
	{
		try
		{
			Logger.log("对试题进行控制all_questions.length():" +examList.length());
			// A missing catypeId throws a JSONException that escapes to the outer catch and aborts
			// the whole load before the adapter is set.
			for(int i= 0; i< examList.length();i++){
				JSONObject exam = examList.getJSONObject(i);
				if(exam.getInt("catypeId") != catypeId){
					continue;
				}
				try {
					// Only a trimmed status of "4" passes. If reading status throws, the exam is
					// kept, and the exception is logged only for the first ten indexes.
					if (!exam.getString("status").trim().equals("4")) {
						continue;
					}
				} catch (Exception e) {
					if (i < 10) {
						Logger.log("对试题进行控制status-Exception:" + e.getMessage());
					}
				}
				questionItems.add(new ExerciseItem(this,exam));
			}
			// Samples without replacement. With 250 matching items, a random 100 remain. With 30,
			// all 30 remain but in random order.
			if(getIntent().getIntExtra("type", 1) == 3){
				List picked = new ArrayList();
				while(questionItems.size() > 0 && picked.size() < 100){
					// Math.random() is in [0,1), so the index is always in [0, size).
					int index = (int) (Math.random() * ((double)questionItems.size()));
					picked.add(questionItems.get(index));
					questionItems.remove(index);
				}
				questionItems = picked;
			}
			// The adapter holds the same list object that loadNextQuestion appends to, so later
			// pages appear after notifyDataSetChanged.
			questionAdapter = new BannerPagerAdapter(questionViews);
			questionPager.setAdapter(questionAdapter);
			questionPager.setOnPageChangeListener(this);			
			// Only the first page is inflated here. Each further page is added by sure() once the
			// previous one is answered.
			loadNextQuestion();
			// With no items, loadNextQuestion did nothing, and the activity finishes after a
			// toast.
			if(questionItems.size()==0){
				ToastUtil.show(this, "该练习下暂无习题");
				finish();
			}
			counterText.setText("1/" + questionItems.size());
		}catch(Exception e){
			Log.i("题库解析Exception：", e.getMessage());
		}
		
	}
	
	/**
	 * 处理试卷信息的返回结果
	 */
	static void onTestPaperLoaded(ExerciseActivity activity, Bundle bundle)
	{
		// Shares one pattern with onCommentSent and onCommentsLoaded: nFlag 0 parses "res" as the
		// result, 2 opens LoginActivity with CLEAR_TOP, and any other value shows "res" as a
		// toast.
		if (bundle == null) {
			return;
		}
		String res = bundle.getString("res");
		int flag = bundle.getInt("nFlag");
		try {
			if (flag == 0) {
				JSONObject obj = new JSONObject(res);
				activity.testPaperId = obj.getString("testpaperId");
				activity.examIdList = obj.getJSONArray("examIdList");
			} else if (flag == 2) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				ToastUtil.show(activity, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化题目页面（题干、图片或视频、选项和解析），只执行一次
	 */
	static void initQuestionView(ExerciseActivity activity, View view)
	{
		// initialized makes repeat calls no-ops. It is set only after the option loop finishes, so
		// a JSONException partway through leaves it false.
		ExerciseItem ei = (ExerciseItem) view.getTag();
		if (ei.initialized) {
			return;
		}
		LinearLayout choiceLayout = (LinearLayout) view.findViewById(R.id.choices_layout);
		try {
			((TextView) view.findViewById(R.id.que_title)).setText("        " + ei.exam.getString("content"));
			TextView typeView = (TextView) view.findViewById(R.id.question_type);
			// Chooses the badge. examType 1 is also the value that do_select treats as
			// multi-select.
			if (ei.exam.getInt("examType") == 0) {
				typeView.setBackgroundResource(R.drawable.exam_type_a);
			} else if (ei.exam.getInt("examType") == 1) {
				typeView.setBackgroundResource(R.drawable.exam_type_b);
			} else {
				typeView.setBackgroundResource(R.drawable.exam_type_c);
			}
			// contentType 1 shows a tapable image, 2 shows the video area wired to this activity's
			// MediaPlayer callbacks, and any other value shows text only.
			if (ei.exam.getInt("contentType") == 1) {
				ImageView img = (ImageView) view.findViewById(R.id.que_img);
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ei.exam.getString("img"), img, ApplicationContext.imageOptions);
				// The picture's URL rides on its own view, so show_photo_more opens the tapped one.
				img.setTag(ei.exam.getString("img"));
				// imageClickListener is a field initializer, so it exists before onCreate runs and
				// is non-null here.
				img.setOnClickListener(activity.imageClickListener);
			} else if (ei.exam.getInt("contentType") == 2) {
				view.findViewById(R.id.que_video).setVisibility(View.VISIBLE);
				VideoView video = (VideoView) view.findViewById(R.id.videoview);
				video.setOnCompletionListener(activity);
				video.setOnPreparedListener(activity);
				video.setOnErrorListener(activity);
			}
			for (int i = 0; i < ei.exam.getJSONArray("answers").length(); i++) {
				View choiceView = activity.getLayoutInflater().inflate(R.layout.item_choice, null);
				JSONArray answers = ei.exam.getJSONArray("answers");
				((TextView) choiceView.findViewById(R.id.choice_content)).setText(answers.getJSONObject(i).getString("optionDesc"));
				((TextView) choiceView.findViewById(R.id.choice_num)).setText(activity.optionLabels[i]);
				// The label is built from the answer's isAnswer flag and the value from its id.
				// sure() later compares getLabel() with "1" and gathers getValue() into selected.
				OptionItem item = new OptionItem(answers.getJSONObject(i).getString("isAnswer"),
						answers.getJSONObject(i).getString("id"));
				choiceView.setTag(item);
				// The correct answers build up in option order. If ids 12, 13 and 15 sit at A, B
				// and C, and 12 and 15 are correct, correctLabels becomes "AC" and correctIds
				// becomes "12,15,". This is the same "id," format that sure() builds, so a plain
				// string comparison tests for an exact match.
				if (answers.getJSONObject(i).getInt("isAnswer") == 1) {
					ei.correctLabels += activity.optionLabels[i];
					ei.correctIds += item.getValue() + ",";
				}
				choiceLayout.addView(choiceView);
			}
			ei.initialized = true;
			try {
				// A missing explainContent falls back to a placeholder message.
				ei.explanation = ei.exam.getString("explainContent");
			} catch (Exception e) {
				ei.explanation = "暂无考题解析";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void loadNextQuestion()
	{		
		// Does nothing once every item has a page, so extra calls from sure() are harmless.
		if(loadedCount < questionItems.size())
		{
			// Pull-to-refresh stays disabled until onCommentsLoaded receives a non-empty page and
			// switches it to PULL_FROM_END.
			View view = getLayoutInflater().inflate(R.layout.item_question, null);
			view.setTag(questionItems.get(loadedCount));			
			initQuestionView(this, view);
			((PullToRefreshScrollView)view).setMode(PullToRefreshBase.Mode.DISABLED);
			((PullToRefreshScrollView)view).setOnRefreshListener(refreshListener);			
			questionViews.add(view);
			// Must follow the add, or the pager would not see the new page count.
			questionAdapter.notifyDataSetChanged();
			loadedCount++;
		}
	}
	
	/**
	 * 处理发表评论或回复的返回结果
	 */
	static void onCommentSent(ExerciseActivity activity, Bundle bundle)
	{
		if (bundle == null) {
			return;
		}
		String res = bundle.getString("res");
		int flag = bundle.getInt("nFlag");
		try {
			if (flag == 0) {
				// commentType was set by do_comment: 1 for a comment, anything else for a reply.
				if (activity.commentType == 1) {
					ToastUtil.show(activity, "评论成功", 1000);
				} else {
					ToastUtil.show(activity, "回复成功", 1000);
				}
				// 重新从第一页加载评论
				((ExerciseItem) activity.questionViews.get(activity.currentIndex).getTag()).commentPage = 1;
				((LinearLayout) activity.questionViews.get(activity.currentIndex).findViewById(R.id.user_comments)).removeAllViews();
				activity.loadComments(activity.currentIndex);
			} else if (flag == 2) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				ToastUtil.show(activity, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showErrorDialog(String txt){
		commentDialog = new ConfirmDialog(this, txt, "确定", new SureDialogListener(this));
		commentDialog.show();
	}
	
	/**
	 * 处理评论列表的返回结果
	 */
	static void onCommentsLoaded(ExerciseActivity activity, Bundle bundle)
	{
		if (bundle == null) {
			return;
		}
		String res = bundle.getString("res");
		int flag = bundle.getInt("nFlag");
		try {
			if (flag == 0) {
				JSONObject obj = new JSONObject(res);
				Log.i("测试---2.1.16问题回复浏览接口", obj.toString());
				JSONArray comments = obj.getJSONArray("commentList");
				// Comments are appended to the page at currentIndex when the response arrives.
				View page = activity.questionViews.get(activity.currentIndex);
				LinearLayout commentsLayout = (LinearLayout) page.findViewById(R.id.user_comments);
				for (int i = 0; i < comments.length(); i++) {
					View commentView = activity.getLayoutInflater().inflate(R.layout.item_exercise_comment, null);
					JSONObject comment = comments.getJSONObject(i);
					String userId;
					String userImg;
					// For a reply, the reply text is shown and the avatar uses the replyUserId and
					// replyUserImg fields. The name still comes from userName.
					if (!comment.isNull("replyUserName")) {
						TextView replyText = (TextView) commentView.findViewById(R.id.replyUserName);
						replyText.setVisibility(View.VISIBLE);
						replyText.setText("回复【" + comment.getString("replyUserName") + "】:"
								+ comment.getString("replyContent"));
						userId = comment.getString("replyUserId");
						userImg = comment.getString("replyUserImg");
					} else {
						userId = comment.getString("userId");
						userImg = comment.getString("userImg");
					}
					((TextView) commentView.findViewById(R.id.content)).setText(comment.getString("content"));
					((TextView) commentView.findViewById(R.id.time)).setText(comment.getString("time"));
					((TextView) commentView.findViewById(R.id.comment_username)).setText(comment.getString("userName"));
					ImageView head = (ImageView) commentView.findViewById(R.id.comment_head);
					// show_friend reads this tag to decide which profile to open.
					head.setTag(userId);
					// userImg is joined to HttpHelper.rootUrl, so it is expected to be a path
					// relative to that root.
					ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + userImg, head, ApplicationContext.imageOptions);
					// show_comment_pannel reads this comment object to build a reply.
					commentView.findViewById(R.id.replyBtn).setTag(comment);
					commentsLayout.addView(commentView);
				}
				// A non-empty batch moves commentPage forward so the next pull requests the next
				// page. Example: first load returns 5 comments and commentPage becomes 2; the next
				// pull returns 0, shows "no more", and commentPage stays 2.
				if (comments.length() > 0) {
					((ExerciseItem) page.getTag()).commentPage++;
					((PullToRefreshScrollView) page).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else if (((ExerciseItem) page.getTag()).commentPage != 1) {
					ToastUtil.show(activity, "加载完成没有更多评论");
				}
				// The empty hint shows only when the first fetch returned nothing, because any
				// earlier non-empty batch has already moved commentPage past 1.
				if (((ExerciseItem) page.getTag()).commentPage == 1 && comments.length() == 0) {
					page.findViewById(R.id.no_remind).setVisibility(View.VISIBLE);
				} else {
					page.findViewById(R.id.no_remind).setVisibility(View.GONE);
				}
				((PullToRefreshScrollView) page).onRefreshComplete();
				return;
			}
			if (flag == 2) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				ToastUtil.show(activity, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageSelected(int pos) {
		// currentIndex still points to the page being left, so its video is paused and its
		// controls reset before the index changes.
		VideoView v  = ((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview));
		v.pause();
		questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
		questionViews.get(currentIndex).findViewById(R.id.retry_btn).setVisibility(View.GONE);
		currentIndex = pos;
		counterText.setText((pos+1) + "/" + questionItems.size());
		if(currentIndex == 0){
			preButton.setTextColor(getResources().getColor(R.color.lightGrey));
			preButton.setBackgroundResource(R.drawable.btn_grey_line);
		}else{
			preButton.setTextColor(getResources().getColor(R.color.blue));
			preButton.setBackgroundResource(R.drawable.btn_blue_line);
		}
		// The next button is greyed when the current page is the last inflated one. No later page
		// exists until this one is answered or all items are loaded.
		if(currentIndex == loadedCount - 1){
			nextButton.setTextColor(getResources().getColor(R.color.lightGrey));
			nextButton.setBackgroundResource(R.drawable.btn_grey_line);
		}else{
			nextButton.setTextColor(getResources().getColor(R.color.blue));
			nextButton.setBackgroundResource(R.drawable.btn_blue_line);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {}
	
	public final void loadComments(int index)
	{
		JSONObject exam = ((ExerciseItem)questionViews.get(index).getTag()).exam;		
		try {			
			// Requests the comment page stored in that page's ExerciseItem for the exam's id.
			api.revertExamInfo(exam.getString("id"),((ExerciseItem)questionViews.get(index).getTag()).commentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void do_back(View v)
	{
		finish();
	}
	
	/**
	 * 发布评论或提交回复
	 */
	public void do_comment(View v)
	{
		try {
			JSONObject exam = ((ExerciseItem)questionViews.get(currentIndex).getTag()).exam;
			String id = "";
			String content = "";
			// The tag is "1" or "2", set on the submit button by show_comment_pannel.
			commentType = Integer.parseInt(v.getTag().toString());
			if (commentType == 1) {
				String str = checkCommentInput("评论");
				if (str.length() != 0) {
					showErrorDialog(str);
					return;
				}
				id = "";
			} else {
				String str = checkCommentInput("回复");
				if (str.length() != 0) {
					showErrorDialog(str);
					return;
				}
				// For a reply, the comment JSON stored on the edit text gives the target: replyId
				// if present, otherwise commentId.
				JSONObject obj = (JSONObject) commentEditText.getTag();
				if (obj.isNull("replyId")) {
					id = obj.getString("commentId");
				} else {
					id = obj.getString("replyId");
				}
			}
			String subjectId = exam.getString("id");
			content = commentEditText.getText().toString();
			api.revertInfo(subjectId, id, content);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on success and on exceptions. Validation failures return earlier, which keeps
		// the panel open for editing.
		hide_comment_pannel(null);
	}
	// 提交类型  1评论 2回复
		int commentType = 0;
	
	/**
	 * 选择ABCD
	 */
	public void do_select(View v)
	{
		try
		{
			// For multi-select, a tap only toggles that option and its badge. Grading waits for
			// the btn_ok_ques button, which calls sure().
			if(((ExerciseItem)questionViews.get(currentIndex).getTag()).exam.getInt("examType") == 1){
				if (((OptionItem) v.getTag()).isSelected()) {
					((TextView) v.findViewById(R.id.choice_num))
							.setBackgroundResource(R.drawable.round);
				} else {
					((TextView) v.findViewById(R.id.choice_num))
							.setBackgroundResource(R.drawable.green_round);
				}
				((OptionItem) v.getTag()).setSelected(!((OptionItem) v.getTag()).isSelected());
			}else{
				// For other types, all options are cleared, the tapped one is selected, and the
				// question is graded at once.
				ExerciseItem ei = (ExerciseItem)questionViews.get(currentIndex).getTag();
				LinearLayout choiceLayout = (LinearLayout) questionViews.get(currentIndex).findViewById(R.id.choices_layout);
				try {
					for (int i = 0; i < ei.exam.getJSONArray("answers").length(); i++) {
						((TextView) choiceLayout.getChildAt(i)
								.findViewById(R.id.choice_num))
								.setBackgroundResource(R.drawable.round);
						((OptionItem) choiceLayout.getChildAt(i)
								.getTag()).setSelected(false);
						// Clearing selected lets sure() rebuild it from the single new choice.
						ei.selected = "";
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				((TextView) v.findViewById(R.id.choice_num))
						.setBackgroundResource(R.drawable.green_round);
				((OptionItem) v.getTag()).setSelected(true);
				// The ok button is passed so that sure() hides it after grading.
				sure((Button)questionViews.get(currentIndex).findViewById(R.id.btn_ok_ques));
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭输入框
	 */
	public void hide_comment_pannel(View v)
	{
		findViewById(R.id.comment_layout).setVisibility(View.GONE);
		inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
	}
	
	/**
	 * 播放完毕
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Switches the play button to a replay icon and shows it again.
		questionViews.get(currentIndex).findViewById(R.id.play_btn).setBackgroundResource(R.drawable.pic_replay);
		questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
	}

	/**
	 * 加载视频出错
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "无法加载此视频", 2000).show();
		questionViews.get(currentIndex).findViewById(R.id.retry_btn).setVisibility(View.VISIBLE);
		// Returning true marks the error as handled, so VideoView skips its own error dialog.
		return true;
	}

	/**
	 * 只是准备播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).getLayoutParams();
		// Sizes the video to 170dp high and the full screen width, then starts playback once
		// prepared.
		lp.height = DensityUtil.dip2px(this, 170.0F);
		lp.width = ScreenUtils.getScreenWidth();
		((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).setLayoutParams(lp);
		((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).start();		
	}

	/**
	 * 播放视频或者暂停视频
	 */
	public void play_pause_video(View v)
	{
		if(v.getId() == R.id.play_btn){		
			// getDuration() is -1 while no source is prepared. Setting the path starts loading,
			// and onPrepared then starts playback.
			if(((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).getDuration() == -1){
				try {
					String url = ((ExerciseItem)questionViews.get(currentIndex).getTag()).exam.getString("embed");
					// A blank embed value is replaced by the literal path "error" before
					// setVideoPath.
					if(url.length() == 0){
						url = "error";
					}
					((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).setVideoPath(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.GONE);
			}else if(((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).isPlaying()){
				((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).pause();
			}else{
				((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).start();
				questionViews.get(currentIndex).findViewById(R.id.play_btn).setBackgroundResource(R.drawable.pic_play);
				questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.GONE);
			}
		}else if(v.getId() == R.id.video_control){
			// A tap on the video area toggles the play button, but not while the retry button is
			// showing.
			if(questionViews.get(currentIndex).findViewById(R.id.retry_btn).getVisibility() == View.VISIBLE){
				return;
			}
			if(questionViews.get(currentIndex).findViewById(R.id.play_btn).getVisibility() == View.VISIBLE){
				questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.GONE);
			}else{
				questionViews.get(currentIndex).findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 重新加载视频
	 */
	public void retry(View v)
	{
		// Hides the retry button and loads the source again, the same way the first play does.
		v.setVisibility(View.GONE);
		try {
			String url = ((ExerciseItem)questionViews.get(currentIndex).getTag()).exam.getString("embed");
			if(url.length() == 0){
				url = "error";
			}
			((VideoView)questionViews.get(currentIndex).findViewById(R.id.videoview)).setVideoPath(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 显示评论输入框
	 */
	public void show_comment_pannel(View v)
	{
		try {
			commentEditText.setText("");
			commentEditText.requestFocus();
			// The button text decides the mode. "发表评论" means a new comment, marked "1". Otherwise
			// it is a reply, marked "2", and the comment JSON from the reply button's tag is
			// stored on the edit text for do_comment.
			if (((Button) v).getText().equals("发表评论")) {
				commentEditText.setHint("我也要发表评论：");
				findViewById(R.id.submit_comment).setTag("1");
			} else {
				if (((JSONObject) v.getTag()).isNull("replyId")) {
					commentEditText.setHint("回复【" + ((JSONObject) v.getTag()).get("userName") + "】：");
				} else {
					commentEditText.setHint("回复【" + ((JSONObject) v.getTag()).get("userName") + "】：");
				}
				commentEditText.setTag(v.getTag());
				findViewById(R.id.submit_comment).setTag("2");
			}
			commentLayout.setVisibility(View.VISIBLE);
			inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看用户信息
	 */
	public void show_friend(View v)
	{
		Intent intent;
		// If the tag matches the stored userId, PersonalActivity opens. Otherwise, including when
		// no userId is stored, FriendActivity opens for that user.
		if (!v.getTag().toString().equals(getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("userId", null))) 
		{
			intent = new Intent(this, FriendActivity.class);
			intent.putExtra("userId", v.getTag().toString());
		}
		else 
		{
			intent = new Intent(this, PersonalActivity.class);
		}
		startActivity(intent);
	}
	
	/**
	 * 下一题
	 */
	public void show_next_que(View v)
	{
		// ViewPager clamps the target to existing pages, so this cannot move past the last
		// inflated page.
		if(currentIndex < questionItems.size()){
			questionPager.setCurrentItem(currentIndex + 1);
		}
	}
	
	/**
	 * 显示大图片
	 */
	public void show_photo_more(View view)
	{
		Intent intent = new Intent(this, PhotoActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		try {
			// Reads the image URL that initQuestionView stored as the view's tag.
			urls.add((String) view.getTag());
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("index", 0);
		startActivity(intent);
	}
	
	/**
	 * 上一题
	 */
	public void show_pre_que(View v)
	{
		if(currentIndex > 0){
			questionPager.setCurrentItem(currentIndex -1);
		}
	}
	
	// 提交数据 
	public void sure(View v)
	{
		try
		{
			ExerciseItem ei = (ExerciseItem)questionViews.get(currentIndex).getTag();
			LinearLayout choiceLayout = (LinearLayout) questionViews.get(currentIndex).findViewById(R.id.choices_layout);
			// Builds selected as "id," for each selected option in option order, matching the
			// format of correctIds.
			for(int i=0;i<ei.exam.getJSONArray("answers").length();i++){
				if(((OptionItem)choiceLayout.getChildAt(i).getTag()).isSelected()){
					ei.selected += ((OptionItem)choiceLayout.getChildAt(i).getTag()).getValue() + ",";
				}
			}
			// Nothing is graded when no option is selected; only the dialog is shown.
			if(ei.selected.equals("")){
				unansweredDialog.show();
				return;
			}
			loadComments(currentIndex);
			for(int k=0; k<ei.exam.getJSONArray("answers").length(); k++)
			{
				if(((OptionItem)choiceLayout.getChildAt(k).getTag()).getLabel().equals("1"))
				{
					((TextView)choiceLayout.getChildAt(k).findViewById(R.id.choice_num)).setBackgroundResource(R.drawable.green_round);
					((ImageView)choiceLayout.getChildAt(k).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_yes);					
				}
				else
				{
					((TextView)choiceLayout.getChildAt(k).findViewById(R.id.choice_num)).setBackgroundResource(R.drawable.round);
					// Wrapping both sides in commas avoids partial matches. With selected
					// "12,15,", id 5 checks ",5," against ",12,15,", which does not match, while
					// id 15 does.
					if(("," + ei.selected).contains("," + ((OptionItem)choiceLayout.getChildAt(k).getTag()).getValue() + ","))
					{
						((TextView)choiceLayout.getChildAt(k).findViewById(R.id.choice_num)).setBackgroundResource(R.drawable.orange_round);
						((ImageView)choiceLayout.getChildAt(k).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_no);					
					}
				}
				// Locks each option so the graded answer can no longer change.
				choiceLayout.getChildAt(k).setClickable(false);
			}
			// The answer view is made visible either way, but its text is set only when the
			// selection differs from the correct set.
			if(!ei.correctIds.equals(ei.selected)){
				((TextView)questionViews.get(currentIndex).findViewById(R.id.answer)).setText("正确答案："+ei.correctLabels);
			}
			questionViews.get(currentIndex).findViewById(R.id.replys).setVisibility(View.VISIBLE);				
			questionViews.get(currentIndex).findViewById(R.id.answer).setVisibility(View.VISIBLE);
			// Answering unlocks the next question by inflating its page, and the next button is
			// then restyled against the new loadedCount.
			loadNextQuestion();
			if(currentIndex == loadedCount - 1){
				nextButton.setTextColor(getResources().getColor(R.color.lightGrey));
				nextButton.setBackgroundResource(R.drawable.btn_grey_line);
			}else{
				nextButton.setTextColor(getResources().getColor(R.color.blue));
				nextButton.setBackgroundResource(R.drawable.btn_blue_line);
			}
			String explain = ei.explanation;
			if (explain.equals("")) {
				explain = "暂无解析";
			}
			TextView tv = (TextView) questionViews.get(currentIndex).findViewById(R.id.tv_explain);
			tv.setText(explain);
			// When appCode is "cy", the explanation and its label are hidden.
			if (AppConstants.appCode.equals("cy")) {
				tv.setVisibility(View.GONE);
				questionViews.get(currentIndex).findViewById(R.id.tv_explain_key).setVisibility(View.GONE);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		// v is the submit button when one was passed, and it is hidden so the question cannot be
		// submitted again.
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}
	String imageUrl = "";
	/**
	 * Built at construction time, so initQuestionView can attach it to question images.
	 */
	View.OnClickListener imageClickListener = new ImageClickListener(this);
	
}
