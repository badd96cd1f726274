/*
 * Runs a timed mock exam over a question bank read from a local file, showing one question per
 * ViewPager page. onCreate loads the bank and the exam settings passed in the intent, then posts
 * handler messages. loadQuestion adds one page per call and a placeholder AnswerRecord, so
 * pageViews, results and questionIds stay aligned by index. sure checks the selected options
 * against the answer key through markAnswers, stores the result and marks the question answered;
 * the last page's "提交" button then scores all results in showResultDialog. Comment and reply
 * panels send DES-encrypted requests through HttpHelper.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.StorageUtils;
import com.loopj.android.http.RequestParams;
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

public class SimulationActivity extends Activity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Letters shown for options by position: option 0 is A, option 3 is D.
	 */
	String[] optionLabels = {"A","B","C","D"}; 
	
	/**
	 * Full question bank parsed from the local file; stays empty if the file is missing or fails
	 * to parse.
	 */
	JSONArray exams = new JSONArray();
	JSONObject examData;
	/**
	 * Ids of the questions in this exam, in page order. Each id is matched against the bank's "id"
	 * field in loadQuestion.
	 */
	String[] questionIds;
	/**
	 * Exam duration in milliseconds, derived from the intent's "testTime" in minutes.
	 */
	int timeLimit;
	int totalScore;
	int multiScore;
	int judgeScore;
	int singleScore;
	int passScore;
	/**
	 * Ids of the options selected on the current question, each followed by a comma, e.g.
	 * "11,13,". Rebuilt on every call to sure.
	 */
	String selectedAnswers = "";
	/**
	 * Ids of the correct options for the current question, in the same comma-terminated format as
	 * selectedAnswers, so the two strings can be compared directly.
	 */
	String correctIds = "";
	String correctLabels = "";
	BannerPagerAdapter pagerAdapter;
	ViewPager pager;
	Button preButton;
	Button nextButton;
	boolean firstRun = true;
	/**
	 * Per-question flag set by sure once an answer is checked; do_back reads it to decide whether
	 * leaving needs confirmation.
	 */
	boolean[] answered = new boolean[100];
	ConfirmDialog noChoiceDialog;
	ConfirmDialog resultDialog;
	ConfirmDialog unusedDialog;
	ConfirmDialog commentDialog;
	ConfirmDialog timeUpDialog;
	CancelConfirmDialog exitDialog;
	GridView numberGrid;
	RelativeLayout numberLayout;
	NumberGridAdapter numberAdapter;
	RelativeLayout commentLayout;
	EditText commentInput;
	InputMethodManager inputManager;
	int loadedCount = 0;
	/**
	 * One AnswerRecord per loaded page, at the same index as its view in pageViews; sure replaces
	 * the placeholder at the current index.
	 */
	List results = new ArrayList();
	boolean submitted = false;
	List pageViews = new ArrayList();
	
	Handler handler = new MessageHandler(this);
	
	String timeText = "00:00:00";
	
	// Formats as mm:ss; the hour part is cut off
	public static String formatTime(long millisecond) {
		String hour = "00";
		String minute = "00";
		String second = "00";
		if (millisecond > 0) {
			hour = padTwoDigits(millisecond/60/60/1000);
			minute = padTwoDigits(millisecond/60/1000%60);
			second = padTwoDigits(millisecond/1000%60);
		}
		return new StringBuffer().append(hour).append(":").append(minute).append(":").append(second).toString().substring(3);
	}
	
	/**
	 * Pads to two digits: 5 becomes "05" and 12 stays "12". Zero or negative values give "00".
	 */
	private static String padTwoDigits(long number) {
		if (number <= 0) {
			return "00";
		} else {
			return String.valueOf(number < 10 ? "0" + number : number);
		}
	}
	
	int currentIndex = 0;
	@Override
	public final void onPageScrollStateChanged(int state) {}
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {}
	@Override
	public final void onPageSelected(int page) {
		((TextView)findViewById(R.id.test_count)).setText((page + 1) + "/" + questionIds.length);
		currentIndex = page;
		JSONObject exam = ((QuestionTag)((View)pageViews.get(currentIndex)).getTag()).exam;
		try {
			// examType 0 is single choice, 1 is multiple choice and any other value is true/false;
			// computeScore and loadQuestion use the same split.
			if (exam.getInt("examType") == 0) {
				((TextView)findViewById(R.id.moni_ques_type)).setText("单选题：");
			} else if (exam.getInt("examType") == 1) {
				((TextView)findViewById(R.id.moni_ques_type)).setText("多选题：");
			} else {
				((TextView)findViewById(R.id.moni_ques_type)).setText("判断题：");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The first page has no previous question, so the previous button is greyed out and made
		// unclickable.
		if (page == 0) {
			preButton.setClickable(false);
			preButton.setTextColor(getResources().getColor(R.color.lightGrey));
			preButton.setBackgroundResource(R.drawable.btn_grey_line);
		} else {
			preButton.setClickable(true);
			preButton.setTextColor(getResources().getColor(R.color.blue));
			preButton.setBackgroundResource(R.drawable.btn_blue_line);
		}
		// On the last page the next button becomes "提交" (submit). show_next_que tells the two
		// actions apart by this text.
		if (page == questionIds.length - 1) {
			nextButton.setText("提交");
		} else {
			nextButton.setText("下一题");
		}
		// Once every page is loaded, a visible answer panel on the last page means its question
		// has been checked, so submitting is allowed from any page.
		if (pageViews.size() == questionIds.length) {
			if(((View)pageViews.get(questionIds.length - 1)).findViewById(R.id.answer_pannel).getVisibility() == View.VISIBLE){
				nextButton.setClickable(true);
				nextButton.setTextColor(getResources().getColor(R.color.blue));
				nextButton.setBackgroundResource(R.drawable.btn_blue_line);
			}
		}
	}
	
	/**
	 * Returns an empty string when the text is acceptable, otherwise a message prefixed with type.
	 * Checks run in order: empty, contains a space, longer than 150 characters. For example, "ab
	 * c" fails on the space.
	 */
	private String validateComment(String type) {
		String msg = "";
		if (commentInput.getText().toString().length() == 0) {
			msg = type + "内容不能为空";
		} else if (commentInput.getText().toString().contains(" ")) {
			msg = type + "内容不能包含空格";
		} else if (commentInput.getText().toString().length() > 150) {
			msg = type + "内容不能超过150个字符";
		}
		return msg;
	}
	
	final void showResultDialog() {
		String msg = "";
		// A score equal to passScore counts as a pass.
		if (computeScore() >= passScore) {
			msg = "恭喜，您本次模拟考试得分" + computeScore() + "，通过模拟测验。 ";
		} else {
			msg = "很遗憾，您本次模拟考试得分" + computeScore() + "（ " + passScore + "分以上通过），未通过模拟测验，请继续努力。";
		}
		
		resultDialog = new ConfirmDialog(this, msg, "确定", new ResultConfirmListener(SimulationActivity.this));
		// The dialog cannot be dismissed with back, so the only way out is its confirm listener.
		resultDialog.setCancelable(false);
		resultDialog.show();
	}
	
	
	/**
	 * Reveals the answer key on the current page. It expects sure to have just reset correctIds
	 * and correctLabels and filled selectedAnswers, because this method appends to them.
	 */
	private void markAnswers() {
		// Message 3 carries the submit button and is delivered after two seconds; the button is
		// unclickable until then. show_next_que removes a pending message 3 and re-enables the
		// button itself.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = ((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.submit_btn);
		((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.submit_btn).setClickable(false);
		handler.sendMessageDelayed(msg, 2000);
		
		LinearLayout choices = (LinearLayout) ((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.choices_layout);
		for (int i = 0; i < choices.getChildCount(); i++) {
			// An option whose tag label is "1" is a correct answer. It is marked green, and its id
			// and letter are appended in option order, so correctIds uses the same order as
			// selectedAnswers.
			if (((OptionItem)choices.getChildAt(i).getTag()).getLabel().equals("1")) {
				choices.getChildAt(i).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.green_round);
				((ImageView)choices.getChildAt(i).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_yes);
				correctIds += ((OptionItem)choices.getChildAt(i).getTag()).getValue() + ",";
				correctLabels += optionLabels[i];
			} else {
				choices.getChildAt(i).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.round);
				// Both sides are wrapped in commas so an id only matches whole. With
				// selectedAnswers "13," the test looks for ",3," inside ",13," and fails, so
				// option 3 is not marked when 13 was picked.
				if (("," + selectedAnswers).contains("," + ((OptionItem)choices.getChildAt(i).getTag()).getValue() + ",")) {
					choices.getChildAt(i).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.orange_round);
					((ImageView)choices.getChildAt(i).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_no);
				}
			}
		}
		TextView answerText = (TextView) ((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.answer_text);
		// An exact string match means every correct option and no wrong one was picked. For
		// example, with 11 and 13 correct, picking only 11 gives "11," against "11,13," and is
		// wrong.
		if (selectedAnswers.equals(correctIds)) {
			answerText.setText("[恭喜回答正确]");
			answerText.setTextColor(getResources().getColor(R.color.green));
		} else {
			answerText.setText("[错误.正确答案:" + correctLabels + "]");
			answerText.setTextColor(getResources().getColor(R.color.red));
		}
		((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.answer_pannel).setVisibility(View.VISIBLE);
		((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.answer_text).setVisibility(View.VISIBLE);
		((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.why).setVisibility(View.VISIBLE);
		((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.why_title).setVisibility(View.VISIBLE);
		nextButton.setTextColor(getResources().getColor(R.color.blue));
		nextButton.setBackgroundResource(R.drawable.btn_blue_line);
		nextButton.setClickable(true);
		// Checking the last question puts the submit text back on the next button.
		if (pager.getCurrentItem() == questionIds.length - 1) {
    		nextButton.setText("提交");
    	}
	}
	
	/**
	 * Adds the points for each record whose selected string equals its correct string. The weight
	 * comes from examType: 0 uses singleScore, 1 uses multiScore and anything else uses
	 * judgeScore.
	 */
	private int computeScore() {
		int score = 0;
		for (int i = 0; i < results.size(); i++) {
			int s = (((AnswerRecord)results.get(i)).examType == 0) ? singleScore : ((((AnswerRecord)results.get(i)).examType == 1) ? multiScore : judgeScore);
			if (((AnswerRecord)results.get(i)).selected.equals(((AnswerRecord)results.get(i)).correct)) {
				score += s;
			}
		}
		return score;
	}
	
	/**
	 * Builds the page for questionIds[loadedCount] and appends it, so one call adds one question.
	 * Calls after the last question do nothing.
	 */
	public final void loadQuestion() {
		
		if (loadedCount < questionIds.length) {
			
			// 记录答案
			results.add(new AnswerRecord(this));
			
			View view = getLayoutInflater().inflate(R.layout.item_simu_ques, null);
			((PullToRefreshScrollView)view).setMode(PullToRefreshBase.Mode.DISABLED);
			((PullToRefreshScrollView)view).setOnRefreshListener(refreshListener);
			// The adapter is notified right after the view is added, so the pager sees the new
			// page count.
			pageViews.add(view);
			
			pagerAdapter.notifyDataSetChanged();
			LinearLayout choiceLayout = (LinearLayout) ((View)pageViews.get(loadedCount)).findViewById(R.id.choices_layout);
			try {
				JSONObject exam = null;
				// Linear search of the bank for the question id. If nothing matches, the exam
				// cannot continue and the activity finishes.
				for (int i = 0; i < exams.length(); i++) {
					if (exams.getJSONObject(i).getString("id").equals(questionIds[loadedCount])) {
						exam = exams.getJSONObject(i);
						break;
					}
				}
				if (exam == null) {
					Toast.makeText(this, "题库中找不到编号为" + questionIds[loadedCount] + "的题目", 3000).show();
					finish();
					return;
				}
				String score; 
				if (exam.getInt("examType") == 0) {
					score = "（" + singleScore + "分）";
				} else if (exam.getInt("examType") == 1) {
					score = "（" + multiScore + "分）";
				} else  {
					score = "（" + judgeScore + "分）";
				}
				// Only the first page sets the header type label here; later pages get it from
				// onPageSelected.
				if (loadedCount == 0) {
					if (exam.getInt("examType") == 0) {
						((TextView)findViewById(R.id.moni_ques_type)).setText("单选题：");
					} else if (exam.getInt("examType") == 1) {
						((TextView)findViewById(R.id.moni_ques_type)).setText("多选题：");
					} else {
						((TextView)findViewById(R.id.moni_ques_type)).setText("判断题：");
					}
				}
				// contentType 1 means the question has an image, loaded from its "img" URL into
				// the hidden image view.
				if (exam.getInt("contentType") == 1) {
					((View)pageViews.get(loadedCount)).findViewById(R.id.que_img).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(exam.getString("img"), 
							(ImageView)((View)pageViews.get(loadedCount)).findViewById(R.id.que_img), ApplicationContext.imageOptions);
				}
				((View)pageViews.get(loadedCount)).setTag(new QuestionTag(this, exam));
				((View)pageViews.get(loadedCount)).findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
				((TextView)((View)pageViews.get(loadedCount)).findViewById(R.id.que_title)).setText(exam.getString("content") + score);
				for (int j = 0; j < exam.getJSONArray("answers").length(); j++) {
					View view2 = getLayoutInflater().inflate(R.layout.item_choice, null);
					JSONArray answers = exam.getJSONArray("answers");
					((TextView)view2.findViewById(R.id.choice_content)).setText(answers.getJSONObject(j).getString("optionDesc"));
					((TextView)view2.findViewById(R.id.choice_num)).setText(optionLabels[j]);
					// Each option view carries its isAnswer flag and id. markAnswers and sure read
					// them back by child position.
					view2.setTag(new OptionItem(answers.getJSONObject(j).getString("isAnswer"), answers.getJSONObject(j).getString("id")));
					choiceLayout.addView(view2);
				}
				// Incremented only after the page is fully built. A JSON error leaves it
				// unchanged, so the next call retries the same question.
				loadedCount++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void do_click(View view) {
		// Tapping the counter opens the question-number grid; tapping its backdrop or close button
		// hides it.
		if (view.getId() == R.id.test_count) {
			findViewById(R.id.number_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.number_count)).setText((pageViews.size() - 1) + "/" + questionIds.length);
			numberAdapter.notifyDataSetChanged();
		} else if (view.getId() == R.id.number_layout || view.getId() == R.id.number_close) {
			findViewById(R.id.number_layout).setVisibility(View.GONE);
		}
	}

	public void show_next_que(View view) {
		// The button's text decides the action: "提交" submits the exam, any other text moves to the
		// next page.
		if (!((TextView)view).getText().equals("提交")) {
			// Cancels the delayed message 3 posted by markAnswers and re-enables the current
			// submit button, so leaving the page does not leave it locked.
			handler.removeMessages(3);
			((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.submit_btn).setClickable(true);
			this.pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			// Sets the submitted flag before the result dialog is shown.
			submitted = true;
			showResultDialog();
		}
	}

	public void show_pre_que(View view) {
		this.pager.setCurrentItem(pager.getCurrentItem() - 1);
	}
	
	PullToRefreshBase.OnRefreshListener refreshListener = new RefreshListener(this);
	
	/** 选择选项  */
	public void do_select(View view) {
		// Handles a tap on an option view. Single choice and true/false clear every option first,
		// so at most one stays selected; multiple choice toggles only the tapped one.
		JSONObject exam;
		try {
			exam = ((QuestionTag) ((View) pageViews.get(pager.getCurrentItem())).getTag()).exam;
			int type = exam.getInt("examType");
			LinearLayout choices = (LinearLayout) ((View) pageViews.get(pager.getCurrentItem())).findViewById(R.id.choices_layout);
			for (int i = 0; i < choices.getChildCount(); i++) {
				if (type != 1) {
					choices.getChildAt(i).findViewById(R.id.choice_num)
							.setBackgroundResource(R.drawable.round);
					((OptionItem) choices.getChildAt(i).getTag())
							.setSelected(false);
				}
				((ImageView) choices.getChildAt(i).findViewById(R.id.yes_no))
						.setImageResource(getResources().getColor(
								R.color.transparent));
			}
			// For multiple choice, an option that is already selected goes back to the plain
			// background; otherwise it turns green. The flag is flipped afterwards. For single
			// choice, tapping the selected option clears it and then flips it back to true, so it
			// stays selected.
			if (exam.getInt("examType") == 1
					&& ((OptionItem) view.getTag()).isSelected()) {
				view.findViewById(R.id.choice_num).setBackgroundResource(
						R.drawable.round);
			} else {
				view.findViewById(R.id.choice_num).setBackgroundResource(
						R.drawable.green_round);
			}
			((OptionItem) view.getTag())
					.setSelected(!((OptionItem) view.getTag())
							.isSelected());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}
	
	/**
	 * Requests the comments for the question on the given page, using the pageNum in its
	 * QuestionTag. The callback receives the page index so the result reaches the right view.
	 */
	public final void loadRevertInfo(final int page) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject exam = ((QuestionTag)((View)pageViews.get(page)).getTag()).exam;
		
		try {
			json.put("examId", exam.getString("id"));
			json.put("pageNum", ((QuestionTag)((View)pageViews.get(page)).getTag()).pageNum);
			Log.i("request", json.toString());
				// The request JSON is DES-encrypted with the key saved in the "jsjp_info"
				// preferences and sent as "internal" inside the "data" parameter.
				data.put("internal", CryptoUtils.encryptDes(json.toString(),
				getSharedPreferences("jsjp_info",
						Context.MODE_PRIVATE).getString("key", null)));
				data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		params.put("data", data.toString());
		
		// Posted asynchronously; RevertInfoCallback handles the response.
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/revertInfoForExamQuery.do", params, new RevertInfoCallback(this, page));
		
	}
	
	public void do_comment(View view) {
		 RequestParams params = new RequestParams();
		 JSONObject json = new JSONObject();
		 JSONObject data = new JSONObject();
		 // The comment is attached to the question on currentIndex, the page last reported by
		 // onPageSelected.
		 JSONObject exam = ((QuestionTag)(((View)pageViews.get((this.currentIndex))).getTag())).exam;
		 // show_comment_pannel sets the submit button tag to "1" for a new comment and "2" for a
		 // reply, so any tag other than "1" is handled here as a reply.
		 if(!view.getTag().toString().equals("1"))
		 {
		 try {
		   String str2 = validateComment("回复");
		   int i = str2.length();
		   // Invalid text shows the message and returns before anything is sent; the panel stays
		   // open.
		   if (i != 0) {
		    commentDialog = new ConfirmDialog(this, 
		      validateComment("回复"), "确定", new ReplyConfirmListener(SimulationActivity.this));
		    commentDialog.show();
		    return;
		   }else{
		   // A reply targets replyId when the tagged JSON has one, otherwise it targets commentId.
		   if (((JSONObject)commentInput.getTag()).isNull("replyId")) {
		    json.put("revertId", ((JSONObject)commentInput.getTag()).get("commentId"));
		   } else {
		    json.put("revertId", ((JSONObject)commentInput.getTag()).get("replyId"));
		   }
		   json.put("refType","2");
		   json.put("refId", exam.getString("id"));
		   json.put("commendText",commentInput.getText().toString());
		   json.put("img", "[]");
		   Log.i("request", json.toString());
		    data.put("internal", CryptoUtils.encryptDes(json.toString(),
		    getSharedPreferences("jsjp_info",
		      Context.MODE_PRIVATE).getString("key", null)));
		    data.put("ts", "1413791674");
		  
		   }
		 } catch (JSONException localJSONException) {
		  localJSONException.printStackTrace();
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		 }else {
		 try {
		   String str2 = validateComment("评论");
		   int i = str2.length();
		   if (i != 0) {
		    commentDialog = new ConfirmDialog(this, 
		      validateComment("评论"), "确定", new CommentConfirmListener(SimulationActivity.this));
		    commentDialog.show();
		    return;
		   }else{
		    json.put("refId",exam.getString("id"));
		    json.put("refType", "2");
		    // A new comment has an empty revertId, which is how it differs from a reply in the
		    // payload.
		    json.put("revertId","");
		    json.put("commendText",commentInput.getText().toString());
		    json.put("img", "[]");
		    Log.i("request", json.toString());
		    data.put("internal", CryptoUtils.encryptDes(json.toString(),
		      getSharedPreferences("jsjp_info",
		        Context.MODE_PRIVATE).getString("key", null)));
		    data.put("ts", "1413791674");
		  
		    }
		  } catch (JSONException localJSONException) {
		  localJSONException.printStackTrace();
		  } catch (Exception e) {
		  e.printStackTrace();
		  }
		  }
		  params.put("data", data.toString());
		  Log.i("request",data.toString());
		  // After the request is posted, the panel is hidden and the keyboard is closed.
		  HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/revertInfo.do", params, new CommentCallback(this,view));
		  hide_comment_pannel(null);
		  }
	//返回
	@Override
	public void onBackPressed() {
		do_back(null);
	}

	/**
	 * Leaving needs confirmation while any question is still unanswered; only after all are
	 * answered does it finish directly.
	 */
	public void do_back(View view) {
		for (int i = 0; i < questionIds.length; i++) {
			if (answered[i] == false) {
				exitDialog.show();
				return;
			}
		}
		finish();
	}
	
	//评论
	public void show_comment_pannel(View view) {
		// Clears the input and sets it up for either a new comment or a reply. The mode is chosen
		// from the pressed button's text.
		try {
			this.commentInput.setText("");
			this.commentInput.requestFocus();
			if (((Button) view).getText().equals("发表评论")) {
				this.commentInput.setHint("我也要发表评论：");
				this.findViewById(R.id.submit_comment).setTag("1");
			} else {
				if (((JSONObject) view.getTag()).isNull("replyId")) {
					this.commentInput.setHint("回复【" 
							+ ((JSONObject)view.getTag()).get("userName").toString() + "】：");
				} else {
					this.commentInput.setHint("回复【" 
							+ ((JSONObject)view.getTag()).get("userName").toString() + "】：");
				}
				// For replies, the JSON tag of the pressed button is copied onto the input;
				// do_comment reads replyId or commentId from it.
				this.commentInput.setTag(view.getTag());
				this.findViewById(R.id.submit_comment).setTag("2");
			}
			this.commentLayout.setVisibility(View.VISIBLE);
			this.inputManager.showSoftInput(this.commentInput, InputMethodManager.SHOW_FORCED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void hide_comment_pannel(View view) {
		this.findViewById(R.id.comment_layout).setVisibility(View.GONE);
		this.inputManager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
	}
	
	/**
	 * The view's tag holds a user id. Another user's id opens FriendActivity with that id; the
	 * stored own id opens PersonalActivity.
	 */
	public void show_friend(View view) {
		Intent intent;
		if (!view.getTag().toString().equals(getSharedPreferences(
				"jsjp_info", Context.MODE_PRIVATE).getString(
				"userId", null))) {
			intent = new Intent(SimulationActivity.this, FriendActivity.class);
			intent.putExtra("userId", view.getTag().toString());
		} else {
			intent = new Intent(SimulationActivity.this, PersonalActivity.class);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation);
		
		Logger.log("--------SimulationActivity---------");
		
		for (int j = 0; j < 100; j++) {
			answered[j] = false;
		}
		
		// Reads the question bank from the temp file under the external storage directory. The
		// file must hold a JSON object with an "exams" array.
		File file = new File(StorageUtils.getExternalDir() + "/jsjp/temp");
		try {
			FileInputStream fis = new FileInputStream(file);
			// available() is used as the file size, and the whole file is read in one call. If the
			// file is missing or does not parse, exams stays empty, so loadQuestion finds no question.
			int length = fis.available();
			byte[] buffer = new byte[length];  
			fis.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			fis.close();
			
			examData = new JSONObject(result);
			exams = examData.getJSONArray("exams");
		} catch (FileNotFoundException e) {
			Log.i("题库", "没有找到题库文件");
		} catch (IOException e) {
			Log.i("题库", e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Exam settings come as JSON in the intent's "internal" extra. They hold the per-type
			// scores, the pass mark, the duration and the ordered question ids.
			JSONObject json = new JSONObject(getIntent().getStringExtra("internal"));
			JSONArray array = json.getJSONArray("exam");
			totalScore = json.getInt("score");
			multiScore = json.getInt("checkboxScore");
			judgeScore = json.getInt("decideScore");
			singleScore = json.getInt("radioScore");
			passScore = json.getInt("passscore");
			// Minutes to milliseconds: a testTime of 90 gives 5,400,000.
			timeLimit = json.getInt("testTime") * 60 * 1000;
			questionIds = new String[array.length()];
			for (int i = 0; i < questionIds.length; i++) {
				questionIds[i] = array.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		noChoiceDialog = new ConfirmDialog(this, R.style.mydialog, "还没选择选项！");
		exitDialog = new CancelConfirmDialog(this, R.style.mydialog, "本次考试记录会清空，是否确认退出？", new SimulationExitListener(this));
		
		preButton = (Button) findViewById(R.id.pre_que);
		nextButton = (Button) findViewById(R.id.next_que);
		// The adapter shares the pageViews list, which loadQuestion appends to.
		pagerAdapter = new BannerPagerAdapter(pageViews);
		pager = (ViewPager) findViewById(R.id.ques_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		((TextView)findViewById(R.id.test_count)).setText((loadedCount + 1) + "/" + questionIds.length );
		// Handler messages 4 and 1 are posted once setup starts. onDestroy removes them again,
		// along with message 3, so none run after the activity is gone.
		handler.sendEmptyMessage(4);
		handler.sendEmptyMessage(1);
		
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		commentInput = (EditText) findViewById(R.id.comment_content);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		numberLayout = (RelativeLayout) findViewById(R.id.number_layout);
		numberGrid = (GridView) findViewById(R.id.numbergrid);
		numberGrid.setOnItemClickListener(new NumberItemClickListener(this));
		numberAdapter = new NumberGridAdapter(this);
		numberGrid.setAdapter(numberAdapter);
	}
	
	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		handler.removeMessages(3);
		handler.removeMessages(4);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Message 2 is dropped whenever the activity pauses.
		handler.removeMessages(2);
	}

	/**
	 * Checks the current question. It collects the selected option ids in option order, rejects an
	 * empty choice with a dialog, and otherwise reveals the key and records the result.
	 */
	public void sure(View view) {
				JSONObject exam = ((QuestionTag)((View)pageViews.get(pager.getCurrentItem())).getTag()).exam;
				LinearLayout choiceLayout = (LinearLayout) ((View)pageViews.get(pager.getCurrentItem())).findViewById(R.id.choices_layout);
				try {
					// All three strings are reset here because markAnswers appends to correctIds
					// and correctLabels; without the reset, the previous question's answers would
					// carry over and no answer could match.
					selectedAnswers = "";
					correctIds = "";
					correctLabels = "";
					for (int i = 0; i < exam.getJSONArray("answers").length(); i++) {
						if (((OptionItem)choiceLayout.getChildAt(i).getTag()).isSelected()) {
							selectedAnswers += ((OptionItem)choiceLayout.getChildAt(i).getTag()).getValue() + ",";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (selectedAnswers.length() == 0) {
					noChoiceDialog.show();
				} else {
					markAnswers();
					try {
						AnswerRecord ar = new AnswerRecord(this, questionIds[pager.getCurrentItem()], selectedAnswers, 
								correctIds, exam.getInt("examType"));
						// Replaces the placeholder record added by loadQuestion at the same index.
						// Checking a question again overwrites its earlier result.
						this.results.set(pager.getCurrentItem(), ar);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					((View)pageViews.get(currentIndex)).findViewById(R.id.comment_pannel).setVisibility(View.GONE);
					((View)pageViews.get(currentIndex)).findViewById(R.id.why_title).setVisibility(View.GONE);
					((View)pageViews.get(currentIndex)).findViewById(R.id.why).setVisibility(View.GONE);
					this.answered[pager.getCurrentItem()] = true;
					
				}
	}

}
