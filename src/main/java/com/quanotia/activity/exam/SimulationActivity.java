/*
 * Runs a timed simulated exam. The question ids and scoring rules arrive as JSON in the launching
 * intent, and the question bank is read from a JSON file in external storage whose name is built
 * from the app code and category. addPage builds one pager page per question from the bank. It
 * tags each page with its question JSON and each option view with an OptionItem, and pViews,
 * answerRecords and answered all share one index. A tap on an option goes through do_select; sure
 * and showAnswerResult grade the current page and store an ExerciseRecord; show_next_que moves on
 * or, on the last page, totals the score in showResultDialog. Comments on a question are posted or
 * loaded over HTTP in an encrypted envelope, and a Handler carries numbered messages that onCreate
 * starts and the lifecycle methods cancel.
 */
package com.quanotia.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.FriendActivity;
import com.quanotia.activity.PersonalActivity;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.model.OptionItem;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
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

/**
 * Simulated exam screen. Each page view in pViews carries a PageState tag holding its question
 * JSON. pViews, answerRecords and answered all use the same page index.
 */
public class SimulationActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    String timeText = "00:00:00";
    /**
     * Point values loaded in onCreate from the intent JSON. calculateScore uses the three per-type
     * values, and showResultDialog compares the total with passScore.
     */
    int score, checkboxScore, decideScore, radioScore, passScore;
    /**
     * subId is read only when the app code is "cx", defaulting to -1. Both ids go into examKey,
     * which names the question-bank file.
     */
    int subId, catypeId;


    /**
     * Index of the page last reported by onPageSelected. sure uses it to hide the current page's
     * comment and explanation views.
     */
    int currentIndex = 0;
    /**
     * Letters by option index. addPage and showAnswerResult index into this array, so a question
     * is expected to have at most four options.
     */
    String[] optionLabels = {"A", "B", "C", "D"};
    ViewPager vpQuestion;
    RelativeLayout layoutComment;
    EditText edtCommentInput;
    InputMethodManager imm;
    RelativeLayout layoutNumber;
    GridView gridNumber;
    NumberGridAdapter numberAdapter;
    /**
     * Scratch strings for one grading, reset at the start of sure. They hold the ticked option
     * values and the correct option values, each comma-terminated, and the correct letters used in
     * the feedback text.
     */
    String selectedAnswers = "";
    String correctIds = "";
    String correctLabels = "";
    boolean isReady = true;
    // 保存每页题目的信息
    String examQuesId[];
    // 试卷信息
    JSONObject paperJSONObject;
    /**
     * The "exams" array of the bank file. It stays null if the file is missing, and addPage then
     * builds no question content.
     */
    JSONArray examsJSONArray;
    ConfirmDialog noChoiceDialog;
    ConfirmDialog resultDialog;
    ConfirmDialog timeUpDialog;
    // 回复、评论内容为空时提示
    ConfirmDialog commentDialog;
    ConfirmDialog warningDialog;
    CancelConfirmDialog exitDialog;
    /**
     * One flag per page, set by sure once that page is graded. do_back closes without asking only
     * when every question is flagged. The fixed size of 100 bounds the page index.
     */
    boolean answered[] = new boolean[100];
    int loadedCount = 0;
    /**
     * Holds one ExerciseRecord per built page. addPage appends a placeholder, and sure overwrites
     * it at the same index.
     */
    List answerRecords = new ArrayList();
    // 标记考试是否已提交
    boolean submitted = false;
    /**
     * Exam duration in milliseconds, from the intent's testTime minutes. For example, 45 minutes
     * gives 2,700,000.
     */
    int testTimeMillis;


    ViewListPagerAdapter pAdapter;
    /**
     * Inflated page views, shared with pAdapter. Position i holds question examQuesId[i].
     */
    List pViews = new ArrayList();

    /**
     * Receives numbered messages: onCreate sends 4 and 1, and showAnswerResult posts 3 after 2 s.
     * show_next_que, onPause and onDestroy remove pending ones.
     */
    Handler timerHandler = new SimulationTimerHandler(this);

    /**
     * Grades the current page when its submit button is tapped. It reads the page's question JSON
     * from its PageState tag and collects the ticked option values. If nothing is ticked, it only
     * shows noChoiceDialog.
     */
    public void sure(View v) {
        JSONObject json = ((PageState) ((View) pViews.get(vpQuestion
                .getCurrentItem())).getTag()).data;
        LinearLayout choicesLayout = (LinearLayout) ((View) pViews.get(vpQuestion
                .getCurrentItem())).findViewById(ViewIds.choices_layout);
        try {
            selectedAnswers = "";
            correctIds = "";
            correctLabels = "";
            int answerCount = json.getJSONArray("answers").length();
            for (int i = 0; i < answerCount; i++) {
                if (((OptionItem) choicesLayout.getChildAt(i).getTag()).isSelected()) {
                    // selectedAnswers collects the values of the options the user
                    // ticked, in child order, each followed by a comma, e.g. "12,15,". The loop
                    // assumes choices_layout has exactly one child per entry of "answers".
                    this.selectedAnswers += ((OptionItem) choicesLayout.getChildAt(i)
                            .getTag()).getValue() + ",";
                }
            }
        } catch (JSONException e) {
        }
        if (selectedAnswers.length() == 0)
            noChoiceDialog.show();
        else {
            // showAnswerResult must run before the record is built, because it fills the
            // correctIds that the record stores.
            showAnswerResult();
            try {
                ExerciseRecord record = new ExerciseRecord(this,
                        examQuesId[vpQuestion.getCurrentItem()], selectedAnswers,
                        correctIds, json.getInt("examType"));
                // Replaces the placeholder that addPage added for this page. This keeps
                // answerRecords index-aligned with the pages, so calculateScore sees one record per
                // built page.
                answerRecords.set(vpQuestion.getCurrentItem(), record);
            } catch (JSONException e) {
            }
            ((View) pViews.get(currentIndex))
                    .findViewById(ViewIds.comment_pannel).setVisibility(
                    View.GONE);
            ((View) pViews.get(currentIndex)).findViewById(ViewIds.why_title)
                    .setVisibility(View.GONE);
            ((View) pViews.get(currentIndex)).findViewById(ViewIds.why)
                    .setVisibility(View.GONE);
            // The hides just above run after showAnswerResult made why and why_title visible, so
            // the explanation ends up hidden. This flag then feeds do_back's exit check.
            answered[vpQuestion.getCurrentItem()] = true;
        }
    }

    /**
     * Marks each option on the current page as correct, ticked but wrong, or neutral, builds
     * correctIds and correctLabels, shows the verdict and enables the next button. Both strings
     * are built in child order, so they are equal only when exactly the options labelled "1" were
     * ticked. Example: correct values 12 and 15 give "12,15,". Ticking only 12 gives "12,", which
     * yields "[错误.正确答案:BD]" when those are options B and D.
     */
    private void showAnswerResult() {
        // Message 3 carries the submit button and is delivered 2000 ms later. The button is made
        // unclickable now; show_next_que removes the pending message and re-enables the button
        // when moving on.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.submit_btn);
        ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.submit_btn).setClickable(false);
        timerHandler.sendMessageDelayed(msg, 2000);
        LinearLayout choicesLayoutPanel = (LinearLayout) ((View) pViews
                .get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.choices_layout);
        int len = choicesLayoutPanel.getChildCount();
        for (int i = 0; i < len; i++) {
            OptionItem item = (OptionItem) choicesLayoutPanel.getChildAt(i)
                    .getTag();

            // Options labelled "1" turn green with a tick. Their values build correctIds, and
            // their letters build correctLabels for the feedback text, e.g. "BD".
            if (item.getLabel().equals("1")) {
                choicesLayoutPanel.getChildAt(i)
                        .findViewById(ViewIds.choice_num)
                        .setBackgroundResource(DrawableRes.green_round);
                ImageView imageView = (ImageView) choicesLayoutPanel
                        .getChildAt(i).findViewById(ViewIds.yes_no);
                imageView.setImageResource(DrawableRes.pic_yes);

                this.correctIds += ((OptionItem) choicesLayoutPanel
                        .getChildAt(i).getTag()).getValue() + ",";
                this.correctLabels += optionLabels[i];

            } else {
                choicesLayoutPanel.getChildAt(i)
                        .findViewById(ViewIds.choice_num)
                        .setBackgroundResource(DrawableRes.round);

                // A ticked option without the "1" label is marked orange with a cross. The test
                // looks for the whole ",value," in the comma-terminated string.
                if (("," + this.selectedAnswers).contains("," + ((OptionItem) choicesLayoutPanel
                        .getChildAt(i).getTag()).getValue() + ",")) {
                    choicesLayoutPanel.getChildAt(i)
                            .findViewById(ViewIds.choice_num)
                            .setBackgroundResource(DrawableRes.orange_round);
                    ImageView imageView = (ImageView) choicesLayoutPanel
                            .getChildAt(i).findViewById(ViewIds.yes_no);
                    imageView.setImageResource(DrawableRes.pic_no);
                }
            }
        }

        TextView answerText = (TextView) ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.answer_text);
        if (this.selectedAnswers.equals(this.correctIds))
            answerText.setText("[恭喜回答正确]");
        else
            answerText.setText("[错误.正确答案:" + this.correctLabels + "]");
        if (this.selectedAnswers.equals(this.correctIds))
            answerText.setTextColor(getResources().getColor(ColorRes.green));
        else
            answerText.setTextColor(getResources().getColor(ColorRes.red));
        ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.answer_pannel).setVisibility(View.VISIBLE);
        ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.answer_text).setVisibility(View.VISIBLE);
        ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.why).setVisibility(View.VISIBLE);
        ((View) pViews.get(vpQuestion.getCurrentItem()))
                .findViewById(ViewIds.why_title).setVisibility(View.VISIBLE);

        // Grading unlocks the next button. Apart from this, onPageSelected enables it only when
        // the last page has already been graded.
        nextButton.setTextColor(getResources().getColor(ColorRes.blue));
        nextButton.setBackgroundResource(DrawableRes.btn_blue_line);
        nextButton.setClickable(true);

        // ---试题提交---
        if (vpQuestion.getCurrentItem() == examQuesId.length - 1) {
            // On the last page the next button becomes the submit button, and show_next_que checks
            // for this exact text.
            nextButton.setText("提交");

        }
        // ---试题提交---
    }

    Button prevButton, nextButton;

    /**
     * Moves back one page. onPageSelected makes this button unclickable on page 0.
     */
    public void show_pre_que(View v) {
        vpQuestion.setCurrentItem(vpQuestion.getCurrentItem() - 1);
    }

    /**
     * The button's text decides the action. "提交" ends the exam and shows the score; any other text
     * advances one page.
     */
    public void show_next_que(View v) {
        try {
            if (((TextView) v).getText().equals("提交")) {
                submitted = true;
                showResultDialog();
            } else {
                if (vpQuestion != null) {
                    // Drops the delayed message 3 so it is not delivered after the page changes,
                    // then re-enables this page's submit button.
                    timerHandler.removeMessages(3);
                    ((View) pViews.get(vpQuestion.getCurrentItem()))
                            .findViewById(ViewIds.submit_btn).setClickable(true);

                    vpQuestion.setCurrentItem(vpQuestion.getCurrentItem() + 1);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Points per question depend on the record's examType: 0 single choice, 1 multiple choice,
     * anything else true/false. A record scores only when its two answer strings are equal. For
     * example, 40 right single-choice answers at 1 point give 40.
     */
    private int calculateScore() {
        // Iterates every record, including the placeholders for built pages that were never
        // graded.
        int len = answerRecords.size();
        int result = 0;
        int score;
        for (int i = 0; i < len; i++) {
            if (((ExerciseRecord) answerRecords.get(i)).examType == 0) {
                // 单选
                score = radioScore;
            } else if (((ExerciseRecord) answerRecords.get(i)).examType == 1) {
                score = checkboxScore;
            } else {
                // 判断
                score = decideScore;
            }

            // Compares the strings that sure stored: the ticked and the correct values, both
            // comma-terminated in option order.
            result += ((ExerciseRecord) answerRecords.get(i)).selected
                    .equals(((ExerciseRecord) answerRecords.get(i)).correct) ? score
                    : 0;
        }
        return result;
    }

    /**
     * Shows the final score in a dialog that cannot be cancelled; its button runs
     * SimulationCancelListener. Example: with passScore 90, a total of 88 picks the failure text
     * naming the 90-point threshold.
     */
    final void showResultDialog() {
        int score = calculateScore();
        // calculateScore runs again for each text. It reads only answerRecords, so the values
        // shown match score.
        String caption = score >= passScore ? "恭喜，您本次模拟考试得分" + calculateScore()
                + "，通过模拟测验。 "
                : "很遗憾，您本次模拟考试得分" + calculateScore() + "（ " + passScore
                + "分以上通过），未通过模拟测验，请继续努力。";
        resultDialog = new ConfirmDialog(this, caption, "确定",
                new SimulationCancelListener(this));
        resultDialog.setCancelable(false);
        resultDialog.show();

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int from, float to, int toPixels) {
    }

    /**
     * Runs whenever the pager lands on a page. It updates the "n/total" counter, currentIndex, the
     * question-type label and the prev/next buttons. Example: page index 4 of 50 shows "5/50".
     */
    @Override
    public final void onPageSelected(int selected) {
        try {
            ((TextView) findViewById(ViewIds.test_count))
                    .setText((selected + 1) + "/" + examQuesId.length);
            currentIndex = selected;
            JSONObject data = ((PageState) ((View) pViews.get(currentIndex)).getTag()).data;
            if (data != null) {
                try {
                    if (data.getInt("examType") == 0)
                        ((TextView) findViewById(ViewIds.moni_ques_type))
                                .setText("单选题：");
                    else if (data.getInt("examType") == 1)
                        ((TextView) findViewById(ViewIds.moni_ques_type))
                                .setText("多选题：");
                    else {
                        ((TextView) findViewById(ViewIds.moni_ques_type))
                                .setText("判断题：");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Page 0 greys out and disables the previous button; every other page restores it.
                if (selected == 0) {
                    prevButton.setClickable(false);
                    prevButton.setTextColor(getResources().getColor(
                            ColorRes.lightGrey));
                    prevButton
                            .setBackgroundResource(DrawableRes.btn_grey_line);

                } else {
                    prevButton.setClickable(true);
                    prevButton.setTextColor(getResources().getColor(
                            ColorRes.blue));
                    prevButton
                            .setBackgroundResource(DrawableRes.btn_blue_line);
                }
                if (selected == examQuesId.length - 1) {
                    nextButton.setText("提交");
                } else {
                    nextButton.setText("下一题");
                }
                // Once every page is built, landing on any page re-enables the next button if the
                // last page has been graded. That is detected by the last page's answer panel
                // being visible.
                if (pViews.size() == examQuesId.length) {
                    if (((View) pViews.get(examQuesId.length - 1))
                            .findViewById(ViewIds.answer_pannel).getVisibility() == View.VISIBLE) {

                        nextButton.setClickable(true);
                        nextButton.setTextColor(getResources().getColor(
                                ColorRes.blue));
                        nextButton
                                .setBackgroundResource(DrawableRes.btn_blue_line);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 毫秒转成 分:秒
    public static String formatTime(long millis) {
        // Builds "HH:MM:SS" and then drops the first three characters. Example: 125,000 ms gives
        // hours 00, minutes 02 and seconds 05, so "00:02:05" becomes "02:05".
        StringBuffer br = new StringBuffer();
        String hour = "00";
        String minute = "00";
        String second = "00";
        // Zero or negative input keeps every part at "00", so the result is "00:00".
        if (millis > 0) {
            hour = format(millis / (3600 * 1000));
            minute = format((millis % (3600 * 1000)) / (60 * 1000));
            second = format((millis % (60 * 1000)) / 1000);
        }


        return br.append(hour).append(":").append(minute).append(":")
                .append(second).toString().substring(3);
    }


    /**
     * Back handler. If any question in examQuesId is not yet graded, it shows exitDialog instead
     * of closing; finish runs only when all are graded. onBackPressed also routes here.
     */
    public void do_back(View v) {
        int count = examQuesId.length;
        for (int i = 0; i < count; i++) {
            if (answered[i])
                continue;
            else {
                if (exitDialog != null) {

                    exitDialog.show();
                }
                return;
            }
        }
        finish();

    }

    /**
     * Tapping the counter opens the number-grid overlay and refreshes its adapter. Tapping the
     * overlay background or its close view hides it again.
     */
    public void do_click(View v) {
        if (v.getId() == ViewIds.test_count) {
            findViewById(ViewIds.number_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.number_count)).setText((pViews
                    .size() - 1) + "/" + examQuesId.length);
            numberAdapter.notifyDataSetChanged();
        } else if (v.getId() == ViewIds.number_layout
                || v.getId() == ViewIds.number_close)
            findViewById(ViewIds.number_layout).setVisibility(View.GONE);
    }

    /**
     * Posts a comment or a reply for the current question. The submit view's tag, set by
     * show_comment_pannel, picks the mode: "1" means a new comment, anything else a reply to the
     * JSON held in edtCommentInput's tag. PrefsHelper encrypts the request JSON into "internal"
     * alongside a fixed "ts" value, and it is sent as "data" to /app/revertInfo.do. The panel
     * closes right after sending, without waiting for the response.
     */
    public void do_comment(View v) {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject jsonQuestion = ((PageState) ((View) pViews
                .get(currentIndex)).getTag()).data;
        if (v.getTag().toString().equals("1")) {
            try {
                // A non-empty message from validateComment stops the post and is shown in a dialog
                // instead.
                if (validateComment("评论").length() != 0) {
                    commentDialog = new ConfirmDialog(this, validateComment("评论"), "确定",
                            new SimulationLandscapeDialogClearListener(this));
                    commentDialog.show();
                    return;
                }
                json.put("refId", jsonQuestion.getString("id"));
                json.put("refType", "2");
                json.put("revertId", "");
                json.put("commendText", edtCommentInput.getText().toString());
                json.put("img", "[]");
                Log.i("request", json.toString());
                data.put("internal", PrefsHelper.encrypt(json.toString(), this));
                data.put("ts", "1413791674");
            } catch (JSONException e1) {
            } catch (Exception e1) {
            }
        } else {
            try {
                if (validateComment("回复").length() != 0) {
                    commentDialog = new ConfirmDialog(this, validateComment("回复"),
                            "确定",
                            new SimulationPortraitDialogClearListener(this));
                    commentDialog.show();
                    return;
                }
                // A reply targets replyId when present, otherwise the comment's commentId.
                if (((JSONObject) edtCommentInput.getTag()).isNull("replyId")) {
                    json.put("revertId",
                            ((JSONObject) edtCommentInput.getTag())
                                    .get("commentId"));
                } else {
                    json.put("revertId", ((JSONObject) edtCommentInput.getTag())
                            .get("replyId"));
                }
                json.put("refType", "2");
                json.put("refId", jsonQuestion.getString("id"));
                json.put("commendText", edtCommentInput.getText().toString());
                json.put("img", "[]");
                Log.i("request", json.toString());
                data.put("internal", PrefsHelper.encrypt(json.toString(), this));
                data.put("ts", "1413791674");
            } catch (JSONException e1) {
            } catch (Exception e1) {
            }
        }
        params.put("data", data.toString());
        Log.i("request", data.toString());
        HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary
                + "/app/revertInfo.do", params, new CommentResponseHandler(this, v));
        hide_comment_pannel(null);
    }

    /**
     * Handles a tap on an option view of the current page. For every type except 1 (multiple
     * choice) all options are cleared first, so only one stays ticked. Tick and cross icons from
     * an earlier grading are always cleared. The tapped option's selection is then flipped and
     * coloured. Example: in single choice, tapping an already ticked B clears it and flips it
     * back, so B stays ticked; in multiple choice the same tap unticks it.
     */
    public void do_select(View v) {
        try {
            JSONObject json = ((PageState) ((View) pViews.get(vpQuestion
                    .getCurrentItem())).getTag()).data;
            int examType = json.getInt("examType");
            LinearLayout choicesLayout = (LinearLayout) ((View) pViews
                    .get(vpQuestion.getCurrentItem()))
                    .findViewById(ViewIds.choices_layout);
            int len = choicesLayout.getChildCount();
            for (int i = 0; i < len; i++) {
                // 非多选题时先清除所有已选项
                if (examType != 1) {
                    choicesLayout.getChildAt(i)
                            .findViewById(ViewIds.choice_num)
                            .setBackgroundResource(DrawableRes.round);
                    ((OptionItem) choicesLayout.getChildAt(i).getTag())
                            .setSelected(false);
                }
                ((ImageView) choicesLayout.getChildAt(i)
                        .findViewById(ViewIds.yes_no))
                        .setImageResource(getResources().getColor(
                                ColorRes.transparent));
            }
            // Green marks a newly ticked option. Only a multiple-choice option that was already
            // ticked goes back to the plain round.
            if (json.getInt("examType") == 1
                    && ((OptionItem) v.getTag()).isSelected()) {
                v.findViewById(ViewIds.choice_num).setBackgroundResource(
                        DrawableRes.round);
            } else {
                v.findViewById(ViewIds.choice_num).setBackgroundResource(
                        DrawableRes.green_round);
            }
            ((OptionItem) v.getTag()).setSelected(!((OptionItem) v.getTag())
                    .isSelected());
        } catch (Exception e) {
        }
    }

    /**
     * Hides the comment overlay and the soft keyboard; do_comment calls this after posting.
     */
    public void hide_comment_pannel(View v) {
        findViewById(ViewIds.comment_layout).setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(edtCommentInput.getWindowToken(), 0);
    }

    /**
     * Opens the comment input. The "发表评论" button starts a new comment and tags the submit view
     * "1". Any other button is a reply: its JSON tag, read for userName here and for commentId or
     * replyId later, is copied to the input for do_comment, and the submit view is tagged "2".
     */
    public void show_comment_pannel(View v) {
        try {
            edtCommentInput.setText("");
            edtCommentInput.requestFocus();

            if (((Button) v).getText().equals("发表评论")) {
                edtCommentInput.setHint("我也要发表评论：");
                findViewById(ViewIds.submit_comment).setTag("1");
            } else {
                if (((JSONObject) v.getTag()).isNull("replyId")) {
                    edtCommentInput.setHint("回复【"
                            + ((JSONObject) v.getTag()).get("userName") + "】：");
                } else {
                    edtCommentInput.setHint("回复【"
                            + ((JSONObject) v.getTag()).get("userName") + "】：");
                }
                edtCommentInput.setTag(v.getTag());
                findViewById(ViewIds.submit_comment).setTag("2");
            }
            layoutComment.setVisibility(View.VISIBLE);
            imm.showSoftInput(edtCommentInput, InputMethodManager.SHOW_FORCED);
        } catch (JSONException e) {
        }
    }

    /**
     * Opens PersonalActivity when the tapped user id equals the userId stored in the "jsjp_info"
     * preferences, otherwise FriendActivity with that id. With no stored id, the friend screen is
     * used.
     */
    public void show_friend(View v) {
        Intent intent;
        if (!v.getTag()
                .toString()
                .equals(getSharedPreferences("jsjp_info", MODE_PRIVATE).getString("userId",
                        null))) {
            intent = new Intent(this, FriendActivity.class);
            intent.putExtra("userId", v.getTag().toString());
        } else {
            intent = new Intent(this, PersonalActivity.class);
        }

        startActivity(intent);
    }

    /**
     * Requests the comments for the question at position. It sends the question's id, with the
     * PageState's pageCount as pageNum, in the same encrypted envelope as do_comment, and
     * CommentResponseHandler2 receives the position.
     */
    public final void loadQuestionComments(int position) {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject jsonQuestion = ((PageState) ((View) pViews.get(position))
                .getTag()).data;
        try {
            json.put("examId", jsonQuestion.getString("id"));
            json.put("pageNum",
                    ((PageState) ((View) pViews.get(position)).getTag()).pageCount);
            Log.i("request", json.toString());
            data.put("internal", PrefsHelper.encrypt(json.toString(), this));
            data.put("ts", "1413791674");
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        params.put("data", data.toString());
        HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary
                        + "/app/revertInfoForExamQuery.do", params,
                new CommentResponseHandler2(this, position));
    }

    /**
     * Pages are built one at a time. loadedCount is both the number of built pages and the index
     * of the next one. Each call adds a placeholder answer record and a page view before looking
     * up the question.
     */
    public final void addPage() {
        // Does nothing once every id in examQuesId has a page.
        if (loadedCount < examQuesId.length) {
            answerRecords.add(new ExerciseRecord(this));

            View view = getLayoutInflater().inflate(LayoutIds.item_simu_ques,
                    null);

            ((PullToRefreshScrollView) view)
                    .setMode(PullToRefreshBase.Mode.DISABLED);
            // 设置下拉刷新的监听器
            ((PullToRefreshScrollView) view)
                    .setOnRefreshListener(refreshListener);
            // The view joins pViews and the adapter before its content is filled.
            pViews.add(view);
            pAdapter.notifyDataSetChanged();
            LinearLayout choicesLayout = (LinearLayout) ((View) pViews.get(loadedCount))
                    .findViewById(ViewIds.choices_layout);
            try {
                JSONObject json = null;
                // Finds the question by a linear scan of the bank, matching each entry's "id"
                // against examQuesId[loadedCount].
                if (examsJSONArray != null) {
                    int nLen = examsJSONArray.length();
                    int nCurLen = 0;
                    for (nCurLen = 0; nCurLen < nLen; nCurLen++) {
                        if (examsJSONArray
                                .getJSONObject(nCurLen)
                                .getString("id")
                                .equals(examQuesId[loadedCount])) {
                            json = examsJSONArray.getJSONObject(nCurLen);
                            break;
                        }
                    }
                    // An id absent from the bank ends the screen. The page and placeholder record
                    // added above remain in their lists.
                    if (json == null) {
                        Toast.makeText(
                                this,
                                "题库中找不到编号为" + examQuesId[loadedCount]
                                        + "的题目", 3000).show();
                        finish();
                        return;
                    }
                    // Point suffix for the title, chosen by examType. For example, "（2分）" when
                    // radioScore is 2 for a single-choice question.
                    String score = "";
                    if (json.getInt("examType") == 0)
                        score = "（" + radioScore + "分）";
                    else if (json.getInt("examType") == 1)
                        score = "（" + checkboxScore + "分）";
                    else
                        score = "（" + decideScore + "分）";

                    // Only the first page sets the type label here. For later pages, onPageSelected sets
                    // it when the page is shown.
                    if (loadedCount == 0) {
                        if (json.getInt("examType") == 0)
                            ((TextView) findViewById(ViewIds.moni_ques_type))
                                    .setText("单选题：");
                        else if (json.getInt("examType") == 1)
                            ((TextView) findViewById(ViewIds.moni_ques_type))
                                    .setText("多选题：");
                        else {
                            ((TextView) findViewById(ViewIds.moni_ques_type))
                                    .setText("判断题：");
                        }
                    }
                    // contentType 1 marks a question with an image; its URL is read from "img" and
                    // loaded into que_img.
                    if (json.getInt("contentType") == 1) {
                        ((View) pViews.get(loadedCount))
                                .findViewById(ViewIds.que_img)
                                .setVisibility(View.VISIBLE);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        json.getString("img"),
                                        (ImageView) ((View) pViews
                                                .get(loadedCount))
                                                .findViewById(ViewIds.que_img),
                                        ApplicationContext.imageOptions);
                    }

                    // Tags the page with PageState so that every handler can read the question
                    // JSON back from the view.
                    if (json != null) {
                        ((View) pViews.get(loadedCount)).setTag(new PageState(
                                this, json));
                        ((View) pViews.get(loadedCount))
                                .findViewById(ViewIds.submit_btn).setVisibility(
                                View.VISIBLE);
                        ((TextView) ((View) pViews.get(loadedCount)).findViewById(
                                ViewIds.que_title)).setText(json
                                .getString("content") + score);
                        int count = json.getJSONArray("answers").length();
                        for (int i = 0; i < count; i++) {
                            LayoutInflater inflater = getLayoutInflater();
                            View choiceView = inflater.inflate(
                                    LayoutIds.item_choice, null);
                            JSONArray answerArray = json
                                    .getJSONArray("answers");
                            ((TextView) choiceView.findViewById(ViewIds.choice_content))
                                    .setText(answerArray.getJSONObject(i)
                                            .getString("optionDesc"));
                            ((TextView) choiceView
                                    .findViewById(ViewIds.choice_num))
                                    .setText(optionLabels[i]);
                            // Each option view is tagged with an OptionItem built from the
                            // answer's isAnswer and id strings. showAnswerResult, sure and
                            // do_select read it back.
                            choiceView.setTag(new OptionItem(answerArray
                                    .getJSONObject(i).getString("isAnswer")
                                    .toString(), answerArray.getJSONObject(i)
                                    .getString("id")));
                            choicesLayout.addView(choiceView);
                        }
                        // loadedCount advances only after the question has been found and its
                        // options built.
                        loadedCount++;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * Two-digit text for one time part: 7 becomes "07", 12 stays "12", and zero or less gives
     * "00".
     */
    private static String format(long n) {
        return (n > 0) ? (n < 10 ? "0" + n : String.valueOf(n)) : "00";

    }

    // 下拉刷新监听器
    PullToRefreshBase.OnRefreshListener refreshListener = new SimulationRefreshListener(this);

    String examKey = "";

    /**
     * Sets up the exam: reads the bank file, parses the intent's exam settings, creates the
     * dialogs and the empty pager, and starts the handler. An exception that escapes these steps
     * ends onCreate silently, with setup only partly done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.activity_simulation);


            // When checkMemory returns true, setup stops here.
            if (checkMemory()) {

                return;
            }
            catypeId = getIntent().getExtras().getInt("catypeId");
            // examKey is "cx-<catypeId>-<subId>" for app code cx and "cy-<catypeId>" for cy; for
            // any other code it stays empty. Example: catypeId 3 and subId 2 give "cx-3-2".
            if (AppConstants.appCode.equals("cx")) {

                subId = getIntent().getExtras().getInt("subId", -1);
                Logger.log("nSubId:" + subId);
                examKey = AppConstants.appCode + "-" + catypeId + "-" + subId;
            } else if (AppConstants.appCode.equals("cy")) {
                examKey = AppConstants.appCode + "-" + catypeId;
            }
            Logger.log("-------strFlag---------" + examKey);
            Logger.log("--------SimulationActivity---------");
            for (int i = 0; i < 100; i++) {
                answered[i] = false;
            }
            // Reads the whole bank file as UTF-8 into paperJSONObject. A missing file or an I/O
            // error is only logged, and other exceptions finish the activity.
            File file = new File(StorageUtils.getExternalDir() + "/jsjp/exam/temp-" + examKey);
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                String examString = EncodingUtils.getString(buffer, "UTF-8");
                fis.close();
                paperJSONObject = new JSONObject(examString);
                examsJSONArray = paperJSONObject.getJSONArray("exams");
            } catch (FileNotFoundException e1) {
                Log.i("题库", "没有找到题库文件");
            } catch (IOException e) {
                Log.i("题库", e.getMessage());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            try {
                // The "internal" extra supplies the question ids in "exam", the point values, and
                // testTime in minutes. On a JSONException examQuesId can stay null, and the
                // counter below is then skipped.
                JSONObject json = new JSONObject(getIntent().getStringExtra(
                        "internal"));
                JSONArray jsonQuesArray = json.getJSONArray("exam");
                score = json.getInt("score");
                checkboxScore = json.getInt("checkboxScore");
                decideScore = json.getInt("decideScore");
                radioScore = json.getInt("radioScore");
                passScore = json.getInt("passscore");
                testTimeMillis = json.getInt("testTime") * 60 * 1000;
                examQuesId = new String[jsonQuesArray.length()];
                for (int i = 0; i < examQuesId.length; i++) {
                    examQuesId[i] = jsonQuesArray.getString(i);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            noChoiceDialog = new ConfirmDialog(this, StyleIds.mydialog,
                    "还没选择选项！");
            exitDialog = new CancelConfirmDialog(this, StyleIds.mydialog,
                    "本次考试记录会清空，是否确认退出？", new SimulationCloseListener(this));
            prevButton = (Button) findViewById(ViewIds.pre_que);
            nextButton = (Button) findViewById(ViewIds.next_que);

            // The pager starts empty; addPage fills pViews and notifies pAdapter.
            pAdapter = new ViewListPagerAdapter(this, pViews);
            vpQuestion = (ViewPager) findViewById(ViewIds.ques_pager);
            vpQuestion.setAdapter(pAdapter);
            vpQuestion.setOnPageChangeListener(this);

            if (examQuesId != null) {
                ((TextView) findViewById(ViewIds.test_count))
                        .setText((loadedCount + 1) + "/" + examQuesId.length);
            }

            // Message 4 is queued before message 1, and onDestroy removes both.
            timerHandler.sendEmptyMessage(4);
            timerHandler.sendEmptyMessage(1);

            layoutComment = (RelativeLayout) findViewById(ViewIds.comment_layout);
            edtCommentInput = (EditText) findViewById(ViewIds.comment_content);
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            layoutNumber = (RelativeLayout) findViewById(ViewIds.number_layout);
            gridNumber = (GridView) findViewById(ViewIds.numbergrid);
            gridNumber
                    .setOnItemClickListener(new SimulationItemClickListener(this));
            numberAdapter = new NumberGridAdapter(this);
            gridNumber.setAdapter(numberAdapter);

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Name reported to StatService when the screen resumes.
     */
    String pageName = "模拟试题";

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "模拟考试");
        // Drops any pending message 2 while the screen is paused.
        timerHandler.removeMessages(2);
        // Pages and answer records are kept on pause.
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages 1, 3 and 4 so none is delivered after the activity is
        // destroyed.
        timerHandler.removeMessages(1);
        timerHandler.removeMessages(3);
        timerHandler.removeMessages(4);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.do_back(null);
    }

    /**
     * Returns an empty string when the input is acceptable. Otherwise it returns the first rule
     * that fails, prefixed with type: empty, containing a space, or longer than 150 characters.
     * Example: "好 的" as a comment returns "评论内容不能包含空格".
     */
    private String validateComment(String type) {
        String error = "";

        if (edtCommentInput.getText().toString().length() == 0)
            error = type + "内容不能为空";
        else if (edtCommentInput.getText().toString().contains(" "))
            error = type + "内容不能包含空格";
        else if (edtCommentInput.getText().toString().length() > 150)
            error = type + "内容不能超过150个字符";
        return error;
    }

}
