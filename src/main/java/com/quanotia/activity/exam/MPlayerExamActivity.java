/*
 * Runs a timed exam over a question bank read from a JSON file on external storage, showing one
 * question at a time in the order of the ids passed in the launching intent. onCreate loads the
 * bank and the id list, starts the timer handler and renders the first question. showQuestion
 * rebuilds the option views for currentIndex, do_select and sure take the user's choice, and
 * showAnswer marks the right and wrong options. Each navigation sets the layout for the current
 * orientation before showQuestion runs, so the view fields point at the new layout. On the last
 * question the next button becomes submit, which sends the collected answers through
 * ExamRequester, and handleSubmitResult acts on the reply.
 */
package com.quanotia.activity.exam;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.CompleteAllActivity;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.request.ExamRequester;
import com.quanotia.util.AppConstants;
import com.quanotia.util.Logger;
import com.quanotia.util.StorageUtils;
import com.quanotia.util.ToastUtil;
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

public class MPlayerExamActivity extends BaseActivity {

	ConfirmDialog unansweredDialog; 

	ConfirmDialog tipDialog;

	/*问题结构*/
	int testTimeMillis;
	int catypeId;
	LinearLayout choicesLayout;
	TextView answerText;
	Button preButton;
	Button nextButton;
	/**
	 * Inflated option views of the current question, in option order; showQuestion empties and
	 * refills it, and showAnswer and do_select read it.
	 */
	List choiceViews = new ArrayList();
	/**
	 * Letters shown for the options by position; showAnswer also appends them to
	 * correctAnswerLetters for the result text.
	 */
	String[] optionLetters = { "A", "B", "C", "D" };
	/**
	 * Selected option ids joined as "id#id#" in option order, built by sure or restored from a
	 * record; it is compared as a string with correctAnswerIds.
	 */
	String userAnswerIds = ""; 
	/**
	 * Correct option ids in the same "id#" format, rebuilt by showAnswer after showQuestion
	 * empties it.
	 */
	String correctAnswerIds = "";
	String correctAnswerLetters = "";
	boolean initialized = true;

	/*题目，当前题号，总题号，总题*/
	JSONObject currentQuestion;
	/**
	 * Position in examIds of the question on screen; show_next_que and show_pre_que move it.
	 */
	int currentIndex = 0;
	int elapsedSeconds;
	JSONObject examJson; 
	JSONArray examList;
	/**
	 * Question ids from the examIdList extra, in exam order; currentIndex indexes into it.
	 */
	String[] examIds; 
	/**
	 * One MPlayerExamInfo per answered question, appended by sure as the user moves forward;
	 * showQuestion uses its size to decide whether the current question is answered and reads
	 * entry currentIndex.
	 */
	List answeredRecords = new ArrayList();

	// 计时
	Handler timerHandler = new ExamTimerHandler(this); 

	// 标识
	String examKey = "";

	/*根据毫秒返回 00:00:00格式,不足两位补零*/
	public static String formatTime(long millis) {
		// Splits the time into whole hours, minutes and seconds and drops leftover milliseconds;
		// e.g. 3725000 ms gives 1 h, the remaining 125000 ms gives 2 min, and the remaining 5000
		// ms gives 5 s, so the result is "01:02:05". Zero or negative input stays "00:00:00".
		StringBuffer sbTime = new StringBuffer();
		String hourString = "00";
		String minuteString = "00";
		String secondString = "00";
		if (millis > 0) {
			hourString = padTwoDigits(millis / 3600000L);// 除以1000*60*60
			millis = millis % 3600000L;
			minuteString = padTwoDigits(millis / 60000L);// 除以1000*60 
			millis = millis % 60000L;
			secondString = padTwoDigits(millis / 1000L);// 除以1000*1
		}
		sbTime.append(hourString);
		sbTime.append(":");
		sbTime.append(minuteString);
		sbTime.append(":");
		sbTime.append(secondString);
		return sbTime.toString();
	}

	/*按钮状态显示,参数1显示为按钮对象,参数2为是否可选*/
	private void setChoiceButtonState(Button btn, boolean show) {
		if (show) {
			btn.setTextColor(getResources().getColor(ColorRes.blue));
			btn.setBackgroundResource(DrawableRes.btn_blue_line);
			btn.setClickable(true);
		} else {
			btn.setTextColor(getResources().getColor(ColorRes.lightGrey));
			btn.setBackgroundResource(DrawableRes.btn_grey_line);
			btn.setClickable(false);
		}
	}

	/*小于两位数则前面补0,如01-09*/
	private static String padTwoDigits(long digit) {
		// Negative values also print as "00"; values of 100 or more come back unpadded at full
		// length.
		if (digit <= 0) {
			return "00";
		} else if (digit < 10) {
			return "0" + digit;
		} else {
			return digit + "";
		}
	}

	/*问题显示*/
	private void showQuestion() {
		/*显示考试时间*/
		((TextView) findViewById(ViewIds.test_time)).setText(formatTime(testTimeMillis));

		/*标注按钮状态*/
		correctAnswerIds = "";
		// Reset here because showAnswer appends to these with +=; without the reset, a re-render
		// would double the correct ids and the answer would read as wrong.
		correctAnswerLetters = "";
		// Looked up on each call because every caller sets a fresh content view first.
		preButton = (Button) findViewById(ViewIds.pre_que);
		nextButton = (Button) findViewById(ViewIds.next_que);

		/*显示试题号*/
		((TextView) findViewById(ViewIds.test_count)).setText((currentIndex + 1) + "/" + examIds.length);

		/*第0题无上一题*/
		if (currentIndex == 0) {
			setChoiceButtonState(preButton, false);
		} else {
			setChoiceButtonState(preButton, true);
		}

		/*下一题,最后一题显示为提交*/
		if (answeredRecords.size() - currentIndex > 0) {
			setChoiceButtonState(nextButton, true);
		} else if (answeredRecords.size() - currentIndex <= 0) {
			setChoiceButtonState(nextButton, false);
		}
		// On the last question the label becomes the submit text that show_next_que checks for; on
		// other questions the label comes from the fresh layout.
		if (examIds.length - currentIndex == 1) {
			nextButton.setText("提交");
		}

		/*选项布局*/
		choicesLayout = (LinearLayout) findViewById(ViewIds.choices_layout);
		answerText = (TextView) findViewById(ViewIds.answer_text);
		// Empties the previous question's views from the list; the layout is new, so it holds no
		// old option views.
		choiceViews.removeAll(choiceViews);

		try {
			// A bank that did not load counts as empty, so its questions are not found below.
			int nsize=examList == null ? 0 : examList.length();
			currentQuestion=null;
			// Linear scan over the whole bank; if ids repeat, the last match is kept.
			for(int i=0;i<nsize;i++){
				Logger.log(examIds[currentIndex]);
				if(examList.getJSONObject(i).getString("id").equals(examIds[currentIndex])){
					currentQuestion=examList.getJSONObject(i);
				}
			}
			// Without a match no options are built, and the early return also skips restoring a
			// saved answer.
			if(currentQuestion==null){
				Toast.makeText(this, "题库中找不到此题", 3000).show();
				return;
			}

			/*问题头部*/
			String typeLabel="";
			// examType 0 is single choice, 1 is multiple choice and any other value is true/false;
			// do_select uses the same test for 1.
			if(currentQuestion.getInt("examType")==0){
				typeLabel="(单选题)";
			}else if(currentQuestion.getInt("examType")==1){
				typeLabel="(多选题)";
			}else{
				typeLabel="(判断题)";
			}

			((TextView) findViewById(ViewIds.que_title)).setText(typeLabel+currentQuestion.getString("content"));

			// Only contentType 1 makes the image visible and loads the img URL into it.
			if(currentQuestion.getInt("contentType")==1){
				findViewById(ViewIds.que_img).setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(currentQuestion.getString("img"), (ImageView) findViewById(ViewIds.que_img), ApplicationContext.imageOptions);
			}

			/*添加问题对应选项*/
			int answerCount=currentQuestion.getJSONArray("answers").length();
			for(int i=0;i<answerCount;i++){
				View choice_item = getLayoutInflater().inflate(LayoutIds.item_choice , null);

				JSONArray answers=currentQuestion.getJSONArray("answers");
				((TextView) choice_item.findViewById(ViewIds.choice_content)).setText(answers.getJSONObject(i).getString("optionDesc"));
				((TextView) choice_item.findViewById(ViewIds.choice_num)).setText(optionLetters[i]);
				// The tag carries isAnswer ("1" marks a correct option) and the option id;
				// do_select, sure and showAnswer all read it.
				choice_item.setTag(new OptionItem(answers.getJSONObject(i).getString("isAnswer"),answers.getJSONObject(i).getString("id")));
				choiceViews.add(choice_item);

				choicesLayout.addView(choice_item);
			}
		} catch (JSONException e) {}

		/*已答过的题,按保存的答案显示结果*/
		if (answeredRecords.size() - currentIndex > 0) {
			userAnswerIds = ((MPlayerExamInfo) answeredRecords.get(currentIndex)).selected; 
			showAnswer();
		}
	}

	/*答案显示*/
	private void showAnswer() {
		// Every option is made unclickable, so an answered question cannot be answered again.
		int l = choiceViews.size();
		for (int i = 0; i < l; i++) {
			((View) choiceViews.get(i)).setClickable(false);
			if(((OptionItem) ((View) choiceViews.get(i)).getTag()).getLabel().equals("1")){
				((View) choiceViews.get(i)).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				((ImageView)((View) choiceViews.get(i)).findViewById(ViewIds.yes_no)).setImageResource(DrawableRes.pic_yes);
				// Appending in option order matches the order sure uses, so equal selections give
				// equal strings; e.g. correct ids 11 and 13 give "11#13#", and choosing exactly
				// those two also gives "11#13#".
				correctAnswerIds += ((OptionItem) ((View) choiceViews.get(i)).getTag()).getValue() + "#";
				correctAnswerLetters += optionLetters[i];
			}else{
				((View) choiceViews.get(i)).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
				/*当选项错误,并且也是选中项时显示橙色及错号*/
				if(("#" + userAnswerIds).contains("#" + ((OptionItem) ((View) choiceViews.get(i)).getTag()).getValue() + "#")){
					((View) choiceViews.get(i)).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.orange_round);
					(( ImageView ) ((View) choiceViews.get(i)).findViewById(ViewIds.yes_no) ).setImageResource(DrawableRes.pic_no);
				}
			}
		}
		// A partial or extra selection gives a different string, so it counts as wrong.
		if (userAnswerIds.equals(correctAnswerIds)) {
			answerText.setText("[恭喜回答正确]");
			answerText.setTextColor(this.getResources().getColor(ColorRes.green));
		} else {
			answerText.setText("[错误.正确答案:"+correctAnswerLetters+"]");
			answerText.setTextColor(this.getResources().getColor(ColorRes.red));
		}
		findViewById(ViewIds.answer_text).setVisibility(View.VISIBLE);
		findViewById(ViewIds.why).setVisibility(View.VISIBLE);
		findViewById(ViewIds.why_title).setVisibility(View.VISIBLE);
		// The submit button is hidden and next is enabled so the user can move on.
		findViewById(ViewIds.submit_btn).setVisibility(View.GONE);
		setChoiceButtonState(nextButton,true);
	}

	/*退回上一个页面*/
	public void do_back(View v) {
		finish();
	}

	/*选中一项*/
	public void do_select(View view) {
		try{
			// Multiple choice only toggles the tapped option; the answer is taken when sure is
			// called.
			if(currentQuestion.getInt("examType")==1){
				if(!((OptionItem)view.getTag()).isSelected()){
					view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				}else{
					view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
				}
				((OptionItem)view.getTag()).setSelected(!((OptionItem)view.getTag()).isSelected());
			}else{
				// Single choice and true/false clear every option, mark the tapped one and commit
				// at once through sure, so one tap answers the question.
				int l = choiceViews.size();
				for (int i = 0; i < l; i++) {
					View numView = ((View) choiceViews.get(i)).findViewById(ViewIds.choice_num);
					if (numView != null) {
						numView.setBackgroundResource(DrawableRes.round);
						((OptionItem) ((View) choiceViews.get(i)).getTag()).setSelected(false);
					}
				}
				view.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				((OptionItem) view.getTag()).setSelected(!((OptionItem)view.getTag()).isSelected());
				Logger.log("current_position="+currentIndex);
				sure((Button)findViewById(ViewIds.submit_btn));
			}
		}catch(Exception e){}
	}

	/*横竖屏切换*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The re-render happens only while no reTest_btn view is present; otherwise the screen is
		// left as it is.
		if(findViewById(ViewIds.reTest_btn) == null){
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(LayoutIds.activity_exam_landscape);
			} else {
				setContentView(LayoutIds.activity_exam);
			}
			showQuestion();
		}
	}

	/*处理过程*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*横竖屏初始化*/
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(LayoutIds.activity_exam_landscape);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(LayoutIds.activity_exam);
		}

		/*分类命名并获取题库*/
		catypeId = getIntent().getExtras().getInt("catypeId");
		// Only the "cx" and "cy" app codes build a key, both as "<appCode>-<catypeId>", e.g.
		// "cx-5"; any other code leaves it empty.
		if (AppConstants.appCode.equals("cx")) {
			examKey=AppConstants.appCode+"-"+catypeId;
		} else if (AppConstants.appCode.equals("cy")) {
			examKey = AppConstants.appCode+"-"+catypeId;
		}

		/*读取题库文件*/
		File examFile = new File(StorageUtils.getExternalDir()+"/jsjp/exam/temp-"+examKey);
		try {
			FileInputStream stream = new FileInputStream(examFile);
			// available() is taken as the file length and one read fills the buffer. If the file
			// is missing or does not parse, examList stays null and showQuestion reports the
			// question as not found.
			int length = stream.available();  
			byte[] buffer = new byte[length];  
			stream.read(buffer);  
			String res = EncodingUtils.getString(buffer, "UTF-8");  
			stream.close(); 
			examJson=new JSONObject(res);
			examList = examJson.getJSONArray("exams");
		} catch(FileNotFoundException e1){
			Log.i("题库", "没有找到题库文件");
		} catch (IOException e) {  
			Log.i("题库", e.getMessage());
		}catch(Exception e2){
		}

		/*抽取问题*/
		String examIdList = getIntent().getExtras().getString("examIdList");
		// The extra is expected to carry one wrapping character at each end; e.g. "[12,15,20]"
		// becomes "12,15,20" and splits into three ids.
		examIdList= examIdList.substring(1, examIdList.length() - 1);
		examIds = examIdList.split(",");

		/*计时*/
		testTimeMillis = Integer.valueOf(getIntent().getExtras().getString("testTime")).intValue() * 60000;
		timerHandler.sendEmptyMessage(1);

		unansweredDialog=new ConfirmDialog(this, StyleIds.mydialog, "还没选择选项！");
		/*显示问题*/
		showQuestion(); 

		Logger.log("--------ExamActivity-----------");

		/*获取成绩提交处理器*/
		submitter = new ExamRequester(this, submitHandler);
	}

	/*重新显示当前题*/
	public void reshow_que(View view) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(LayoutIds.activity_exam_landscape);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(LayoutIds.activity_exam);
		}
		showQuestion();
	}

	// 看详情下一屏
	public void show_complete(View view) {
		Intent intent = new Intent(this, CompleteAllActivity.class);
		startActivity(intent);
		finish(); 
	}

	/*下一题*/
	public void show_next_que(View view) {
		/*当前为提交键*/
		if (!((TextView) view).getText().equals("提交")) {
			currentIndex++;
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(LayoutIds.activity_exam_landscape);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(LayoutIds.activity_exam);
			}
			showQuestion();
		}else if(getIntent().getExtras().getInt("type")==1){
			// The button is disabled while the request runs; handleSubmitResult turns it back on
			// if saving fails.
			nextButton.setText("在提交成绩中,请稍后....");
			setChoiceButtonState(nextButton,false);
			JSONObject answersJson = new JSONObject();
			int l = answeredRecords.size();
			for (int i = 0; i < l; i++) {
				try {
					// JSONObject.put replaces an existing key, so records with the same examId keep
					// only the last value.
					answersJson.put(((MPlayerExamInfo) answeredRecords.get(i)).examId,
							((MPlayerExamInfo) answeredRecords.get(i)).selected);
				} catch (Exception e) {
				}
			}
			// Sends the raw examIdList extra, the answers map and elapsedSeconds as currently
			// held.
			String testpaperId = getIntent().getExtras().getString("testpaperId");
			String examIdList = getIntent().getExtras().getString("examIdList");
			String personPlanId = getIntent().getExtras().getString("personPlanId");
			submitter.saveTestPaper(testpaperId, examIdList, answersJson, elapsedSeconds, personPlanId);
		}
	}

	/*上一题*/
	public void show_pre_que(View view) {
		// Reached only from an index above zero, because the previous button is made unclickable
		// on the first question.
		currentIndex--; 
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(LayoutIds.activity_exam_landscape);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(LayoutIds.activity_exam);
		}
		showQuestion();
	}

	/*点击确认后的处理,选中为绿*/
	public void sure(View v) {
		try {
			userAnswerIds="";
			// Reads the selection from the layout's children by position, taking them as the
			// option views added in that order.
			int answerCount=currentQuestion.getJSONArray("answers").length();
			for(int i=0;i<answerCount;i++){
				if(((OptionItem)choicesLayout.getChildAt(i).getTag()).isSelected()){
					userAnswerIds+=((OptionItem) choicesLayout.getChildAt(i).getTag()).getValue()+ "#";
				}
			}
		} catch (Exception e) {
		}
		// With nothing selected only the dialog appears and no record is kept.
		if (userAnswerIds.length() == 0) {
			Logger.log("--------sure(View v)--------myanswerid.length() == 0------");
			unansweredDialog.show();
		} else {
			showAnswer();
			// showAnswer runs first so that correctAnswerIds is filled before it is stored in the
			// record.
			MPlayerExamInfo record = new MPlayerExamInfo(this, examIds[currentIndex], userAnswerIds, correctAnswerIds);
			answeredRecords.add(record);
			Logger.log("--------sure(View v)--------------");
		}
	}

	//*******************任务处理 begin********************

	private Handler submitHandler = new MPlayerExamMessageHandler(this);

	/**
	 * Created at the end of onCreate and used only when the answers are submitted.
	 */
	ExamRequester submitter;

	/**
	 * A bundle with nFlag 0 means the score was saved: the refresh flag is set and the screen
	 * closes. nFlag 2 sends the user to login. Any other value shows the raw result text and
	 * enables the submit button again.
	 */
	protected final void handleSubmitResult(Bundle bundle) {
		if(bundle!=null){
			String result = bundle.getString("res");
			int what = bundle.getInt("nFlag");
			Logger.log("2.1.10保存考试结果:" + result); 
			try { 
				if (what == 0) { /*成功提交考试成绩*/
					// Only the success path parses the result; a parse failure there is logged and
					// leaves the screen open.
					JSONObject resultJson = new JSONObject(result);
					AppState.returnFlag="ExamActivity:true";
					Log.i("测试---2.1.10\t保存考试结果",resultJson.toString()+AppState.returnFlag+System.currentTimeMillis()); 
					Toast.makeText(this, resultJson.getString("message"), 3000).show();
					this.finish();
				}else if(what == 2){ 
					goToLogin(); 
				}else {
					ToastUtil.show(this, result);
					nextButton.setText("提交");
					setChoiceButtonState(nextButton,true);
				}
			} catch (Exception e) {
				Logger.log("2.1.10保存考试结果-Exception:"+e.getMessage());
			}
		}
	}

}
