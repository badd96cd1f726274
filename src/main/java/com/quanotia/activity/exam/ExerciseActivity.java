/*
 * Runs a question practice screen: onResume reads a JSON question bank file from external storage
 * into examsArray and starts LoadDataThread, and static helpers that take the activity as an
 * argument (filterQuestions, initPager, initQuestionView and the handle* methods) fill its fields
 * and views. Questions are held as ExerciseItem objects in holders, and pages are inflated into
 * pageViews one at a time: initPager adds the first, and sure() adds the next only after the
 * current one is answered. currentIndex, loadedCount, holders and pageViews are shared by every
 * method, and most handlers act on pageViews.get(currentIndex). Type 4 practice starts from a
 * saved 1-based startId in a SetCondition, and type 3 shuffles the questions; answered questions
 * then load their comments, which can be replied to.
 */
package com.quanotia.activity.exam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.FriendActivity;
import com.quanotia.activity.PersonalActivity;
import com.quanotia.activity.PhotoActivity;
import com.quanotia.activity.dlg.ConditionCallback;
import com.quanotia.activity.dlg.SetCondition;
import com.quanotia.activity.dlg.SetConditionDialog;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.media.DensityUtil;
import com.quanotia.model.OptionItem;
import com.quanotia.request.ExamRequester;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.NetworkUtils;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ScreenUtils;
import com.quanotia.util.StorageUtils;
import com.quanotia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the media listener for the VideoView on each question page and as the pager
 * listener that keeps currentIndex in step with the shown page.
 */
public class ExerciseActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ViewPager.OnPageChangeListener {
	/**
	 * 1-based question number taken from condition.startId in applyCondition.
	 */
	int startPosition;
	/**
	 * Read from the extras only when appCode is "cx", and then used as the last part of examKey.
	 */
	int subId;
	/**
	 * Category id from the intent; filterQuestions keeps only exams whose catypeId equals it.
	 */
	int catypeId;
	/**
	 * The "exams" array parsed in onResume; while it is non-null, later onResume calls skip
	 * reading the file again.
	 */
	JSONArray examsArray;

	TextView countText;
	Button preButton, nextButton;
	ViewPager quesPager;
	RelativeLayout commentLayout;
	EditText commentEdit;
	ConfirmDialog confirmDialog, emptyChoiceDialog;
	InputMethodManager inputMethodManager;// 编辑框控制 是否显示软键盘

	String[] typeNames = { "单选", "多选", "判断" };
	ExamRequester examRequester;
	/**
	 * Set together with examIdList by handleStartTestResult when the start-test reply has flag 0.
	 */
	String testpaperId = "";
	JSONArray examIdList = new JSONArray();
	/**
	 * Index into pageViews of the page on screen; onPageSelected updates it, and most handlers
	 * read their page through it.
	 */
	int currentIndex = 0;
	/**
	 * Pages inflated so far, in holders order; the pager adapter is built over this same list, so
	 * it must be followed by notifyDataSetChanged after each add.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Number of holders that already have a page; the next page is built from
	 * holders.get(loadedCount).
	 */
	int loadedCount = 0;

	/**
	 * Questions to practise, in the order they are shown, after filterQuestions has filtered and
	 * possibly shuffled them.
	 */
	List<ExerciseItem> holders = new ArrayList<ExerciseItem>();
	PullToRefreshBase.OnRefreshListener refreshListener = new ExerciseRefreshListener(this);
	Handler resultHandler = new ExerciseTimerHandler(this);
	/**
	 * Handed to ExamRequester in onCreate.
	 */
	Handler replyHandler = new ExerciseMessageHandler(this);


	/**
	 * 1 for a new comment, any other value for a reply; do_comment parses it from the submit
	 * button's tag and handleCommentResult picks the success toast from it.
	 */
	int commentType = 0;

	// ===============================查看图片===========================//
	View.OnClickListener imageClickListener = new PhotoMoreClickListener(this);

	String imageUrl = "";
	
	ImageButton btnSet;
	/**
	 * Created only when examType is 4; its startId is a 1-based question number held as a string.
	 */
	protected SetCondition condition;
	/**
	 * Letters shown for option positions 0 to 3, also used to build ExerciseItem.correctLabels.
	 */
	String[] optionLetters = { "A", "B", "C", "D" };//试题选项标记值

	/**
	 * Intent extra "type", default 1; 3 shuffles the questions and 4 starts from
	 * condition.startId.
	 */
	int examType = 0;
	String examKey = "";
	String subType = "-1";
	/**
	 * Denominator of the counter text; stays 1 until filterQuestions sets it.
	 */
	int totalCount = 1;
	/**
	 * Every exam of this category in file order; for types other than 4, holders is set to this
	 * same list object.
	 */
	List<ExerciseItem> allHolders = new ArrayList<ExerciseItem>();

	/**
	 * Returns an empty string when the comment text is usable, otherwise a message prefixed with
	 * str; checks run empty, then spaces, then over 150 characters, and the first failing check
	 * wins, so "a b" gives the no-spaces message.
	 */
	private String validateInput(String str) {
		String message = "";
		if (commentEdit.getText().toString().length() == 0) {
			message = str + "内容不能为空";
		} else if (commentEdit.getText().toString().contains(" ")) {
			message = str + "内容不能包含空格";
		} else if (commentEdit.getText().toString().length() > 150) {
			message = str + "内容不能超过150个字符";
		}
		return message;
	}

	/**
	 * 根据条件设置查询
	 */
	private void applyCondition(SetCondition condition) {
		// A missing startId is treated as question 1.
		System.out.println("2-setQueryCondition ");
		if (condition.startId == null) {
			condition.startId = "1";
		}
		// Only a start between 1 and holders.size() changes pages; in onCreate, holders is still
		// empty, so the jump is skipped there and only the default startId is filled in.
		startPosition = Integer.parseInt(condition.startId);
		
		// 跳转到对应页面
		if (startPosition > 0 && startPosition < holders.size() + 1) {
			// Saved so that onCreate restores the same start next time.
			PrefsHelper.putPref(ExerciseActivity.this, "startId", condition.startId);
			currentIndex = startPosition - 1;
			pageViews.clear();
			loadedCount = 0;
			// Rebuilds pages 0 to startPosition-1 from holders 0 to startPosition-1; for startId
			// "3" this makes three pages, with currentIndex 2 showing the third.
			for (int i = 0; i < startPosition; i++) {
				View view = getLayoutInflater().inflate(LayoutIds.item_question, null);
				view.setTag(holders.get(loadedCount));
				PullToRefreshScrollView pullScrollView = (PullToRefreshScrollView) view;
				pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				pullScrollView.setOnRefreshListener(refreshListener);
				pageViews.add(view);
				pagerAdapter.notifyDataSetChanged();
				loadedCount++;
			}
			showCurrentPage();
		}
		
	}

	// 题目加载完成后初始化翻页，没有题目时提示
	static void initPager(ExerciseActivity activity) {
		activity.pagerAdapter = new ExercisePagerAdapter(activity, activity.pageViews);
		activity.quesPager.setAdapter(activity.pagerAdapter);
		activity.quesPager.setOnPageChangeListener(activity);
		activity.loadNextPage();
		if (activity.holders.size() == 0 && activity.examsArray != null) {
			if (activity.examsArray.length() > 0) {
				if (activity.examType == 4) {
					ToastUtil.show(activity, "当前设置下，没有试题请重新设置！");
					// 模拟点击设置按钮，打开条件设置
					View view = activity.btnSet;
					try {
						long downTime = SystemClock.uptimeMillis();
						// The down and up events both go to (160,100), the up event 1000 ms later,
						// so the button handles them as a tap; both are recycled only after they
						// have been dispatched.
						MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 160.0F,
								100.0F, 0);
						long upTime = downTime + 1000L;
						MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, 160.0F, 100.0F, 0);
						if (view != null) {
							view.onTouchEvent(downEvent);
							view.onTouchEvent(upEvent);
							downEvent.recycle();
							upEvent.recycle();
						}
					} catch (Exception e) {
					}
				} else {
					ToastUtil.show(activity, "该练习下暂无习题");
					activity.finish();
				}
			} else {
				ToastUtil.show(activity, "该练习下暂无习题");
				activity.finish();
			}
		}
		activity.updateCounter();
	}

	/**
	 * Reads the reply fields "res" and "nFlag"; Bundle.getInt returns 0 for a missing flag, so
	 * that counts as success. Flag 0 parses testpaperId and examIdList from res, flag 2 sends the
	 * user to login, and any other flag shows res as a toast; parse errors are swallowed.
	 */
	static void handleStartTestResult(ExerciseActivity activity, Bundle bundle) {
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					JSONObject json = new JSONObject(res);
					activity.testpaperId = json.getString("testpaperId");
					activity.examIdList = json.getJSONArray("examIdList");
				} else if (flag == 2) {
					activity.goToLogin();
				} else {
					ToastUtil.show(activity, res);
				}
			} catch (Exception e) {
			}
		}
	}

	// 填充题目内容和选项，每个页面只做一次
	static void initQuestionView(ExerciseActivity activity, View view) {
		int i = 0;
		ExerciseItem item = (ExerciseItem) view.getTag();
		if (!item.initialized) {
			LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.choices_layout);
			try {
				((TextView) view.findViewById(ViewIds.que_title)).setText("        " + item.json.getString("content"));
				TextView typeView = (TextView) view.findViewById(ViewIds.question_type);
				// examType 0 and 1 get their own badges and any other value gets the third;
				// do_select also treats 1 as the multi-select type.
				if (item.json.getInt("examType") == 0) {
					typeView.setBackgroundResource(DrawableRes.exam_type_a);
				} else if (item.json.getInt("examType") == 1) {
					typeView.setBackgroundResource(DrawableRes.exam_type_b);
				} else {
					typeView.setBackgroundResource(DrawableRes.exam_type_c);
				}
				// contentType 1 shows an image and 2 shows the video area; any other value shows
				// text only.
				if (item.json.getInt("contentType") == 1) {
					ImageView imageView = (ImageView) view.findViewById(ViewIds.que_img);
					imageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(item.json.getString("img"), imageView,
							ApplicationContext.imageOptions);
					// imageUrl keeps only the most recently filled image, which may be a
					// neighbouring page's; show_photo_more opens the shown page's own image.
					activity.imageUrl = item.json.getString("img");
					imageView.setOnClickListener(activity.imageClickListener);
				} else if (item.json.getInt("contentType") == 2) {
					view.findViewById(ViewIds.que_video).setVisibility(View.VISIBLE);
					VideoView videoView = (VideoView) view.findViewById(ViewIds.videoview);
					videoView.setOnCompletionListener(activity);
					videoView.setOnPreparedListener(activity);
					videoView.setOnErrorListener(activity);
				}
				int length = item.json.getJSONArray("answers").length();
				// Inflates one choice row per answer in answer order, so child t of choices_layout
				// matches answers[t]; do_select and sure() depend on this order.
				for (; i < length; i++) {
					View choiceView = activity.getLayoutInflater().inflate(LayoutIds.item_choice, null);
					JSONArray answers = item.json.getJSONArray("answers");
					((TextView) choiceView.findViewById(ViewIds.choice_content))
							.setText(answers.getJSONObject(i).getString("optionDesc"));
					((TextView) choiceView.findViewById(ViewIds.choice_num)).setText(activity.optionLetters[i]);
					// The row's tag keeps the isAnswer flag and the option id, which sure() reads
					// back to mark the rows and to build selected.
					OptionItem option = new OptionItem(answers.getJSONObject(i).getString("isAnswer"),
							answers.getJSONObject(i).getString("id"));
					choiceView.setTag(option);
					if (answers.getJSONObject(i).getInt("isAnswer") == 1) {
						// correctLabels collects the correct letters, for example "AC", and correctIds
						// collects the correct option ids in the same order; sure() compares
						// correctIds with what the user picked.
						item.correctLabels += activity.optionLetters[i];
						item.correctIds += option.getValue() + ",";
					}
					layout.addView(choiceView);
				}
				((ExerciseItem) view.getTag()).initialized = true;
				// The flag is set before the explanation lookup, so a missing explainContent only
				// falls back to the default text.
				try {
					String explain = item.json.getString("explainContent");
					((ExerciseItem) view.getTag()).explanation = explain;
				} catch (Exception e) {
					((ExerciseItem) view.getTag()).explanation = "暂无考题解析";
				}
			} catch (JSONException e) {
				Logger.log(e.getMessage());
			}
		}
	}

	/**
	 * On success, resets the current page to comment page 1, removes its listed comments and
	 * requests them again, so the new comment or reply appears in a freshly loaded first page.
	 */
	static void handleCommentResult(ExerciseActivity activity, Bundle bundle) {
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					if (activity.commentType == 1) {
						ToastUtil.show(activity, "评论成功", 1000);
					} else {
						ToastUtil.show(activity, "回复成功", 1000);
					}
					((ExerciseItem) activity.pageViews.get(activity.currentIndex).getTag()).commentPage = 1;
					((LinearLayout) activity.pageViews.get(activity.currentIndex).findViewById(ViewIds.user_comments))
							.removeAllViews();
					activity.loadComments(activity.currentIndex);
				} else if (flag == 2) {
					activity.goToLogin();
				} else {
					ToastUtil.show(activity, res);
				}
			} catch (Exception e) {
			}
		}
	}

	private void showConfirmDialog(String text) {
		confirmDialog = new ConfirmDialog(this, text, "确定", new DialogDismissListener(this));
		confirmDialog.show();
	}

	// 按科目筛选题目，顺序练习从起始题开始，随机练习打乱顺序
	static void filterQuestions(ExerciseActivity activity) {
		try {
			int start = 1;
			activity.holders.clear();
			Logger.log("对试题进行控制all_questions.length():" + activity.examsArray.length());
			int length = activity.examsArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject exam = activity.examsArray.getJSONObject(i);
				if (exam.getInt("catypeId") == activity.catypeId) {
					activity.allHolders.add(new ExerciseItem(activity, exam));
				}
			}
			if (activity.examType == 4) {
				int size = activity.allHolders.size();
				Logger.log("nt----:" + size);
				try {
					start = Integer.parseInt(activity.condition.startId);
				} catch (Exception e) {
				}
				// startId is 1-based; for startId "3" and 10 exams, holders gets items 2 to 9 and
				// totalCount is 10, so the counter starts at "3/10".
				start--;
				for (; start < size; start++) {
					activity.holders.add(activity.allHolders.get(start));
				}
				// condition.count is kept at 1 or more for the condition dialog.
				if (size > 0) {
					activity.condition.count = size;
				} else {
					activity.condition.count = 1;
				}
				Logger.log("--------type == 4--------------holders.size():" + activity.holders.size());
				activity.totalCount = size;
				return;
			}
			// Because holders and allHolders are then the same list, the clear() in the shuffle
			// step also empties allHolders before holders is replaced by the new list.
			activity.holders = activity.allHolders;
			if (activity.examType == 3) {
				List<ExerciseItem> list = new ArrayList<ExerciseItem>();
				Iterator iterator = randomIndexes(activity.holders.size());
				while (iterator.hasNext()) {
					int index = (Integer) iterator.next();
					list.add(activity.holders.get(index));
				}
				activity.holders.clear();
				activity.holders = list;
			}
			activity.totalCount = activity.holders.size();
		} catch (Exception e) {
			Log.i("题库解析Exception：", e.getMessage());
		}
	}

	/**
	 * On success, appends one row per comment to the user_comments list of the page current when
	 * the reply is handled. Each avatar is tagged with a user id for show_friend, and each reply
	 * button with the comment JSON for show_comment_pannel.
	 */
	static void handleCommentList(ExerciseActivity activity, Bundle bundle) {
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					JSONObject json = new JSONObject(res);
					Log.i("测试---2.1.16问题回复浏览接口", json.toString());
					JSONArray comments = json.getJSONArray("commentList");
					LinearLayout layout = (LinearLayout) activity.pageViews.get(activity.currentIndex)
							.findViewById(ViewIds.user_comments);
					int length = comments.length();
					for (int i = 0; i < length; i++) {
						View view = activity.getLayoutInflater().inflate(LayoutIds.item_exercise_comment, null);
						JSONObject comment = comments.getJSONObject(i);
						String userId;
						String userImg;
						// A reply entry shows the quoted reply line, and its avatar uses the
						// replying user's id and image instead of the comment author's.
						if (!comment.isNull("replyUserName")) {
							TextView replyView = (TextView) view.findViewById(ViewIds.replyUserName);
							replyView.setVisibility(View.VISIBLE);
							replyView.setText("回复【" + comment.getString("replyUserName") + "】:"
									+ comment.getString("replyContent"));
							userId = comment.getString("replyUserId");
							userImg = comment.getString("replyUserImg");
						} else {
							userId = comment.getString("userId");
							userImg = comment.getString("userImg");
						}
						((TextView) view.findViewById(ViewIds.content)).setText(comment.getString("content"));
						((TextView) view.findViewById(ViewIds.time)).setText(comment.getString("time"));
						((TextView) view.findViewById(ViewIds.comment_username)).setText(comment.getString("userName"));
						ImageView headView = (ImageView) view.findViewById(ViewIds.comment_head);
						headView.setTag(userId);
						// The image field is a path relative to HttpHelper.rootUrl.
						ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + userImg, headView,
								ApplicationContext.imageOptions);
						view.findViewById(ViewIds.replyBtn).setTag(comment);
						layout.addView(view);
					}
					// commentPage is the next comment page to request. It advances only after a
					// non-empty page; an empty page 1 shows the no-comments hint, and an empty
					// later page shows a toast.
					if (comments.length() > 0) {
						((ExerciseItem) activity.pageViews.get(activity.currentIndex).getTag()).commentPage++;
						((PullToRefreshScrollView) activity.pageViews.get(activity.currentIndex))
								.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					} else if (((ExerciseItem) activity.pageViews.get(activity.currentIndex).getTag()).commentPage != 1) {
						ToastUtil.show(activity, "加载完成没有更多评论");
					}
					if (((ExerciseItem) activity.pageViews.get(activity.currentIndex).getTag()).commentPage == 1
							&& comments.length() == 0) {
						activity.pageViews.get(activity.currentIndex).findViewById(ViewIds.no_remind)
								.setVisibility(View.VISIBLE);
					} else {
						activity.pageViews.get(activity.currentIndex).findViewById(ViewIds.no_remind)
								.setVisibility(View.GONE);
					}
					((PullToRefreshScrollView) activity.pageViews.get(activity.currentIndex)).onRefreshComplete();
					return;
				}
				if (flag == 2) {
					activity.goToLogin();
				} else {
					ToastUtil.show(activity, res);
				}
			} catch (Exception e) {
			}
		}
	}

	// 在 0..n-1 中随机取不重复的下标，最多 100 个
	static Iterator randomIndexes(int n) {
		// LinkedHashSet keeps draw order and ignores repeated draws.
		Set set = new LinkedHashSet();
		int ok = 0;
		// Picks distinct indexes from 0..n-1 in draw order, at most 100. For example, n=5 gives
		// the five indexes 0..4 shuffled, and n=0 gives an empty iterator.
		int target = Math.min(100, n);
		// Draws are retried until target distinct indexes exist, so a repeated index only costs
		// another loop.
		while (ok < target) {
			// x runs from 0 to n-1.
			int x = (int) (Math.random() * n);
			if (x < n) {
				if (set.add(x))
					ok++;
			}
		}
		return set.iterator();
	}

	ExercisePagerAdapter pagerAdapter;

	/**
	 * Adds at most one page and does nothing once every holder has a page. New pages start with
	 * pulling disabled; handleCommentList switches to PULL_FROM_END after a non-empty comment
	 * page.
	 */
	final void loadNextPage() {
		if (loadedCount < holders.size()) {
			View view = getLayoutInflater().inflate(LayoutIds.item_question, null);
			view.setTag(holders.get(loadedCount));
			PullToRefreshScrollView pullScrollView = (PullToRefreshScrollView) view;
			pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullScrollView.setOnRefreshListener(refreshListener);
			pageViews.add(view);
			pagerAdapter.notifyDataSetChanged();
			loadedCount++;
		}
	}

	final void showCurrentPage() {
		quesPager.setCurrentItem(currentIndex);
	}

	/**
	 * Type 4 counts from startId because holders then starts at that question: startId 3 and
	 * currentIndex 1 give 4. Other types give currentIndex + 1; countText is null until onResume
	 * binds it.
	 */
	final void updateCounter() {
		int count = 0;
		if (examType == 4) {
			int startId=1;
			
			try {
				startId=Integer.parseInt(condition.startId);
			} catch (Exception e) {
			}
			
			count =startId+ currentIndex;
		} else {
			count = 1 + currentIndex;
		}
		if (countText != null){
			countText.setText(count + "/" + totalCount);
		}
	}

	/**
	 * Pauses the video on the page being left and resets its play and retry buttons before moving
	 * currentIndex. Next is greyed on the last loaded page, which is the current page until it is
	 * answered, because sure() loads the next one.
	 */
	@Override
	public final void onPageSelected(int position) {
		((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).pause();
		pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.VISIBLE);
		pageViews.get(currentIndex).findViewById(ViewIds.retry_btn).setVisibility(View.GONE);
		currentIndex = position;
		updateCounter();
		if(currentIndex==0){
			preButton.setTextColor(getResources().getColor(ColorRes.lightGrey));
			preButton.setBackgroundResource(DrawableRes.btn_grey_line);
		}else{
			preButton.setTextColor(getResources().getColor(ColorRes.blue));
			preButton.setBackgroundResource(DrawableRes.btn_blue_line);
		}
		if(currentIndex==loadedCount-1){
			nextButton.setTextColor(getResources().getColor(ColorRes.lightGrey));
			nextButton.setBackgroundResource(DrawableRes.btn_grey_line);
		}else{
			nextButton.setTextColor(getResources().getColor(ColorRes.blue));
			nextButton.setBackgroundResource(DrawableRes.btn_blue_line);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 页面滚动事件
	}

	/**
	 * Built on first use and then reused, with the current condition passed in again before each
	 * show.
	 */
	private SetConditionDialog conditionDialog;
	// 加载条件设置
	protected final void showConditionDialog(View v) {
		if (this.conditionDialog == null) {
			this.conditionDialog = new SetConditionDialog(this, conditionListener, condition);
		} else {
			this.conditionDialog.setCondition(this.condition);
		}
		this.conditionDialog.show(v);
	}

	private ConditionCallback conditionListener = new ConditionSetListener(this);
	
    
	@Override
	public final void onPageScrollStateChanged(int state) {}

	/**
	 * Requests comment page item.commentPage for the question shown on that page.
	 */
	public final void loadComments(int position) {
		// The page's tag supplies both the exam id and the comment page number to request.
		ExerciseItem item = (ExerciseItem) pageViews.get(position).getTag();
		JSONObject json = item.json;
		try {
			examRequester.revertExamInfo(json.getString("id"), item.commentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the back button.
	 */
	public void do_back(View view) {
		finish();
	}

	/**
	 * The submit button's tag, set by show_comment_pannel, picks the mode: "1" posts a comment,
	 * anything else posts a reply. A failed check returns before hiding the panel, so the text
	 * stays for editing; otherwise the panel is hidden after the request, even when it threw.
	 */
	public void do_comment(View view) {
		try {
			ExerciseItem item = (ExerciseItem) pageViews.get(currentIndex).getTag();
			JSONObject json = item.json;
			commentType = Integer.parseInt(view.getTag().toString());
			String type = "", toUserId = "";
			if (commentType == 1) {
				type = "评论";
				String msg = validateInput(type);
				if (msg.length() != 0) {
					showConfirmDialog(msg);
					return;
				}
			} else {
				type = "回复";
				String msg = validateInput(type);
				if (msg.length() != 0) {
					showConfirmDialog(msg);
					return;
				}
				JSONObject obj = (JSONObject) commentEdit.getTag();
				// The reply target is the comment JSON stored on commentEdit: replyId when
				// present, otherwise commentId.
				toUserId = obj.isNull("replyId") ? obj.getString("commentId") : obj.getString("replyId");
			}
			
			String examId = json.getString("id");
			String content = commentEdit.getText().toString();
			examRequester.revertInfo(examId, toUserId, content);

		} catch (Exception e) {
			e.printStackTrace();
		}

		hide_comment_pannel(null);
	}

	/**
	 * For examType 1, a tap toggles that option and the user confirms with the page's button. For
	 * other types, a tap clears every option, selects the tapped one and grades at once through
	 * sure().
	 */
	public void do_select(View view) {

		try {
			int type = ((ExerciseItem) pageViews.get(currentIndex).getTag()).json.getInt("examType");

			if (type == 1) {
				if (((OptionItem) view.getTag()).isSelected()) {
					view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
				} else {
					view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				}
				((OptionItem) view.getTag()).setSelected(!((OptionItem) view.getTag()).isSelected());
			} else {

				ExerciseItem holder = (ExerciseItem) pageViews.get(currentIndex).getTag();

				Logger.log("views.size=" + pageViews.size()+",position:"+currentIndex);
				LinearLayout layout = (LinearLayout) pageViews.get(currentIndex).findViewById(ViewIds.choices_layout);
				try {
					JSONArray items = holder.json.getJSONArray("answers");
					int ilen = items.length();
					for (int t = 0; t < ilen; t++) {
						if (layout == null) {
							Logger.log("choices_layout====null");
							break;
						}

						// Child t of choices_layout is the row for answers[t], as built by
						// initQuestionView.
						View numberView = layout.getChildAt(t).findViewById(ViewIds.choice_num);
						if (numberView != null) {
							
							numberView.setBackgroundResource(DrawableRes.round);
							OptionItem item = (OptionItem) layout.getChildAt(t).getTag();
							item.setSelected(false);
						}else{
							Logger.log(t+":v == null");
						}
						// selected is reset so that sure() rebuilds it from the checked options only.
						holder.selected = "";
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				((OptionItem) view.getTag()).setSelected(true);
				// Passes the page's confirm button so that sure() hides it once grading succeeds.
				sure((Button) pageViews.get(currentIndex).findViewById(ViewIds.btn_ok_ques));
			}
		} catch (Exception e) {
			Logger.log("do_select-Exception:"+e.getMessage());
		}
	}

	/**
	 * Bound to the panel's close control and also called directly by do_comment with null.
	 */
	public void hide_comment_pannel(View view) {
		findViewById(ViewIds.comment_layout).setVisibility(View.GONE);
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}

	/**
	 * Shows the replay icon on the current page once the video ends.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setBackgroundResource(DrawableRes.pic_replay);
		pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.VISIBLE);
	}

	/**
	 * Sets up the requester, starts a test paper when a "score" extra is present, reads the
	 * practice type and, for type 4, builds the condition from saved preferences; examKey is built
	 * last. Any exception is swallowed and skips the steps after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(LayoutIds.activity_exercise);
			inputMethodManager = (InputMethodManager) getSystemService(ExerciseActivity.INPUT_METHOD_SERVICE);
			quesPager = (ViewPager) findViewById(ViewIds.ques_layout);
			// When checkMemory reports true, setup stops here, leaving examRequester and examKey
			// unset.
			if (checkMemory())
				return;
			catypeId = getIntent().getExtras().getInt("catypeId");
			examRequester = new ExamRequester(this, replyHandler);
			Bundle bundle=getIntent().getExtras();
			if (bundle!= null) {
				if(bundle.getString("score")!=null){
					String score=bundle.getString("score");
					String wareId=bundle.getString("count");
					// The "count" extra is sent as the second argument of startTestPaper.
					examRequester.startTestPaper(score, wareId);
				}else if(bundle.getString("ware")!=null)
					AppState.activityFlag="ExerciseActivity2";
			}

			examType = getIntent().getIntExtra("type", 1);

			if (examType == 4) {
			 btnSet=(ImageButton)findViewById(ViewIds.btn_set);
			 btnSet.setVisibility(View.VISIBLE);
			 btnSet.setOnClickListener(new ViewClickListener(this));
			 condition = new SetCondition();
			 // A saved startId replaces the default only when it is non-empty.
			 String stId= PrefsHelper.getPref("startId", this);
				if(!stId.equals("")){
					 condition.startId=stId;
				}
			 
		  		Logger.log("ShareData.getJsjpInfoValue startId="+condition.startId+",str="+stId);
		  		
		  		String subTypeTemp=PrefsHelper.getPref("subType",this);
				if(!subTypeTemp.equals("")) {
					condition.subjectCode=subTypeTemp;
					subType=subTypeTemp;
				}
				
				 condition.catypeId=catypeId+"";
				 Logger.log("catypeId:"+condition.catypeId);
				 Logger.log("设置的默认值    qcd.startId="+condition.startId+",qcd.subType="+condition.subjectCode+"");
				 applyCondition(condition);
		  	}
			
			catypeId = getIntent().getExtras().getInt("catypeId");

			// examKey names the bank file read in onResume; "cy" with catypeId 7 gives "cy-7".
			if (AppConstants.appCode.equals("cx")) {
				subId = getIntent().getExtras().getInt("subId", 1);
				examKey = AppConstants.appCode + "-" + catypeId + "-" + subId;
			}else if(AppConstants.appCode.equals("cy")){
				examKey =AppConstants.appCode + "-" +catypeId;
			}
			Logger.log("----------strFlag:"+examKey);
			
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion; the retry button lets the user reload.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "无法加载此视频", 2000).show();
		pageViews.get(currentIndex).findViewById(ViewIds.retry_btn).setVisibility(View.VISIBLE);
		return true;
	}
	
/**
 * Page name reported to StatService; types other than 3 and 4 keep the last value set.
 */
String statName="随机练习";
	@Override
	protected void onPause() {
	      // Uses the same name as the onPageStart call in onResume, so start and end are reported
	      // in pairs.
	      super.onPause();
	      int type = getIntent().getIntExtra("type", 1);
	        if(type==3){
	        	statName="随机练习";
	       }else if(type==4){
	        statName="顺序练习";
	        }
	       StatService.onPageEnd(this, statName);
	       // Pages and holders are kept on pause; onResume reads the file only once.
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((VideoView) pageViews.get(currentIndex)
				.findViewById(ViewIds.videoview)).getLayoutParams();
		params.height = DensityUtil.dip2px(this, 170.0F);
		params.width = ScreenUtils.getScreenWidth();
		((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).setLayoutParams(params);
		((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).start();
	}

	@Override
	protected void onResume() {
			super.onResume();
			 int type = getIntent().getIntExtra("type", 1);
			if(type==3){
	        	statName="随机练习";
			}else if(type==4){
				statName="顺序练习";
			}
			StatService.onPageStart(this, statName);
			
			
			commentLayout = (RelativeLayout) findViewById(ViewIds.comment_layout);
			commentEdit = (EditText) findViewById(ViewIds.comment_content);
			preButton=(Button)findViewById(ViewIds.pre_que);
			nextButton=(Button)findViewById(ViewIds.next_que);
			
			countText = (TextView) findViewById(ViewIds.counts);
			emptyChoiceDialog = new ConfirmDialog(this, StyleIds.mydialog,"还没选择选项！");
			
			if (examsArray != null)
				return;
			// The question bank file name ends with examKey, for example "temp-cx-5-1". For any
			// appCode other than "cx" or "cy", examKey stays empty.
			File file = new File(StorageUtils.getExternalDir()+"/jsjp/exam/temp-"+examKey);
			try {
				
				FileInputStream inputStream = new FileInputStream(file);
				// The buffer is sized from available() and filled by a single read.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				
				// Decodes the bytes as UTF-8 before the BOM check below.
				String jsonText=EncodingUtils.getString(buffer, "UTF-8");
				inputStream.close();
				
				//防止由于编码问题加入到JSON文件头的BOM影响转化JSON对象
				if (jsonText.startsWith("\uFEFF")) {
					jsonText=jsonText.substring(1);
				}
	
					JSONObject json = new JSONObject(jsonText);
					examsArray = json.getJSONArray("exams");
		
					// The loading state is shown before LoadDataThread starts on the parsed
					// examsArray.
					showLoading();
					new LoadDataThread(this).start();
					
			} catch (FileNotFoundException e) {
				Log.i("题库", "没有找到题库文件");
			} catch (IOException e) {
				Log.i("题库", e.getMessage());
			} catch (OutOfMemoryError e){
				e.printStackTrace();
			}catch (Exception e) {
				Log.i("题库", e.getMessage());
				e.printStackTrace();
				finish();
			}
			Logger.log("剩余内存："+NetworkUtils.getAvailableMemory(this));
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
	}

	/**
	 * On the play button, a duration of -1 means no video is loaded yet, so the "embed" path is
	 * set and onPrepared starts playback; otherwise it toggles pause and play. A tap on the video
	 * area shows or hides the play button, but does nothing while the retry button is visible.
	 */
	public void play_pause_video(View view) {

				if (view.getId() == ViewIds.play_btn) {
					if (((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).getDuration() == -1) {
						try {
							JSONObject json = ((ExerciseItem) pageViews.get(currentIndex).getTag()).json;
							String embed = json.getString("embed");
							// An empty embed is replaced so that setVideoPath gets a non-empty
							// path.
							if (embed.length() == 0)
								embed = "error";
							((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview))
									.setVideoPath(embed);
						} catch (JSONException e) {
						}
						pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.GONE);
					} else {

						if (((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).isPlaying()) {

							((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).pause();

						} else {

							((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).start();
							pageViews.get(currentIndex).findViewById(ViewIds.play_btn)
									.setBackgroundResource(DrawableRes.pic_play);
							pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.GONE);
						}
					}
				} else if (view.getId() == ViewIds.video_control) {
					if (pageViews.get(currentIndex).findViewById(ViewIds.retry_btn).getVisibility() == View.VISIBLE) {
						return;
					}else if(pageViews.get(currentIndex).findViewById(ViewIds.play_btn).getVisibility() == View.VISIBLE) {
						pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.GONE);
					} else {
						pageViews.get(currentIndex).findViewById(ViewIds.play_btn).setVisibility(View.VISIBLE);
					}
				}

	}

	/**
	 * Hides the retry button and sets the path again; onPrepared starts playback, or onError shows
	 * the button again.
	 */
	public void retry(View view) {
		view.setVisibility(View.GONE);

		try {
			JSONObject json = ((ExerciseItem) pageViews.get(currentIndex).getTag()).json;
			String embed = json.getString("embed");
			if (embed.length() == 0)
				embed = "error";
			((VideoView) pageViews.get(currentIndex).findViewById(ViewIds.videoview)).setVideoPath(embed);
		} catch (JSONException e) {

		}
	}

	/**
	 * A button reading "发表评论" opens the panel for a new comment and tags submit with "1". Any
	 * other button must carry a comment JSON tag from handleCommentList; that JSON is copied to
	 * commentEdit for do_comment, and submit is tagged "2".
	 */
	public void show_comment_pannel(View view) {
		try {
			if (commentEdit != null) {
				commentEdit.setText("");
				commentEdit.requestFocus();
				if (((Button) view).getText().equals("发表评论")) {
					commentEdit.setHint("我也要发表评论：");
					findViewById(ViewIds.submit_comment).setTag("1");
				} else {
					
					if(view == null || view.getTag() == null) return;
					if (((JSONObject) view.getTag()).isNull("replyId")) {
						commentEdit.setHint("回复【" + ((JSONObject) view.getTag()).get("userName") + "】：");
					} else {
						commentEdit.setHint("回复【" + ((JSONObject) view.getTag()).get("userName") + "】：");
					}

					commentEdit.setTag(view.getTag());
					findViewById(ViewIds.submit_comment).setTag("2");
				}

				commentLayout.setVisibility(View.VISIBLE);
				inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The avatar's tag is the user id set in handleCommentList; the signed-in user's own id opens
	 * PersonalActivity, and any other id opens FriendActivity with that id.
	 */
	public void show_friend(View view) {
		SharedPreferences preferences = getSharedPreferences("jsjp_info", MODE_PRIVATE);
		Intent intent;
		if (!view.getTag().toString().equals(preferences.getString("userId", null))) {
			intent = new Intent(this, FriendActivity.class);
			intent.putExtra("userId", view.getTag().toString());
		} else {
			intent = new Intent(this, PersonalActivity.class);
		}
		startActivity(intent);
	}
	

	/**
	 * ViewPager clamps the target to the pages in the adapter, so this cannot move past the last
	 * loaded page.
	 */
	public void show_next_que(View view) {
		if (currentIndex <  holders.size()) {
			quesPager.setCurrentItem(currentIndex + 1);
		}
	}

	/**
	 * Opens the current page's own "img" as a one-item list; when that lookup fails, the list is
	 * empty.
	 */
	public void show_photo_more(View view) {
		Intent intent = new Intent(this, PhotoActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		try {
			urls.add(((ExerciseItem) pageViews.get(currentIndex).getTag()).json.getString("img"));
		} catch (Exception e) {
		}
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("index", 0);
		startActivity(intent);
	}

	public void show_pre_que(View view) {
		if (currentIndex > 0) {
			quesPager.setCurrentItem(currentIndex - 1);
		}
	}

	/**
	 * Collects the chosen option ids, then marks correct rows green, wrongly chosen rows orange,
	 * locks every row and shows the answer, comments and explanation. It also loads the next page,
	 * so a question must be answered before the pager can move on.
	 */
	public void sure(View view) {

		try {
			ExerciseItem holder = (ExerciseItem) pageViews.get(currentIndex).getTag();
			
			LinearLayout layout = (LinearLayout) pageViews.get(currentIndex).findViewById(ViewIds.choices_layout);
			JSONArray items = holder.json.getJSONArray("answers");
			int len = items.length();
			
			// Collects checked option ids in child order, which matches answer order, into selected.
			for (int t = 0; t < len; t++) {
				if (layout.getChildAt(t) == null )
					continue;
				Object obj = layout.getChildAt(t).getTag();
				if (obj == null)
					continue;
				OptionItem opt = (OptionItem) obj;
				if (opt.isSelected()) {
					holder.selected += opt.getValue() + ",";
				}
			}
			// Nothing chosen shows the empty-choice dialog and returns before the confirm button
			// is hidden, so the user can choose and confirm again.
			if (holder.selected.equals("")) {
				emptyChoiceDialog.show();
				return;
			}
			// Requests the comments for this question as soon as it is answered.
			loadComments(currentIndex);

			for (int t = 0; t < len; t++) {
				if (((OptionItem) layout.getChildAt(t).getTag()).getLabel().equals("1")) {
					layout.getChildAt(t).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
					((ImageView) layout.getChildAt(t).findViewById(ViewIds.yes_no))
							.setImageResource(DrawableRes.pic_yes);
				} else {
					
					layout.getChildAt(t).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
					// Wrapping both sides in commas matches whole ids only, so id 2 is not found
					// inside "12,".
					if(("," + holder.selected).contains("," + ((OptionItem) layout.getChildAt(t).getTag()).getValue() + ",")) {
						layout.getChildAt(t).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.orange_round);
						((ImageView) layout.getChildAt(t).findViewById(ViewIds.yes_no)).setImageResource(DrawableRes.pic_no);
					}
				}
				// Locked rows no longer accept do_select taps, so a graded answer cannot be
				// changed.
				layout.getChildAt(t).setClickable(false);
			}
			// correctIds and selected are both built as option ids with a trailing comma, in answer
			// order, for example "12,15,". Equal strings mean an exact match, so the correct
			// answer text is shown only when the choice differs.
			if (!holder.correctIds.equals(holder.selected)) {
				((TextView)pageViews.get(currentIndex).findViewById(ViewIds.answer)).setText("正确答案：" + holder.correctLabels);
			}

			pageViews.get(currentIndex).findViewById(ViewIds.replys).setVisibility(View.VISIBLE);
			pageViews.get(currentIndex).findViewById(ViewIds.answer).setVisibility(View.VISIBLE);
			loadNextPage();
			if(currentIndex==loadedCount-1){
				nextButton.setTextColor(getResources().getColor(ColorRes.lightGrey));
				nextButton.setBackgroundResource(DrawableRes.btn_grey_line);
			}else{
				nextButton.setTextColor(getResources().getColor(ColorRes.blue));
				nextButton.setBackgroundResource(DrawableRes.btn_blue_line);
			}
			String remark = holder.explanation;
			if(remark.equals("")){
				remark="暂无解析";
			}
			TextView tv_explain=(TextView) pageViews.get(currentIndex).findViewById(ViewIds.tv_explain);
			tv_explain.setText(remark);
			// For appCode "cy" the explanation and its label are hidden even though the text has
			// been set.
			if(AppConstants.appCode.equals("cy")){
				tv_explain.setVisibility(View.GONE);
				pageViews.get(currentIndex).findViewById(ViewIds.tv_explain_key).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so the confirm button is also hidden when grading threw after the
		// empty-choice check.
		if (view != null)
			view.setVisibility(View.GONE);
	}
}
