/*
 * Runs a question-by-question test from a JSON question bank on external storage. Each question
 * page is built twice, for a portrait and a landscape ViewPager, and the one matching the
 * orientation is shown. Only the newest page can be answered: sure() grades it, records a
 * MPlayerTestInfo and builds the next pair, and init, do_select and sure all share currentExam and
 * currentIndex. onPageSelected keeps next blocked on the newest unanswered page, and after the
 * last question next becomes the submit action that writes the score to AppState and finishes.
 */
package com.quanotia.activity.exam;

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

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.ProblemActivity;
import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.util.AppConstants;
import com.quanotia.util.Logger;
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
import org.json.JSONObject;

public class MPlayerTestActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Option letters by position; init and showAnswerResult index this array by the option's place
	 * in the answers array, so only positions 0 to 3 have a letter.
	 */
	String[] choiceLabels = { "A", "B", "C", "D" };// 选项编号
	/**
	 * Holds the picked option ids, each followed by '#', in layout order, e.g. "12#15#"; sure()
	 * rebuilds it on every submit and showAnswerResult compares it.
	 */
	String selectedAnswers = "";// 已选的答案
	/**
	 * Holds the correct option ids in the same '#'-terminated form, so grading is a plain string
	 * comparison; showAnswerResult rebuilds it together with correctLabels.
	 */
	String correctIds = "";
 	String correctLabels = "";// 实际答案编号
	JSONArray exams;// 题目容器
	JSONObject currentExam;// 当前出题
	JSONObject examRoot;
	boolean enabled = true;
	// 当前显示的实际编号
	int currentIndex = 0;
	/**
	 * Built only when the type extra is 2: a ware extra of "test|3,7,9" loses its "test|" prefix
	 * and splits into {"3","7","9"}, and the array length is the number of questions.
	 */
	String[] examIds;// 题目id组
	/**
	 * Holds one MPlayerTestInfo per submitted question, in order; its size counts finished
	 * questions and is compared with page positions in onPageSelected and with examIds.length in
	 * do_back.
	 */
	List answerRecords = new ArrayList();
	/**
	 * -1 means not counted yet; show_next_que counts correct records only while it is -1.
	 */
	int correctCount = -1;
	/**
	 * These are parallel page lists: one index is the same question in both orientations, and
	 * sure() appends to both so the two pagers keep the same length.
	 */
	List portraitViews = new ArrayList();
	List landscapeViews = new ArrayList();
	int catypeId;// 用于判断该课件所属哪一套题库
	String examKey = "";// 用于筛选题库
	int count = 0;
	TextView titleView;
	Button prevButton;
	Button nextButton;
	ViewPager portraitPager;
	ViewPager landscapePager;

	//显示答案的结果
	private void showAnswerResult(View currentView) {
		// Locks every option and marks correct options green and wrong picks orange. correctIds
		// and correctLabels are rebuilt from scratch, and sure() reads correctIds afterwards.
		try {
			correctIds = "";
			correctLabels = "";
			LinearLayout layout = (LinearLayout) currentView.findViewById(ViewIds.choices_layout);
			int childCount = layout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = layout.getChildAt(i);
				child.setClickable(false);
				// A label of "1" marks a correct option; init creates each OptionItem from the
				// option's isAnswer and then id strings.
				if (((OptionItem) child.getTag()).getLabel().equals("1")) {
					child.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
					((ImageView) child.findViewById(ViewIds.yes_no)).setImageResource(DrawableRes.pic_yes);
					correctIds += (((OptionItem) child.getTag()).getValue() + "#");
					correctLabels += choiceLabels[i];
				} else {
					child.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
					// The leading '#' lets the first id match and keeps ids distinct: with
					// selectedAnswers "15#", option 5 checks "#15#" for "#5#" and is not marked,
					// while option 15 is.
					if (("#" + selectedAnswers).contains("#" + ((OptionItem) child.getTag()).getValue() + "#"))// 选中了
					{
						child.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.orange_round);
						((ImageView) child.findViewById(ViewIds.yes_no)).setImageResource(DrawableRes.pic_no);
					}
				}
			}

			TextView answer = (TextView) currentView.findViewById(ViewIds.answer_text);
			// Exact match requires every correct option and nothing else, and both strings follow
			// layout order. With options 12, 13, 15 where 12 and 15 are correct, picking only 12
			// compares "12#" with "12#15#", and the text names "AC".
			if (selectedAnswers.equals(correctIds)) {
				answer.setText("[恭喜回答正确]");
				answer.setTextColor(getResources().getColor(ColorRes.green));
			} else {
				answer.setText("[错误.正确答案:" + correctLabels + "]");
				answer.setTextColor(getResources().getColor(ColorRes.red));
			}
			currentView.findViewById(ViewIds.answer_text).setVisibility(View.VISIBLE);
			currentView.findViewById(ViewIds.why).setVisibility(View.VISIBLE);
			currentView.findViewById(ViewIds.why_title).setVisibility(View.VISIBLE);
			currentView.findViewById(ViewIds.submit_btn).setVisibility(View.GONE);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	//设置按钮是否可点击
	private void setButtonEnabled(Button button, boolean state) {
		if (!state) {
			button.setClickable(false);
			button.setTextColor(getResources().getColor(ColorRes.lightGrey));
			button.setBackgroundResource(DrawableRes.btn_grey_line);
		} else {
			button.setClickable(true);
			button.setTextColor(getResources().getColor(ColorRes.blue));
			button.setBackgroundResource(DrawableRes.btn_blue_line);
		}
	}

	/** do_select: 已选择的答案 */
	public void do_select(View choice) {
		try {
			LinearLayout choices_layout;
			// examType 1 toggles just the tapped option. Every other type is exclusive, so both
			// orientation copies of the page are cleared and then only the tapped option is set.
			if (currentExam.getInt("examType") == 1)// 多选
			{
				// 如果是已选答案
				if (((OptionItem) choice.getTag()).isSelected()) {
					choice.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
				} else {
					choice.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);

				}
				((OptionItem) choice.getTag()).setSelected(!((OptionItem) choice.getTag()).isSelected());
			} else {
				// currentIndex - 1 is the newest page, the one being answered.
				choices_layout = (LinearLayout) ((View) portraitViews.get(currentIndex - 1)).findViewById(ViewIds.choices_layout);
				resetChoices(choices_layout);
				choices_layout = (LinearLayout) ((View) landscapeViews.get(currentIndex - 1)).findViewById(ViewIds.choices_layout);
				resetChoices(choices_layout);
				// Only the tapped view's OptionItem changes, so the pick lives in the orientation
				// where the tap happened, which is the one sure() reads; after the reset its flag
				// goes from false to true.
				choice.findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.green_round);
				((OptionItem) choice.getTag()).setSelected(!((OptionItem) choice.getTag()).isSelected());
			}
		} catch (Exception e) {

		}
	}

	//重置选项
	private static void resetChoices(LinearLayout choices_layout) {
		int childCount = choices_layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			choices_layout.getChildAt(i).findViewById(ViewIds.choice_num).setBackgroundResource(DrawableRes.round);
			((OptionItem) choices_layout.getChildAt(i).getTag()).setSelected(false);
		}
	}
	/**
	 * Fills a fresh page with question examIds[currentIndex], so it must run before currentIndex
	 * advances; the counter shows currentIndex + 1 over the total, e.g. "2/5". It also points
	 * currentExam at this question, which do_select and sure then use.
	 */
	public void init(View viewGroup) {
		((TextView) viewGroup.findViewById(ViewIds.test_count)).setText((currentIndex + 1) + "/" + examIds.length);
		LinearLayout choices_layout = (LinearLayout) viewGroup.findViewById(ViewIds.choices_layout);
		try {
			// With no bank loaded, the page keeps only its counter and gets no question text or
			// options.
			if (exams != null) {
				// 设置题目信息
				int len = exams.length();
				// Cleared first so that an id missing from the bank is caught below, instead of
				// leaving the previous question in place.
				currentExam = null;
				for (int i = 0; i < len; i++) {
					if (exams.getJSONObject(i).getString("id").equals(examIds[currentIndex])) {
						currentExam = exams.getJSONObject(i);
						break;
					}
				}
				if (currentExam == null) {
					Logger.log("题库中找不到编号为" + examIds[currentIndex] + "的题目");
					Toast.makeText(MPlayerTestActivity.this, "题库中找不到编号为" + examIds[currentIndex] + "的题目", 3000).show();
					finish();
					return;
				}
				String title = "";
				if (currentExam.getInt("examType") == 0) {
					title = "(单选题)";
				} else if (currentExam.getInt("examType") == 1) {
					title = "(多选题)";
				} else {
					title = "(判断题)";
				}

				((TextView) viewGroup.findViewById(ViewIds.que_title)).setText(title + currentExam.getString("content"));
				if (currentExam.getInt("contentType") == 1) {
					viewGroup.findViewById(ViewIds.que_img).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(currentExam.getString("img"), (ImageView) viewGroup.findViewById(ViewIds.que_img),
							ApplicationContext.imageOptions);
				}
				int itemLen = currentExam.getJSONArray("answers").length();
				for (int i = 0; i < itemLen; i++) {
					View choice = getLayoutInflater().inflate(LayoutIds.item_choice, null);
					JSONArray answer = currentExam.getJSONArray("answers");

					((TextView) choice.findViewById(ViewIds.choice_content)).setText(answer.getJSONObject(i).getString("optionDesc"));
					((TextView) choice.findViewById(ViewIds.choice_num)).setText(choiceLabels[i]);

					// Each page copy gets its own OptionItem objects, so portrait and landscape
					// selection flags are separate.
					OptionItem item = new OptionItem(answer.getJSONObject(i).getString("isAnswer"), answer.getJSONObject(i).getString("id"));
					choice.setTag(item);
					choices_layout.addView(choice);
				}
			}
		} catch (Exception e) {

		}
	}

	// 页面切换时更新上一题/下一题按钮的状态
	@Override
	public final void onPageSelected(int position) {
		// With 5 questions and 2 answered, pages 0 to 2 exist; position 2 equals
		// answerRecords.size(), so next stays disabled there until that question is submitted.
		if (position == 0) {
			setButtonEnabled(prevButton, false);
		} else {
			setButtonEnabled(prevButton, true);
		}
		if (position == answerRecords.size()) {
			setButtonEnabled(nextButton, false);
		} else {
			setButtonEnabled(nextButton, true);
		}
		// The last position shows the submit text, and the button is enabled only once all answers
		// are recorded: position 4 of 5 with 4 records stays disabled.
		if (position == examIds.length - 1) {
			nextButton.setText("提交结果");
		} else {
			nextButton.setText("下一题");
		}
		if (position == examIds.length - 1) {
			if (answerRecords.size() == examIds.length) {
				setButtonEnabled(nextButton, true);
			}
		}
		Logger.log("onPageSelected-posi:" + position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	// 项目-添加--返回---实现
	public void do_back(View view) {
		// Back presses and show_complete also land here, so leaving before all questions are
		// answered always asks through quitDialog.
		if (answerRecords.size() < examIds.length) {
			quitDialog.show();
		} else {
			finish();
		}
	}

	// 返回按钮时执行
	@Override
	public void onBackPressed() {
		do_back(null);
	}

	public void show_complete(View view) {
		do_back(view);
	}

	/** 每次选择完答案之后，点击”确定“按钮提交所选答案 */
	public void sure(View button) {
		try {
			LinearLayout choices_layout = null;
			// Reads the orientation now on screen, because do_select only flags items in the copy
			// that was tapped.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				choices_layout = (LinearLayout) ((View) landscapeViews.get(currentIndex - 1)).findViewById(ViewIds.choices_layout);
			} else {
				choices_layout = (LinearLayout) ((View) portraitViews.get(currentIndex - 1)).findViewById(ViewIds.choices_layout);
			}
			selectedAnswers = "";
			if (currentExam.getJSONArray("answers") == null) {
				// 题库中找不到要出的题
				return;
			} else {
				int len = currentExam.getJSONArray("answers").length();
				for (int i = 0; i < len; i++) {
					if (choices_layout.getChildAt(i).getTag() == null) {
						// 没有选项，现在还不展示题目
						return;
					}
					if (((OptionItem) choices_layout.getChildAt(i).getTag()).isSelected()) {
						selectedAnswers += (((OptionItem) choices_layout.getChildAt(i).getTag()).getValue() + "#");
					}
				}
				// With nothing picked, noChoiceDialog is shown and no record is added, so the
				// question stays open.
				if (selectedAnswers.length() == 0) {
					// 提示选择选项
					noChoiceDialog.show();
					return;
				}
				// Both copies are updated so a rotation shows the same result. The calls also fill
				// correctIds, which the record below needs, so they must come first.
				showAnswerResult((View) portraitViews.get(currentIndex - 1));
				showAnswerResult((View) landscapeViews.get(currentIndex - 1));

				// 记录选中的选项和标准答案
				MPlayerTestInfo info = new MPlayerTestInfo(this, examIds[currentIndex - 1], selectedAnswers, correctIds);
				// The record keeps examIds[currentIndex - 1], the page just graded, with the
				// picked and correct strings that show_next_que compares.
				answerRecords.add(info);

				// 记录完毕，展示下一个题目
				if (examIds.length != currentIndex) {
					View contentView = getLayoutInflater().inflate(LayoutIds.activity_test, null);
					portraitViews.add(contentView);
					// init runs before currentIndex++ so it reads the next id, and
					// notifyDataSetChanged makes each pager show the added page.
					init(contentView);
					portraitAdapter.notifyDataSetChanged();

					contentView = getLayoutInflater().inflate(LayoutIds.activity_test_landscape, null);
					landscapeViews.add(contentView);
					init(contentView);
					landscapeAdapter.notifyDataSetChanged();

					nextButton.setTextColor(getResources().getColor(ColorRes.blue));
					nextButton.setBackgroundResource(DrawableRes.btn_blue_line);
					currentIndex++;
				} else {
					nextButton.setTextColor(getResources().getColor(ColorRes.white));
					nextButton.setBackgroundResource(DrawableRes.blue_button);

					nextButton.setText("提交结果");
				}
				nextButton.setClickable(true);
			}

		} catch (Exception e1) {

		}

	}

	// 跳转到“提问”页面
	public void ask_problem(View view) {
		Intent intent = new Intent(MPlayerTestActivity.this, ProblemActivity.class);
		startActivity(intent);
	}

	public void show_next_que(View button) {
		Logger.log("-------下一题-------------");
		// The button text selects the action; anything but the submit text moves the visible pager
		// one page forward.
		if (!((TextView) button).getText().equals("提交结果")) {
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				portraitPager.setCurrentItem(portraitPager.getCurrentItem() + 1);
			} else {
				landscapePager.setCurrentItem(landscapePager.getCurrentItem() + 1);
			}
			Logger.log("-------下一题-show_next_que------------");
		} else {
			// 返回考试结果，提交记录
			if (correctCount == -1) {
				// A record counts as correct when its selected string equals its correct string,
				// the same exact match showAnswerResult uses.
				correctCount = 0;
				int size = answerRecords.size();
				for (int i = 0; i < size; i++) {
					if (((MPlayerTestInfo) answerRecords.get(i)).selected.equals(((MPlayerTestInfo) answerRecords.get(i)).correct)) {
						correctCount++;
					}
				}

			}
			// The score is correct answers over all examIds, stored as a truncated percentage: 2
			// of 3 gives 0.666 and examScore 66.
			float score = (float) correctCount / (float) examIds.length;
			AppState.returnFlag = "TestActivity:true";
			AppState.examScore = (int) (score * 100);
			Log.i("-------", score + "---------------");
			finish();
			return;
		}

	}

	public void show_pre_que(View button) {
		// Only the visible pager moves; onConfigurationChanged copies its page to the other pager
		// on rotation.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			portraitPager.setCurrentItem(portraitPager.getCurrentItem() - 1);
		} else {
			landscapePager.setCurrentItem(landscapePager.getCurrentItem() - 1);
		}
	}

	public void reshow_que(View button) {
	}

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 屏幕旋转时切换横竖屏的ViewPager，并同步当前页

		if (findViewById(ViewIds.reTest_btn) == null) {
			// When no reTest_btn view is present, the hidden pager hands its page to the one being
			// shown, without animation, so rotation keeps the same question.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

	
	BannerPagerAdapter portraitAdapter;
	BannerPagerAdapter landscapeAdapter;
	CancelConfirmDialog quitDialog;
	ConfirmDialog noChoiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutIds.activity_test_title);
			portraitPager = (ViewPager) findViewById(ViewIds.contentView);
			landscapePager = (ViewPager) findViewById(ViewIds.contentView_land);
			catypeId = getIntent().getExtras().getInt("catypeId");
			// examKey names the cached bank file temp-<examKey> and is built only for appCode cx
			// or cy, both in the form appCode-catypeId-test, e.g. cx-3-test.
			if (AppConstants.appCode.equals("cx")) {
				examKey = AppConstants.appCode + "-" + catypeId + "-test";
			} else if (AppConstants.appCode.equals("cy")) {
				examKey = AppConstants.appCode + "-" + catypeId + "-test";
			}

			// Each pager starts with one page; sure() appends later pages to these lists and then
			// calls notifyDataSetChanged on the adapters.
			View contentView = getLayoutInflater().inflate(LayoutIds.activity_test, null);
			portraitViews.add(contentView);
			// 设置适配器等数据
			portraitAdapter = new BannerPagerAdapter(portraitViews);

			portraitPager.setAdapter(portraitAdapter);
			portraitPager.setOnPageChangeListener(this);
			
			contentView = getLayoutInflater().inflate(LayoutIds.activity_test_landscape, null);
			landscapeViews.add(contentView);
			landscapeAdapter = new BannerPagerAdapter(landscapeViews);

			landscapePager.setAdapter(landscapeAdapter);
			landscapePager.setOnPageChangeListener(this);

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				portraitPager.setVisibility(View.GONE);
				landscapePager.setVisibility(View.VISIBLE);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				portraitPager.setVisibility(View.VISIBLE);
				landscapePager.setVisibility(View.GONE);
			}

			// The bank file is read into one buffer sized by available() and parsed as UTF-8 JSON;
			// a missing or unreadable file only logs, leaving exams null.
			File file = new File(StorageUtils.getExternalDir() + "/jsjp/exam/temp-" + examKey);
			try {
				FileInputStream in = new FileInputStream(file);
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				String examInfo = EncodingUtils.getString(buffer, "UTF-8");
				in.close();
				examRoot = new JSONObject(examInfo);
				exams = examRoot.getJSONArray("exams");

			} catch (FileNotFoundException e) {
				Log.i("题库-FileNotFoundException：", "没有找到题库文件");
			} catch (IOException e) {
				Log.i("题库-IOException：", e.getMessage());
			} catch (Exception e) {
				Log.i("题库-JSONException：", e.getMessage());
			}
			prevButton = (Button) findViewById(ViewIds.pre_que);
			nextButton = (Button) findViewById(ViewIds.next_que);
			titleView = (TextView) findViewById(ViewIds.test_title);
			titleView.setText(getIntent().getStringExtra("test_title"));
			if (getIntent().getExtras().getInt("type") == 2) {
				examIds = getIntent().getStringExtra("ware").replace("test|", "").split(",");
			}
			noChoiceDialog = new ConfirmDialog(this, StyleIds.mydialog, "还没选择选项！");
			quitDialog = new CancelConfirmDialog(this, StyleIds.mydialog, "本次考试记录会清空，是否确认退出？", new MPlayerTestDismissListener(this));

			// 初始化新题目的界面
			init((View) portraitViews.get(currentIndex));
			// Both first pages get examIds[0] before currentIndex becomes 1, so the page being
			// answered is always currentIndex - 1.
			init((View) landscapeViews.get(currentIndex));
			currentIndex++;
		} catch (Exception e) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		 StatService.onPageStart(this, "测试课");
	}

	@Override
	public void onPause() {
		super.onPause();
		 StatService.onPageEnd(this, "测试课");
		// Pages and answer records are kept on pause.
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
	}

}
