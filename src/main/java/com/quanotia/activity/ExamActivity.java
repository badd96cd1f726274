/*
 * Runs a timed test over questions read from a JSON question bank in external storage. onCreate
 * loads the bank into exams, parses the question ids and time limit from the intent extras, and
 * calls showQuestion. Moving to the next or previous question sets the layout again and calls
 * showQuestion, which rebuilds the option views for examIds[index]. sure stores a pick as an
 * AnswerRecord appended to answers, and showAnswer marks the right and wrong options;
 * answers.get(i) is taken as the record for question i. On the last question the next button
 * becomes submit, which, when the "type" extra is 1, sends every record encrypted through
 * CryptoUtils.encryptDes to saveTestPaper.do.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.quanotia.application.ApplicationContext;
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

import com.quanotia.R;
import com.quanotia.model.OptionItem;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.Logger;
import com.quanotia.util.StorageUtils;

public class ExamActivity extends Activity {
    LinearLayout choicesLayout;
    /**
     * onCreate starts this handler with sendEmptyMessage(1).
     */
    Handler timerHandler = new TimerHandler(this);
    /**
     * showQuestion indexes this by option position, so a question may have at most four options; a
     * fifth would throw ArrayIndexOutOfBoundsException, which its JSONException catch does not
     * handle.
     */
    String[] optionLabels = {"A", "B", "C", "D"};

    ConfirmDialog warnDialog;
    ConfirmDialog finishDialog;
    JSONObject currentExam;
    String[] examIds;
    JSONArray exams = new JSONArray();
    /**
     * Position in examIds and also in answers, since record i belongs to question i.
     */
    int index = 0;
    /**
     * Set in onCreate from the "testTime" extra in minutes, e.g. "30" becomes 1,800,000.
     */
    int testTimeMs = 0;
    List choiceViews = new ArrayList();
    /**
     * Holds AnswerRecords in answer order. The next button stays disabled until the current
     * question is answered, and the submit button is hidden afterwards, so each question gets
     * exactly one record and records line up with indexes.
     */
    List answers = new ArrayList();
    JSONObject examData;

    /**
     * selectedIds holds the current picks as "id#" text; correctIds and correctLabels are filled
     * by showAnswer and cleared by showQuestion.
     */
    String selectedIds = "";
    String correctIds = "";
    String correctLabels = "";

    boolean answerable = true;

    TextView answerText;
    Button preButton;
    Button nextButton;

    /**
     * Splits ms into hours, minutes and seconds. For example, 3,725,000 gives 3,725,000 /
     * 3,600,000 = 1 hour, 125,000 / 60,000 = 2 minutes and 5,000 / 1,000 = 5 seconds, shown as
     * "01:02:05". Zero or negative input gives "00:00:00", and hours of 100 or more are not cut.
     */
    public static String formatTime(long ms) {
        StringBuffer sb = new StringBuffer();
        String hour = "00";
        String minute = "00";
        String second = "00";
        if (ms > 0) {
            hour = padTime(ms / (3600 * 1000));
            minute = padTime((ms % (3600 * 1000)) / (60 * 1000));
            second = padTime((ms % (60 * 1000)) / 1000);
        }

        sb.append(hour).append(":");
        sb.append(minute).append(":");
        sb.append(second);

        return sb.toString();
    }

    /**
     * Values of zero or below give "00", 1 to 9 get a leading zero, and 10 and above print as they
     * are.
     */
    private static String padTime(long num) {
        if (num <= 0) {
            return "00";
        }

        // The ternary mixes a String and a long, so it yields a boxed value; String.valueOf gives
        // the same text in both cases.
        return String.valueOf(num < 10 ? "0" + num : num);
    }

    /**
     * Looks up every view again, so it must run after each setContentView. It clears correctIds
     * and correctLabels because showAnswer only appends to them.
     */
    private void showQuestion() {
        TextView testTime = (TextView) findViewById(R.id.test_time);
        testTime.setText(formatTime(testTimeMs));

        correctIds = "";
        correctLabels = "";

        preButton = (Button) findViewById(R.id.pre_que);
        nextButton = (Button) findViewById(R.id.next_que);

        ((TextView) findViewById(R.id.test_count)).setText(index + 1 + "/" + examIds.length);

        // The previous button is disabled on the first question, which is the only guard keeping
        // show_pre_que from moving index below 0.
        if (index == 0) {
            preButton.setClickable(false);
            preButton.setTextColor(getResources().getColor(R.color.lightGrey));
            preButton.setBackgroundResource(R.drawable.btn_grey_line);
        } else {
            preButton.setClickable(true);
            preButton.setTextColor(getResources().getColor(R.color.blue));
            preButton.setBackgroundResource(R.drawable.btn_blue_line);
        }
        // Next is enabled only when a record exists for this index. For example, with 2 records at
        // index 2 the difference is 0, so the button stays grey and unclickable.
        if ((answers.size() - index) <= 0) {//尚未做这一题
            nextButton.setTextColor(getResources().getColor(R.color.lightGrey));
            nextButton.setBackgroundResource(R.drawable.btn_grey_line);
            nextButton.setClickable(false);
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.blue));
            nextButton.setBackgroundResource(R.drawable.btn_blue_line);
            nextButton.setClickable(true);
        }
        // show_next_que tells submit from next by this exact label, so the text here and the check
        // there must match.
        if (examIds.length - index == 1) {
            nextButton.setText("提交");
        }

        choicesLayout = (LinearLayout) findViewById(R.id.choices_layout);
        answerText = (TextView) findViewById(R.id.answer_text);

        // Clears the list of option views from the previous layout before new ones are added.
        choiceViews.removeAll(choiceViews);

        try {
            // If ids repeat, the last match wins. currentExam is reset first, so an id missing from
            // the bank reaches the null check below instead of showing the previous question again.
            currentExam = null;
            for (int i = 0; i < exams.length(); i++) {//从题库中找到题目
                if (exams.getJSONObject(i).getString("id").equals(examIds[index])) {
                    currentExam = exams.getJSONObject(i);
                }
            }

            // Hides the submit button and returns before any options are built, so no answer can
            // be given for an id missing from the bank.
            if (currentExam == null) {
                Toast.makeText(ExamActivity.this, "题库中找不到此题", 3000).show();
                findViewById(R.id.submit_btn).setVisibility(View.GONE);
                return;
            }

            String prefix = "";
            // Any examType other than 0 or 1 gets the third prefix. Only type 1 allows several
            // picks in do_select.
            if (currentExam.getInt("examType")==0){
                prefix = "(单选题)";
            }else if (currentExam.getInt("examType")==1){
                prefix = "(多选题)";
            }else{
                prefix = "(判断题)";            	
            }
            
            ((TextView) findViewById(R.id.que_title)).setText(prefix + currentExam.getString("content"));
            // The image is shown only when contentType is 1; otherwise the image view keeps its
            // state from the freshly set layout.
            if (currentExam.getInt("contentType") == 1) {
                findViewById(R.id.que_img).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(currentExam.getString("img"), (ImageView) findViewById(R.id.que_img), ApplicationContext.imageOptions);
            }

            for (int i = 0; i < currentExam.getJSONArray("answers").length(); i++) {//显示题目的选项
                View choiceView = getLayoutInflater().inflate(R.layout.item_choice, null);
                JSONArray options = currentExam.getJSONArray("answers");

                ((TextView) choiceView.findViewById(R.id.choice_content)).setText(options.getJSONObject(i).getString("optionDesc"));
                ((TextView) choiceView.findViewById(R.id.choice_num)).setText(optionLabels[i]);
                // The tag carries isAnswer and the option id; showAnswer compares getLabel with
                // "1" and sure appends getValue as the id.
                choiceView.setTag(new OptionItem(options.getJSONObject(i).getString("isAnswer"), options.getJSONObject(i).getString("id")));
                choiceViews.add(choiceView);
                choicesLayout.addView(choiceView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For a question already answered, this restores the recorded picks and shows the result
        // again without a new record.
        if ((answers.size() - index) > 0) {//已做此题
            selectedIds = ((AnswerRecord) answers.get(index)).answer;
            showAnswer();
        }
    }

    /**
     * selectedIds holds the user's picks and correctIds collects options whose isAnswer is "1".
     * Both are "id#" strings in option order, e.g. "12#15#". Equality therefore means exactly the
     * right set was picked.
     */
    private void showAnswer() {
        // 标记正确的答案
        for (int i = 0; i < choiceViews.size(); i++) {
            ((View) choiceViews.get(i)).setClickable(false);
            // Options marked as the answer turn green, and their ids and letters are appended in
            // option order to build correctIds and correctLabels.
            if (((OptionItem) ((View) choiceViews.get(i)).getTag()).getLabel().equals("1")) {
                ((View) choiceViews.get(i)).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.green_round);
                ((ImageView) ((View) choiceViews.get(i)).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_yes);

                correctIds += ((OptionItem) ((View) choiceViews.get(i)).getTag()).getValue() + "#";
                correctLabels += optionLabels[i];
            } else {//标记错误答案
                ((View) choiceViews.get(i)).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.round);
            	// Both sides are wrapped in "#" so ids match whole. For example, "#12#15#" does
            	// not contain "#2#", so option 2 is not flagged when 12 was picked.
            	if (("#" + selectedIds).contains("#" + ((OptionItem) ((View) choiceViews.get(i)).getTag()).getValue() + "#")) {
	                ((View) choiceViews.get(i)).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.orange_round);
	                ((ImageView) ((View) choiceViews.get(i)).findViewById(R.id.yes_no)).setImageResource(R.drawable.pic_no);
            	}
            }
        }

        //显示是否正确
        if (selectedIds.equals(correctIds)) {
            answerText.setText("[恭喜回答正确]");
            answerText.setTextColor(getResources().getColor(R.color.green));
        } else {
            answerText.setText("[错误.正确答案:" + correctLabels + "]");
            answerText.setTextColor(getResources().getColor(R.color.red));
        }

        //显示答案

        findViewById(R.id.answer_text).setVisibility(View.VISIBLE);
        findViewById(R.id.why).setVisibility(View.VISIBLE);
        findViewById(R.id.why_title).setVisibility(View.VISIBLE);

        // After answering, the submit button is hidden so the same question cannot produce a
        // second record.
        findViewById(R.id.submit_btn).setVisibility(View.GONE);//去掉提交按钮替换成下一题

        // Enables next even on the last question, where its label is already the submit text.
        nextButton.setTextColor(getResources().getColor(R.color.blue));
        nextButton.setBackgroundResource(R.drawable.btn_blue_line);
        nextButton.setClickable(true);
    }

    public void do_back(View v) {
        finish();
    }

    /**
     * For single-answer types, every option is cleared first and the clicked one turns green; the
     * toggle at the end then sets it to selected. For multiple-answer type 1, only the clicked
     * option flips between selected and not selected.
     */
    public void do_select(View v) {
        try {
            if (currentExam.getInt("examType") != 1) {
                for (int i = 0; i < choiceViews.size(); i++) {
                    ((View) choiceViews.get(i)).findViewById(R.id.choice_num).setBackgroundResource(R.drawable.round);
                    ((OptionItem) ((View) choiceViews.get(i)).getTag()).setSelected(false);
                }

                v.findViewById(R.id.choice_num).setBackgroundResource(R.drawable.green_round);
            } else {
                if (((OptionItem) v.getTag()).isSelected()) {
                    v.findViewById(R.id.choice_num).setBackgroundResource(R.drawable.round);
                } else {
                    v.findViewById(R.id.choice_num).setBackgroundResource(R.drawable.green_round);
                }
            }
            ((OptionItem) v.getTag()).setSelected(!((OptionItem) v.getTag()).isSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Skipped while the current layout has a reTest_btn. Otherwise the layout matching the new
        // orientation is set and the current question is rebuilt, keeping index and answers.
        if (findViewById(R.id.reTest_btn) == null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_exam_landscape);
            } else {
                setContentView(R.layout.activity_exam);
            }
            showQuestion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取Activity所需显示的布局文件
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_exam_landscape);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_exam);
        }

        //加载本地题库
        File tempFile = new File(StorageUtils.getExternalDir() + "/jsjp/temp");
        // The file must hold a JSON object with an "exams" array. If it is missing or unreadable,
        // exams stays empty and showQuestion reports each question as not found.
        try {
            // The buffer is sized by available() and filled by a single read; the bytes are
            // decoded as UTF-8 and must form an object with an "exams" array.
            FileInputStream f = new FileInputStream(tempFile);
            int length = f.available();
            byte[] buffer = new byte[length];
            f.read(buffer);
            String result = EncodingUtils.getString(buffer, "UTF-8");
            f.close();
            examData = new JSONObject(result);
            exams = examData.getJSONArray("exams");

        } catch (FileNotFoundException e) {
            Log.i("题库", "没有找到题库文件");
        } catch (IOException e) {
            Log.i("题库", e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //从intent 获取需要考试的题目数据
        String examIdsStr = getIntent().getExtras().getString("examIdList");
        // The first and last characters are dropped and the rest is split on commas. For example,
        // "[3,5,9]" gives "3", "5" and "9". Ids are compared as strings, so " 5" after a space
        // would not match a bank id of "5".
        examIds = examIdsStr.substring(1, examIdsStr.length() - 1).split(",");
        //考试时间
        testTimeMs = Integer.valueOf(getIntent().getExtras().getString("testTime")) * 60 * 1000;
        timerHandler.sendEmptyMessage(1);

        //提示框
        warnDialog = new ConfirmDialog(this, R.style.mydialog, "还没选择选项！");

        showQuestion();
        Logger.log("--------ExamActivity" + "-----------");
    }

    public void show_complete(View v) {
        startActivity(new Intent(this, CompleteAllActivity.class));
        finish();
    }

    /**
     * When the label is not the submit text, it moves one question forward and rebuilds. With the
     * submit label, it submits only if the "type" extra is 1, and otherwise does nothing.
     */
    public void show_next_que(View v) {
        if (!((TextView) v).getText().equals("提交")) {//下一题
            index++;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_exam_landscape);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_exam);
            }
            showQuestion();
        } else if (this.getIntent().getExtras().getInt("type") == 1) {//提交试卷
            //提交试卷接口
            RequestParams params_save_exam = new RequestParams();
            JSONObject save_exam = new JSONObject();
            JSONObject save_exam_data = new JSONObject();
            try {
                JSONObject temp = new JSONObject();
                for (int i = 0; i < answers.size(); i++) {
                    // Maps each question id to its "id#" pick string; a repeated question id would
                    // keep the last record.
                    temp.put(((AnswerRecord) answers.get(i)).examId, ((AnswerRecord) answers.get(i)).answer);
                }

                // testpaperId and examIdList are sent back as received from the intent.
                save_exam.put("testpaperId", this.getIntent().getExtras().getString("testpaperId"));
                save_exam.put("examIdList", this.getIntent().getExtras().getString("examIdList"));
                save_exam.put("testTime", "08分09秒");
                save_exam.put("annswers", temp);
                Log.i("request", save_exam.toString());
                // Reads the encryption key from the "jsjp_info" preferences, or null when it is
                // not stored.
                SharedPreferences pref = this.getSharedPreferences("jsjp_info", Context.MODE_PRIVATE);
                String key = pref.getString("key", null);

                // Unlike ClassActivity's requests, "internal" holds the encrypted text of
                // save_exam. If encryption throws, neither "internal" nor "ts" is set and "data"
                // is sent as "{}".
                save_exam_data.put("internal", CryptoUtils.encryptDes(save_exam.toString(), key));
                save_exam_data.put("ts", "1413791674");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            params_save_exam.put("data", save_exam_data.toString());

            HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/saveTestPaper.do", params_save_exam, new SaveExamCallback(this, this));
        }
    }

    /**
     * Relies on the previous button being unclickable at index 0.
     */
    public void show_pre_que(View v) {
        index--;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_exam_landscape);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_exam);
        }
        showQuestion();
    }

    /**
     * Rebuilds the current question without changing index; an answered question shows its result
     * again.
     */
    public void reshow_que(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_exam_landscape);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_exam);
        }
        showQuestion();
    }

    /**
     * Reads the selected flags from choicesLayout's children, which were added in the same order
     * as the answers array.
     */
    public void sure(View v) {
        try {
            selectedIds = "";
            for (int i = 0; i < currentExam.getJSONArray("answers").length(); i++) {
                if (((OptionItem) choicesLayout.getChildAt(i).getTag()).isSelected()) {
                    selectedIds += ((OptionItem) choicesLayout.getChildAt(i).getTag()).getValue() + "#";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With nothing picked, a warning is shown and no record is made.
        if (selectedIds.length() == 0) {
            warnDialog.show();
        } else {
            // showAnswer must run before the record is built, because it fills correctIds, which
            // the AnswerRecord stores.
            showAnswer();
            AnswerRecord ar = new AnswerRecord(this, examIds[index], selectedIds, correctIds);
            answers.add(ar);
        }
    }
}
