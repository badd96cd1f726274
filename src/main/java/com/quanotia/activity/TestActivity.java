/*
 * Runs a quiz whose question ids come from the intent's "ware" extra and whose content comes from
 * a JSON question bank read from external storage. Every question has two page views, one portrait
 * and one landscape, held in parallel lists with their own adapters, and only the pager matching
 * the current orientation is shown. Pages are built one at a time: currentIndex counts pages
 * built, so the newest question is at currentIndex - 1. sure records the answer, marks both copies
 * and builds the next page; show_next_que pages forward or, once its text is "提交结果", scores the
 * records and closes.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.R;
import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.AppState;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.util.StorageUtils;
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

public class TestActivity extends Activity implements ViewPager.OnPageChangeListener {

	Button preButton;// 上一题按钮
	Button nextButton;// 下一题按钮
	ConfirmDialog emptyAnswerDialog;// 答案为空提醒
	CancelConfirmDialog exitDialog;// 是否确认退出考试
	ViewPager portraitPager;// 竖屏试题面板
	ViewPager landscapePager;// 横屏试题面板
	TextView titleView;

	BannerPagerAdapter portraitAdapter;
	BannerPagerAdapter landscapeAdapter;

	/**
	 * Parsed from the "ware" extra; its length is the question count used for paging, progress and
	 * scoring.
	 */
	String wareIds[];// 所有试题Id数组

	String[] optionLabels = { "A", "B", "C", "D" };
	/**
	 * Option ids of the chosen options in display order, each followed by "#", e.g. "a#c#";
	 * rightAnswer uses the same form.
	 */
	String selectedAnswer = "";// 用户选择的答案
	String rightAnswer = "";// 当前题目正确答案
	String correctLabels = "";// 正确答案的序号

	boolean isFirstQuestion = true;
	int index = 0;
	int currentIndex = 0;// 当前题目索引
	List<AnswerRecord2> answerRecords = new ArrayList<AnswerRecord2>();// 用户的答题记录
	/**
	 * -1 means not yet scored; show_next_que computes it once on submit.
	 */
	int score = -1;// 用户的考试分数

	List<View> portraitPages = new ArrayList<View>();// 竖屏试题模板界面
	List<View> landscapePages = new ArrayList<View>();// 横屏试题模板界面

	/**
	 * Set by init, so it always describes the most recently built page, not necessarily the one on
	 * screen.
	 */
	JSONObject currentExam;// 当前考试试题
	JSONArray exams = new JSONArray();// 所有考试试题数组

	JSONObject examData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_title);

		portraitPager = (ViewPager) findViewById(R.id.contentView);
		landscapePager = (ViewPager) findViewById(R.id.contentView_land);

		portraitPages.add(getLayoutInflater().inflate(R.layout.activity_test,
				null));
		portraitAdapter = new BannerPagerAdapter(portraitPages);
		portraitPager.setAdapter(portraitAdapter);
		portraitPager.setOnPageChangeListener(this);

		landscapePages.add(getLayoutInflater().inflate(
				R.layout.activity_test_landscape, null));
		landscapeAdapter = new BannerPagerAdapter(landscapePages);
		landscapePager.setAdapter(landscapeAdapter);
		landscapePager.setOnPageChangeListener(this);

		// Only the pager matching the current orientation is visible; the other is kept in sync
		// for rotation.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources()
				.getConfiguration().orientation) {
			portraitPager.setVisibility(View.GONE);
			landscapePager.setVisibility(View.VISIBLE);
		} else if (Configuration.ORIENTATION_PORTRAIT == getResources()
				.getConfiguration().orientation) {
			portraitPager.setVisibility(View.VISIBLE);
			landscapePager.setVisibility(View.GONE);
		}

		// Reads the JSON file holding the "exams" array. If the file is missing or unreadable,
		// exams stays empty, so init finds no question.
		File file = new File(StorageUtils.getExternalDir() + "/jsjp/temp");
		try {
			FileInputStream in = new FileInputStream(file);
			// Reads the whole file into one buffer sized from available() and decodes it as UTF-8.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);

			String temp = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
			examData = new JSONObject(temp);
			exams = examData.getJSONArray("exams");
		} catch (FileNotFoundException ffe) {
			Log.i("题库", "没有找到题库文件");
		} catch (IOException e) {
			Log.i("题库", e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		preButton = (Button) findViewById(R.id.pre_que);
		nextButton = (Button) findViewById(R.id.next_que);

		titleView = (TextView) findViewById(R.id.test_title);
		titleView.setText(getIntent().getStringExtra("test_title"));

		if (getIntent().getExtras().getInt("type") == 2) {
			// Strips "test|" then splits on commas, e.g. "test|12,15" gives ids "12" and "15".
			wareIds = getIntent().getStringExtra("ware").replace("test|", "")
					.split(",");
		}

		emptyAnswerDialog = new ConfirmDialog(this, R.style.mydialog, "还没选择选项！");
		exitDialog = new CancelConfirmDialog(this, R.style.mydialog, "本次考试记录会清空，是否确认退出？", new ExitListener(this));

		// 加载第一题的内容
		init(portraitPages.get(currentIndex));
		init(landscapePages.get(currentIndex));
		currentIndex++;

	}

	/**
	 * 初始化考试题目
	 * @param view
	 */
	public void init(View view) {

		((TextView) view.findViewById(R.id.test_count)).setText((currentIndex + 1)
				+ "/" + wareIds.length);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.choices_layout);

		try {
			currentExam = null;
			// Scans every entry; if two share an id, the later one wins.
			for (int i = 0; i < exams.length(); i++) {
				if (exams.getJSONObject(i).getString("id")
						.equals(wareIds[currentIndex])) {
					currentExam = exams.getJSONObject(i);
				}
			}

			// 题库中找不到该题
			if (currentExam == null) {
				// A question id missing from the bank ends the activity.
				Toast.makeText(this,
						"题库中找不到编号为" + wareIds[currentIndex] + "的题目", 3000)
						.show();
				this.finish();
				return;
			}

			// 判断类型，设置试题、试题图片

			String title = "";
			// examType 0 is labeled single choice, 1 multiple choice, and any other value
			// true/false.
			if (currentExam.getInt("examType") == 0) {
				title = "(单选题)";
			} else if (currentExam.getInt("examType") == 1) {
				title = "(多选题)";
			} else {
				title = "(判断题)";
			}
			((TextView) view.findViewById(R.id.que_title)).setText(title + currentExam.getString("content"));

			// Only contentType 1 shows the question image.
			if (currentExam.getInt("contentType") == 1) {
				view.findViewById(R.id.que_img).setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						currentExam.getString("img"),
						(ImageView) view.findViewById(R.id.que_img),
						ApplicationContext.imageOptions);
			}

			// 添加试题
			for (int i = 0; i < currentExam.getJSONArray("answers")
					.length(); i++) {
				View item = getLayoutInflater().inflate(
						R.layout.item_choice, null);
				JSONArray answers = currentExam.getJSONArray("answers");
				((TextView) item.findViewById(R.id.choice_content))
						.setText(answers.getJSONObject(i).getString(
								"optionDesc"));
				((TextView) item.findViewById(R.id.choice_num))
						.setText(optionLabels[i]);
				// The tag carries isAnswer and the option id; showAnswer treats getLabel() equal
				// to "1" as a correct option and collects getValue() as its id.
				item.setTag(new OptionItem(answers.getJSONObject(i).getString(
						"isAnswer"), answers
						.getJSONObject(i).getString("id")));
				layout.addView(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		do_back(null);
	}

	/**
	 * 返回上一页
	 * @param view
	 */
	public void do_back(View view) {
		// Fewer records than questions means the quiz is unfinished, so exit must be confirmed.
		if (answerRecords.size() < wareIds.length) {
			exitDialog.show();
		} else {
			TestActivity.this.finish();
		}
	}

	/**
	 * 上一题
	 * @param view
	 */
	public void show_pre_que(View view) {
		if (Configuration.ORIENTATION_LANDSCAPE == getResources()
				.getConfiguration().orientation) {
			landscapePager.setCurrentItem(landscapePager.getCurrentItem() - 1);
		} else {
			portraitPager.setCurrentItem(portraitPager.getCurrentItem() - 1);
		}
	}

	/**
	 * 下一题
	 * @param view
	 */
	public void show_next_que(View view) {

		// The button text decides the action: "提交结果" means submit, anything else pages forward.
		if (!((TextView) view).getText().equals("提交结果")) {
			if (Configuration.ORIENTATION_LANDSCAPE == getResources()
					.getConfiguration().orientation) {
				landscapePager.setCurrentItem(landscapePager.getCurrentItem() + 1);
			} else {
				portraitPager.setCurrentItem(portraitPager.getCurrentItem() + 1);
			}

		} else {
			if (score == -1) {
				score = 0;
				for (int i = 0; i < answerRecords.size(); i++) {
					// A record counts only when the whole answer string matches, so a partly right
					// multiple-choice answer scores nothing.
					if (answerRecords.get(i).selectedAnswer
							.equals(answerRecords.get(i).rightAnswer)) {
						score++;
					}
				}
			}
			// 7 of 10 gives 0.7, a pass, with examScore 70. For 6 of 10, 0.6f widened to double is
			// just above 0.6, so it also passes. A fail leaves returnFlag unchanged.
			float scoreRate = (float) score / (float) wareIds.length;
			if (scoreRate > 0.6) {
				AppState.returnFlag = "TestActivity:true";
			}
			AppState.examScore = (int) (scoreRate * 100);
			Log.i("-------", scoreRate + "---------------");
			this.finish();
		}
	}

	/**
	 * 确定提交当前答案
	 * @param view
	 */
	public void sure(View view) {
		try {

			LinearLayout layout;
			if (Configuration.ORIENTATION_LANDSCAPE == getResources()
					.getConfiguration().orientation) {
				// Reads choices from the newest page in the visible orientation, since selection
				// marks are set on the view the user tapped.
				layout = (LinearLayout) landscapePages.get(currentIndex - 1)
						.findViewById(R.id.choices_layout);
			} else {
				layout = (LinearLayout) portraitPages.get(currentIndex - 1)
						.findViewById(R.id.choices_layout);
			}

			selectedAnswer = "";

			// Options are read in display order, so a given set of choices always yields the same
			// string and can be compared with rightAnswer.
			for (int i = 0; i < currentExam.getJSONArray("answers")
					.length(); i++) {
				if (((OptionItem) layout.getChildAt(i).getTag()).isSelected()) {
					selectedAnswer += ((OptionItem) layout.getChildAt(i)
							.getTag()).getValue() + "#";
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// With nothing selected, no record is added and the page stays open for answering.
		if (selectedAnswer.length() == 0) {
			emptyAnswerDialog.show();
			return;
		}

		// Both copies show the result, so rotating keeps it. showAnswer also rebuilds rightAnswer,
		// which is used for the record below.
		showAnswer(portraitPages.get(currentIndex - 1));
		showAnswer(landscapePages.get(currentIndex - 1));

		AnswerRecord2 ar = new AnswerRecord2(this, wareIds[currentIndex - 1],
				selectedAnswer, rightAnswer);
		answerRecords.add(ar);

		// When questions remain, a portrait and a landscape page for the next one are built; init
		// also moves currentExam to that question.
		if (wareIds.length != currentIndex) {

			View pageView = getLayoutInflater().inflate(R.layout.activity_test,
					null);
			portraitPages.add(pageView);
			init(pageView);
			portraitAdapter.notifyDataSetChanged();

			pageView = getLayoutInflater().inflate(
					R.layout.activity_test_landscape, null);
			landscapePages.add(pageView);
			init(pageView);
			landscapeAdapter.notifyDataSetChanged();

			nextButton.setTextColor(getResources().getColor(R.color.blue));
			nextButton.setBackgroundResource(R.drawable.btn_blue_line);
			currentIndex++;
		} else {
			// After the last question, the next button turns into the submit button instead of
			// building a page.
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundResource(R.drawable.blue_button);
			nextButton.setText("提交结果");
		}
		nextButton.setClickable(true);
	}

	/**
	 * 显示用户答题结果
	 * @param view
	 */
	private void showAnswer(View view) {
		rightAnswer = "";
		correctLabels = "";

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.choices_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setClickable(false);
			if (((OptionItem) layout.getChildAt(i).getTag()).getLabel().equals("1")) {
				layout.getChildAt(i).findViewById(R.id.choice_num)
						.setBackgroundResource(R.drawable.green_round);
				((ImageView) layout.getChildAt(i).findViewById(R.id.yes_no))
						.setImageResource(R.drawable.pic_yes);
				rightAnswer += ((OptionItem) layout.getChildAt(i).getTag())
						.getValue() + "#";
				// Labels follow option positions, e.g. correct first and third options give "AC".
				correctLabels += optionLabels[i];
			} else {
				layout.getChildAt(i).findViewById(R.id.choice_num)
						.setBackgroundResource(R.drawable.round);
				// Wrapping both sides in "#" matches whole ids only: for selectedAnswer "11#",
				// "#11#" does not contain "#1#".
				if (("#" + selectedAnswer).contains("#" + ((OptionItem) layout.getChildAt(i)
						.getTag()).getValue() + "#")) {
					layout.getChildAt(i).findViewById(R.id.choice_num)
							.setBackgroundResource(R.drawable.orange_round);
					((ImageView) layout.getChildAt(i).findViewById(R.id.yes_no))
							.setImageResource(R.drawable.pic_no);
				}
			}
		}

		TextView answerText = (TextView) view.findViewById(R.id.answer_text);
		// Both strings are built in option order, so equality means the exact set of correct
		// options was chosen.
		if (selectedAnswer.equals(rightAnswer)) {
			answerText.setText("[恭喜回答正确]");
			answerText.setTextColor(getResources().getColor(R.color.green));
		} else {
			answerText.setText("[错误.正确答案:" + correctLabels + "]");
			answerText.setTextColor(getResources().getColor(R.color.red));
		}

		view.findViewById(R.id.answer_text).setVisibility(View.VISIBLE);
		view.findViewById(R.id.why).setVisibility(View.VISIBLE);
		view.findViewById(R.id.why_title).setVisibility(View.VISIBLE);
		// Hiding the submit button and disabling the options above stops the question from being
		// answered twice.
		view.findViewById(R.id.submit_btn).setVisibility(View.GONE);
	}

	/**
	 * 用户单击选择即时图标响应
	 * @param view
	 */
	public void do_select(View view) {
		try {
			// For multiple choice only the tapped option's marker is toggled; the flag flips
			// below.
			if (1 == currentExam.getInt("examType")) {
				if (!((OptionItem) view.getTag()).isSelected()) {
					view.findViewById(R.id.choice_num).setBackgroundResource(
							R.drawable.green_round);
				} else {
					view.findViewById(R.id.choice_num).setBackgroundResource(
							R.drawable.round);
				}
			} else {
				LinearLayout portraitLayout = (LinearLayout) portraitPages.get(
						currentIndex - 1).findViewById(R.id.choices_layout);
				// For single choice, both copies of the newest page are cleared, so the toggle
				// below always sets the tapped option to selected.
				resetChoices(portraitLayout);
				LinearLayout landscapeLayout = (LinearLayout) landscapePages
						.get(currentIndex - 1).findViewById(R.id.choices_layout);
				resetChoices(landscapeLayout);
				view.findViewById(R.id.choice_num).setBackgroundResource(
						R.drawable.green_round);
			}

			((OptionItem) view.getTag()).setSelected(!((OptionItem) view.getTag())
					.isSelected());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every option's marker and selection flag in one choices layout.
	 */
	private static void resetChoices(LinearLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).findViewById(R.id.choice_num)
					.setBackgroundResource(R.drawable.round);
			((OptionItem) layout.getChildAt(i).getTag()).setSelected(false);
		}
	}

	/**
	 * 跳转到提问界面
	 * @param view
	 */
	public void ask_problem(View view) {
		// Opens the question screen without closing the quiz.
		Intent intent = new Intent(TestActivity.this, ProblemActivity.class);
		startActivity(intent);
	}

	/**
	 * 以下实现复写的ViewPager监听事件
	 */

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	public void show_complete(View view) {

		// Uses the same unfinished-quiz check as the back button.
		do_back(view);

	}

	@Override
	public final void onPageSelected(int position) {
		// The first page has no previous question, so that button is greyed and disabled.
		if (position == 0) {
			preButton.setClickable(false);
			preButton.setTextColor(getResources().getColor(R.color.lightGrey));
			preButton.setBackgroundResource(R.drawable.btn_grey_line);
		} else {
			preButton.setClickable(true);
			preButton.setTextColor(getResources().getColor(R.color.blue));
			preButton.setBackgroundResource(R.drawable.btn_blue_line);
		}

		// Pages number one more than answered questions until all are answered, so position equal
		// to the record count is the unanswered page, which blocks moving on.
		if (position == answerRecords.size()) {
			nextButton.setClickable(false);
			nextButton.setTextColor(getResources()
					.getColor(R.color.lightGrey));
			nextButton.setBackgroundResource(R.drawable.btn_grey_line);
		} else {
			nextButton.setClickable(true);
			nextButton.setTextColor(getResources().getColor(R.color.blue));
			nextButton.setBackgroundResource(R.drawable.btn_blue_line);
		}

		if (position == wareIds.length - 1) {
			nextButton.setText("提交结果");
		} else {
			nextButton.setText("下一题");
		}

		// On the last page with every question answered, the submit button is enabled again.
		if (position == (wareIds.length - 1)
				&& answerRecords.size() == wareIds.length) {
			nextButton.setClickable(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundResource(R.drawable.blue_button);
		}

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	/**
	 * 重新考试
	 * @param view
	 */
	public void reshow_que(View view) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 改变布局后替换页面
		if (findViewById(R.id.reTest_btn) == null) {
			// The view is switched only while reTest_btn is absent from the layout.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Carries the page over from the pager being hidden without animation, so rotation
				// keeps the same question.
				landscapePager.setCurrentItem(portraitPager.getCurrentItem(), false);

				portraitPager.setVisibility(View.GONE);
				landscapePager.setVisibility(View.VISIBLE);
			} else {
				portraitPager.setCurrentItem(landscapePager.getCurrentItem(), false);
				portraitPager.setVisibility(View.VISIBLE);
				landscapePager.setVisibility(View.GONE);
			}
		}

	}

}
