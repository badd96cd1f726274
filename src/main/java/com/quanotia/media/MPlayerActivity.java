/*
 * Runs a course-video screen that walks a learning plan one chapter at a time, sending requests
 * through a CourseController and acting on the replies. A plan-node reply chooses the next step. A
 * chapter reply then fills in the ware data, and a ware-id reply builds a media player on the
 * SurfaceView and prepares it asynchronously. Each reply handler reads a Bundle holding JSON text
 * under "res" and a status under "nFlag": 0 is success, 2 is a failure, and any other value
 * carries a server message. Static AppState fields are shared with other screens: the chapter
 * list, the highest unlocked sequence number maxSn, and returnFlag, which is set before another
 * activity starts and read in onResume to resume the flow. Face-check settings from the launching
 * intent can send the flow to a camera activity instead.
 */
package com.quanotia.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.quanotia.AppState;
import com.quanotia.NoticeDialog;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.CompleteAllActivity;
import com.quanotia.activity.exam.MPlayerLoadTestActivity;
import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.model.ListResult;
import com.quanotia.request.CourseController;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ScreenUtils;
import com.quanotia.util.TimeFormatter;
import com.quanotia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registers itself on each new player as its buffering, completion, prepared and error listener,
 * and on the surface holder so the player can be rebound to a recreated surface.
 */
public class MPlayerActivity extends BaseActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		MediaPlayer.OnErrorListener {
	/**
	 * Application object that supplies the DRM server port given to each player this screen
	 * creates.
	 */
	ApplicationContext appContext;

	// =======media view变量==========
	private RelativeLayout consoleLayout;// 最下面的view

	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	// 显示播放暂停的按钮
	ImageView playButton;
	private LinearLayout surfaceBottom;
	// 进度条
	SeekBar progressSeekBar;
	private SeekBar voiceSeekBar;

	// 进度时间
	TextView currentDistance;
	// 总时间
	private TextView allDistance;
	// 黑色遮罩
	private ImageView blackView;

	private ImageView forwardButton;
	private ImageView rewindButton;
	// 这是播放器
	DWMediaPlayer player;
	ProgressUpdateHandler progressHandler;
	/**
	 * Runs progressTask once a second from onCreate onward; onDestroy cancels both the task and
	 * the timer.
	 */
	private Timer timer = new Timer();
	private TimerTask progressTask;
	TextView titleText;
	TextView courseNameText;

	/**
	 * Set true in onDestroy and false in onResume; onPrepared does nothing while it is true, so a
	 * prepare finishing after teardown does not touch views.
	 */
	private boolean isDestroyed = false;
	/**
	 * False while a newly built player is preparing and true after onPrepared; onCompletion shows
	 * the previous/next panel only when it is true.
	 */
	boolean playerReady = false;

	// 加载面板
	View loadingView;
	TextView loadingTextView;
	ProgressBar loadingBar;

	// 提示面板
	LinearLayout remindPanel;
	// notes+catalog
	ViewPager viewPager;
	List pageViews = new ArrayList();
	LinearLayout preNextLayout;

	/**
	 * Neighbour chapter and ware ids copied from each successful chapter reply and used by
	 * play_pre and play_next.
	 */
	String preChapterId = "";
	String preWare = "";
	String nxtChapterId = "";
	String nxtWare = "";
	/**
	 * Chapter of the last successful chapter reply, or the one named by plan-node code 10;
	 * play_next's replay branch and the camera return path replay it.
	 */
	String lastChapterId = "";
	CancelConfirmDialog nextChapterDialog;
	CancelConfirmDialog completeDialog;

	/**
	 * Ware values kept as strings exactly as received; onWareIdResult parses playSum and playNum
	 * as integers when it needs them.
	 */
	String fileNameCc = "";
	String playNum = "";
	String playSum = "";

	String wareDesc = "";
	RelativeLayout floatMiniLayout;
	RelativeLayout floatMini;
	RelativeLayout floatBigLayout;

	String chapterName = "";
	String courseId = "";

	/**
	 * Highest AppState.maxSn recorded at a successful chapter reply; a refused reply puts maxSn
	 * back to this value, and -1 means nothing has been recorded yet.
	 */
	int maxLearnedSn = -1;
	int currentSn = -1;
	/**
	 * Code of the last plan-node reply, -1 until one arrives; onResume checks it for 13 on return
	 * from the camera.
	 */
	int nodeCode = -1;

	/**
	 * Becomes true only when the active network is Wi-Fi, or when the user closes the no-network
	 * notice.
	 */
	boolean hasNetwork = false;
	String currentChapterId = "";
	CancelConfirmDialog questionDialog;
	private NoticeDialog noticeDialog;
	/**
	 * Stays true until the end of the first onResume, so the face-failure exit in onResume cannot
	 * fire on the screen's first start.
	 */
	boolean firstResume = true;

	LinearLayout testResultPanel;
	Button testPreButton;
	Button testNextButton;
	TextView testTitle;
	TextView testWareName;
	TextView resultText;
	Button replyButton;

	/**
	 * Replay button disabled in show_catalogue_more and made clickable again when the remind panel
	 * is dismissed.
	 */
	View clickedView;
	/**
	 * From the "isFace" extra with default 0; on return from the camera a value of 1 is turned
	 * into 0 and the plan node is asked again with "0".
	 */
	int faceFlag;

	Context activityContext;

	String videoPath = "";
	/**
	 * True while a player is being built, after an error, or after a manual switch; onPrepared
	 * clears it, and onCompletion saves study time only while it is false.
	 */
	public boolean videoFinished = false;

	public int videoWidth = 0;
	public int videoHeight = 0;
	/**
	 * Tracked by onConfigurationChanged; onBackPressed and the catalogue refresh read it.
	 */
	public int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * List shared with the CourseController, which fills it, and handed to the catalogue builder
	 * on the first refresh.
	 */
	private List catalogueItems = new ArrayList();

	/**
	 * Chapter that was current at the last successful chapter reply; a refused reply makes it
	 * current again.
	 */
	String savedChapterId = "";

	// 请求成功时使用的播放参数
	Boolean playDataValid = true;
	String backupChapterId = "";
	String backupNxtWare = "";
	String backupCourseId = "";
	CatalogueBuilder catalogueBuilder;

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	String completeMessage = "恭喜您完成本阶段课程！";
	long personPlanDetailId;
	CourseController playPresenter;
	String testTag = "-----test-------";
	String logText = "";

	/**
	 * Given to the CourseController in onCreate together with the catalogue list.
	 */
	private Handler handler = new PlayerMessageHandler(this);

	/**
	 * Video id passed to the player; requestChapterId is the chapter whose request is in flight,
	 * and chapter replies are read against it.
	 */
	String videoFileName = "";
	String requestChapterId = "";
	private boolean catalogueNotLoaded = true;
	/**
	 * Daily limit and studied time from the chapter reply; both stay -1 until the first reply.
	 */
	int dayLimit = -1;
	int dayStudied = -1;
	private int faceTime = -1;
	/**
	 * "IsFinish" intent extra, sent unchanged with every study-time save.
	 */
	private boolean isFinished = false;
	/**
	 * "isFace" extra with default -1, unlike faceFlag, which defaults to 0; only the value 1 turns
	 * on the face-check diversions.
	 */
	int faceMode = -1;
	private boolean playable = true;
	private int faceResult = -1;
	/**
	 * "catypeId" extra, passed to the test-paper request and to the test activity.
	 */
	int catalogueType = 0;
	/**
	 * Page label given to the statistics service on resume and pause.
	 */
	String eventLabel="我要学习";
	/**
	 * Set when a chapter reply carries codeFace 13 while face mode is 1, and cleared by
	 * openFaceCamera; while set, playChapter and requestPlayInfo go to the camera instead of
	 * sending a request.
	 */
	Boolean faceRequired = false;

	/**
	 * With 0, starts the camera and stays, leaving returnFlag for onResume to act on; with 1 or 2,
	 * reports RESULT_OK to the caller and finishes without starting the camera; with any other
	 * value, finishes with no result.
	 */
	private void openFaceCamera(int faceResult) {
		faceRequired = false;
		this.faceResult = faceResult;
		Logger.log("toMyFaceView-人脸:" + faceResult);
		Intent intent = new Intent(activityContext, MyCameraActivity.class);
		intent.putExtra("personPlanId",
				this.getIntent().getExtras().getString("personPlanId"));
		AppState.returnFlag = "MyCameraActivity";
		intent.putExtra("FlagFace", faceResult);
		if (faceResult == 0) {
			this.startActivity(intent);
		} else {
			if (this.faceResult == 1 || this.faceResult == 2) {
				this.setResult(RESULT_OK, new Intent(MPlayerActivity.this,
						MyCameraActivity.class));
			}
			this.finish();
		}
	}

	/**
	 * 处理计划节点接口的返回结果
	 * 
	 * @param bundle
	 */
	void onPlanNodeResult(Bundle bundle) {
		// Acts on the plan-node reply; a null bundle is ignored and any exception inside, such as
		// a missing key, stops handling silently. Code 10 plays the last chapter, 11 shows the
		// completion dialog and asks again, 12 opens the all-complete page, 13 runs the face check
		// or asks again, 14 asks again with "0", 15 starts a test paper, 20 unlocks everything,
		// and any other code only refreshes the catalogue.
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					JSONObject object = new JSONObject(res);
					Log.i("测试---2.1.5\t计划节点接口", object.toString());
					nodeCode = object.getInt("code");
					Logger.log("5-计划节点nodeCode:" + nodeCode);
					switch (nodeCode) {
					case 10:
						// Also kept as lastChapterId, so the replay paths in play_next and in
						// onResume can find it.
						lastChapterId = object.getString("lastChapterId");
						playChapter(object.getString("lastChapterId"), "");
						break;
					case 11:
						completeMessage = object.getString("text");
						try {
							// If the id does not parse, the new dialog is skipped and
							// completeDialog stays the one built in initViews, which only
							// dismisses.
							personPlanDetailId = Long.parseLong(object
									.getString("personPlanDetailId"));
							completeDialog = new CancelConfirmDialog(this,
									StyleIds.mydialog, completeMessage,
									new ConfirmClickListener(this));
						} catch (Exception e) {
						}
						if (this != null && !this.isFinishing()) {
							completeDialog.show();
						}
						// A non-empty server text is pushed into whichever dialog is current, so
						// the dialog from initViews still shows the reply's message.
						if (!completeMessage.equals("") && this != null
								&& !this.isFinishing()) {
							completeDialog.show();
							completeDialog.setMessage(completeMessage);
						}
						// Asks the plan node again with "1" straight after showing the dialog,
						// without waiting for it to be closed.
						requestPlayInfo("1");
						break;
					case 12: {
						Intent intent = new Intent(activityContext,
								CompleteAllActivity.class);
						intent.putExtra("url", object.getString("url"));
						// onResume saves the study time when the user comes back from it.
						AppState.returnFlag = "CompleteAllActivity";
						this.startActivity(intent);
						break;
					}
					case 13:
						// With faceFlag 0 the camera starts and this screen stays. On return,
						// onResume finds nodeCode 13 and calls requestPlayInfo("1").
						if (faceFlag == 0) {
							Log.i("test-人脸识别节点", "人脸识别节点");
							openFaceCamera(0);
							break;
						}
						requestPlayInfo("1");
						break;
					case 14: {
						Log.i("test-推送学时", "--------推送学时-------------");
						String text = "推送学时";
						try {
							text = object.getString("text");
						} catch (Exception e) {
						}
						Logger.log("推送学时:" + text);
						// Only this exact server text counts as the error case. maxSn becomes
						// Integer.MAX_VALUE, so every chapter passes the order check in
						// show_hide_mini_child and playChapter enables seeking.
						if (text.equals("获取计划节点数据异常!")) {
							ToastUtil.showToast(activityContext, "推送学时失败!\t可以继续学习");
							AppState.maxSn = Integer.MAX_VALUE;
							refreshCatalogue();
							break;
						}
						requestPlayInfo("0");
						break;
					}
					case 15:
						playPresenter.startTestPaper(object.getString("score"),
								object.getString("count"),
								object.getString("testPaperId"), catalogueType);
						break;
					case 20:
						loadingBar.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						// Reads the per-user "hide" flag straight from the "jsjp_info"
						// preferences, the same file hide_remind_pannel writes.
						if (!getSharedPreferences("jsjp_info", MODE_PRIVATE)
								.getBoolean(getSharedPreferences("jsjp_info", MODE_PRIVATE)
										.getString("userId", "") + "hide", false)) {
							remindPanel.setVisibility(View.VISIBLE);
						}
						loadingTextView.setText("您已学习完所有课件，可以回看所有课程");
						// Unlocks only when a chapter id matches the intent's int "chapterId",
						// which Bundle.getInt reads as 0 when absent; with chapter ids 5 and 6 and
						// an intent value of 6, maxSn becomes Integer.MAX_VALUE, and otherwise it
						// is unchanged.
						for (int i = 0; i < AppState.chapters.length(); i++) {
							if (AppState.chapters.getJSONObject(i).getInt("id") == this
									.getIntent().getExtras().getInt("chapterId")) {
								AppState.maxSn = Integer.MAX_VALUE;
							}
						}
						refreshCatalogue();
						break;
					default:
						refreshCatalogue();
						break;
					}
				} else if (flag == 2) {
					onRequestFailed();
				} else {
					// Any status other than 0 or 2 is only logged.
					Log.i("2.1.5计划节点接口response:", res);
				}
			} catch (Exception e) {
			}
		}
	}

	/***
	 * 请求播放
	 */
	void requestPlayInfo(String faceResult) {
		// The face result string is passed on to the plan-node request; a pending face check in
		// face mode 1 instead finishes this screen through openFaceCamera(2).
		if (faceMode == 1 && faceRequired) {
			openFaceCamera(2);
		} else {
			playPresenter.checkPlanNode(faceResult);
		}
	}

	/**
	 * 点击右侧目录的操作
	 * 
	 * @param chapterId
	 * @param wareId
	 */
	final void playChapter(final String chapterId, final String wareId) {
		// Hides the end-of-video and test panels, then looks up the chapter by its string id to
		// set courseId and currentSn. If the id is not found, both keep their previous values.
		preNextLayout.setVisibility(View.GONE);
		testResultPanel.setVisibility(View.GONE);
		try {
			for (int i = 0; i < AppState.chapters.length(); i++) {
				if (AppState.chapters.getJSONObject(i).getString("id")
						.equals(chapterId)) {
					courseId = AppState.chapters.getJSONObject(i).getString(
							"courseId");

					// 同时能够获得课程的顺序
					currentSn = AppState.chapters.getJSONObject(i).getInt("sn");
					// Choosing a chapter beyond the unlocked range moves maxSn up to it, so the
					// order check later lets the user come back to that chapter.
					if (currentSn > AppState.maxSn) {
						AppState.maxSn = currentSn;
						Log.i("-test---选中：", AppState.maxSn + "");
					}
					break;
				}
			}
			// Seeking is allowed only in chapters below maxSn. With maxSn 3, a chapter with sn 2
			// can be seeked; a chapter with sn 4 raises maxSn to 4, so its bar stays disabled.
			if (currentSn < AppState.maxSn) {
				progressSeekBar.setEnabled(true);
			} else {
				progressSeekBar.setEnabled(false);
			}

			currentChapterId = chapterId;
			refreshCatalogue();
		} catch (Exception e) {
		}

		// requestChapterId is set only when the request is actually sent, because onTreePlayResult
		// reads its reply against that value.
		if (faceMode == 1 && faceRequired) {
			openFaceCamera(1);
		} else {
			this.requestChapterId = chapterId;
			playPresenter.handleTreePlay(chapterId, wareId, courseId);
		}
	}

	/**
	 * 获取章节的顺序号
	 * 
	 * @param chapterId
	 */
	private static int getChapterSn(final String chapterId) {
		// Returns 0 when the id is not found or the list cannot be read; with maxSn at -1, as set
		// in onCreate, such an id still fails the order check because 0 > -1.
		try {
			for (int i = 0; i < AppState.chapters.length(); i++) {
				JSONObject chapter = AppState.chapters.getJSONObject(i);
				if (chapter.getString("id").equals(chapterId)) {
					int tempSn = chapter.getInt("sn");

					Logger.log("-test---选中：" + tempSn);
					return tempSn;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 处理视频课件信息获取接口的返回结果
	 * 
	 * @param bundle
	 */
	void onTreePlayResult(Bundle bundle) {
		// On success, first reads the daily limits and the face code in their own try, so missing
		// keys there do not stop the rest, then stores the message fields. A test ware opens the
		// test screen; a video ware asks for the ware id. On a server message, the last successful
		// state is put back; on a parse error, only the request data is restored.
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			Logger.log("2.1.6视频课件信息获取接口:" + res);
			try {
				if (flag == 0) {
					JSONObject object = new JSONObject(res);
					try {
						dayLimit = object.getInt("dayLimitStudyTime");
						dayStudied = object.getInt("dayStudyTime");
						Logger.log("限制每天的学时:" + dayLimit + ",已经看了多少学时:"
								+ dayStudied);
						// A limit of 0 or less means no limit. With a limit of 120 and 120
						// studied, the toast shows, but playback still goes on.
						if (dayLimit > 0 && dayStudied >= dayLimit) {
							ToastUtil.showToast(activityContext,
									"您今天的学时已满,继续学习新课程的学时将不予记录！");
						}
						if (faceMode == 1) {
							Log.i("test123--treePlayHandle--人脸识别节点", "人脸识别节点");
							// codeFace 13 in face mode 1 sends the flow to the camera with 1,
							// which finishes this screen before any message field is read.
							if (object.getInt("codeFace") == 13) {
								faceRequired = true;
								if (faceMode == 1 && faceRequired) {
									openFaceCamera(1);
									return;
								}
							}
						}
					} catch (Exception e) {
						Logger.log(e.getMessage());
					}
					JSONObject message = object.getJSONObject("message");
					wareDesc = message.getString("wareDesc");
					preChapterId = message.getString("preChapter");
					preWare = message.getString("preWare");
					nxtChapterId = message.getString("nxtChapter");
					nxtWare = message.getString("nxtWare");
					Logger.log("下一个章节id:" + nxtChapterId + ",下一个课件id:" + nxtWare);
					chapterName = message.getString("chapterName");
					// Records the chapter as last played only after its reply has been accepted.
					lastChapterId = requestChapterId;
					titleText.setText(wareDesc);
					courseNameText.setText(chapterName);
					// A ware value containing "test" starts the test loader; returnFlag
					// "TestActivity:false" makes onResume save study time when the user comes
					// back.
					if (message.getString("ware").contains("test")) {
						AppState.returnFlag = "TestActivity:false";
						AppState.testState = 0;
						loadingView.setVisibility(View.GONE);
						resultText.setText(wareDesc);
						testTitle.setText(wareDesc);
						testResultPanel.setVisibility(View.VISIBLE);
						Intent intent = new Intent(activityContext,
								MPlayerLoadTestActivity.class);
						intent.putExtra("ware", message.getString("ware"));
						intent.putExtra("test_title", wareDesc);
						intent.putExtra("type", 2);
						intent.putExtra("catypeId", catalogueType);
						activityContext.startActivity(intent);
					} else {
						// Resets progress, shows the loading panel, and shows the remind panel
						// unless this user has hidden it.
						progressSeekBar.setProgress(0);
						loadingBar.setProgress(0);
						loadingView.setVisibility(View.VISIBLE);
						String userId = PrefsHelper.getPref("userId", activityContext);
						if (!PrefsHelper.getBoolPref(userId + "hide", activityContext)) {
							remindPanel.setVisibility(View.VISIBLE);
						}
						playNum = message.getString("num");
						playSum = message.getString("sum");
						fileNameCc = message.getString("fileNameCc");
						playPresenter.getWareId(requestChapterId, playNum);
						videoFileName = fileNameCc;
						savedChapterId = currentChapterId;
						// Keeps the highest maxSn seen at a successful reply, as the value to fall
						// back to if a later chapter is refused.
						if (AppState.maxSn > maxLearnedSn) {
							maxLearnedSn = AppState.maxSn;
						}
						playDataValid = true;
						Log.i("test---1--:", maxLearnedSn + "");
						Logger.log("getCurrPlayData:" + requestChapterId
								+ ",nxtWare=" + nxtWare + ",current_courseId="
								+ courseId);
						// Snapshot used by restorePlayData after a refused or unreadable reply.
						backupChapterId = requestChapterId;
						backupNxtWare = nxtWare;
						backupCourseId = courseId;
					}
				} else if (flag == 2) {
					onRequestFailed();
				} else {
					String info;
					try {
						// Shows the reply's "info" field, or the raw reply text if that cannot be
						// read.
						info = new JSONObject(res).getString("info");
					} catch (Exception e) {
						info = res;
					}
					restorePlayData();
					ToastUtil.showToast(activityContext, info);
					Logger.log("2-连续点击：" + res);
					// Undoes the optimistic changes made in playChapter. If maxSn was 3, tapping
					// sn 4 raised it to 4; a refusal puts it back to 3, and the catalogue is
					// refreshed with the old chapter marked and playDataValid false.
					currentChapterId = savedChapterId;
					if (maxLearnedSn != -1) {
						AppState.maxSn = maxLearnedSn;
					}
					Log.i("test---2--:", maxLearnedSn + ",strInfo=" + info);
					playDataValid = false;
					refreshCatalogue();
				}
			} catch (Exception e) {
				restorePlayData();
				Logger.log("3-连续点击：" + res);
			}
		}
	}

	/**
	 * 处理课件播放接口的返回结果，成功时初始化播放器
	 * 
	 * @param bundle
	 */
	void onWareIdResult(Bundle bundle) {
		// Code "00" builds and prepares a new player. Otherwise, if playSum minus playNum is above
		// 0, it moves on to the next chapter (num "3" and sum "5" give 2); if not, it asks the
		// plan node again with "1" (num "5" and sum "5" give 0). A non-numeric count throws and is
		// swallowed.
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					if (new JSONObject(res).getString("code").equals("00")) {
						// Marked finished while the new player prepares, so a completion event
						// before onPrepared does not save study time.
						videoFinished = true;
						loadingTextView.setText("即将播放：" + wareDesc);
						videoPath = HttpHelper.videoRootUrl + videoFileName;
						String videoId = videoFileName;
						playerReady = false;
						// The old player is released before it is replaced, so only one holds the
						// surface at a time.
						if (player != null) {
							player.release();
							player = null;
						}
						player = new DWMediaPlayer();
						player.reset();
						player.setOnCompletionListener(this);
						player.setOnPreparedListener(this);
						player.setOnErrorListener(this);
						player.setOnBufferingUpdateListener(this);
						// Binds to the current holder; surfaceCreated and surfaceChanged bind
						// again if the surface is rebuilt.
						player.setDisplay(surfaceHolder);
						player.setDRMServerPort(appContext.getDrmServerPort());
						player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID",
								"YOUR_CC_API_KEY", this);
						// Preparing is asynchronous; onPrepared starts playback.
						player.prepareAsync();
						Log.i("videopath", videoPath);
					} else if (Integer.valueOf(playSum).intValue()
							- Integer.valueOf(playNum).intValue() > 0) {
						playChapter(nxtChapterId, nxtWare);
					} else {
						requestPlayInfo("1");
					}
				} else if (flag == 2) {
					onRequestFailed();
				} else {
					Logger.log("1-连续点击：" + res);
					ToastUtil.showToast(activityContext, res);
				}
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 初始化Ui
	 */
	private void initViews() {
		// Binds the panels, builds the dialogs and the two-page pager, then checks Wi-Fi and
		// starts the course-tree request. Closing the no-network notice runs it again, rebuilding
		// the dialogs and the adapter and clearing returnFlag each time.
		preNextLayout = (LinearLayout) this.findViewById(ViewIds.pre_next_layout);

		replyButton = (Button) this.findViewById(ViewIds.reply_btn);

		remindPanel = (LinearLayout) this.findViewById(ViewIds.remindPannel);
		testResultPanel = (LinearLayout) this
				.findViewById(ViewIds.test_result_pannel);
		testPreButton = (Button) this.findViewById(ViewIds.test_pre_btn);
		testNextButton = (Button) this.findViewById(ViewIds.test_next_btn);
		testTitle = (TextView) this.findViewById(ViewIds.test_title);
		testWareName = (TextView) this.findViewById(ViewIds.test_wareName);

		AppState.returnFlag = "";
		loadingView = findViewById(ViewIds.llt_video_loading);
		loadingBar = (ProgressBar) this.findViewById(ViewIds.loadingbar);
		loadingTextView = (TextView) this.findViewById(ViewIds.loadingtext);
		resultText = (TextView) this.findViewById(ViewIds.resultText);

		// Both dialogs are rebuilt on every run; plan-node code 11 may replace completeDialog
		// later.
		nextChapterDialog = new CancelConfirmDialog(this, StyleIds.mydialog,
				"本章节学习结束，是否进行下个章节？", new OptionOneClickListener(this));

		completeDialog = new CancelConfirmDialog(this, StyleIds.mydialog,
				completeMessage, new DismissClickListener(this));

		this.viewPager = (ViewPager) findViewById(ViewIds.vpager);
		

		// Closing the no-network notice runs this again, so the pages are not added twice.
		pageViews.clear();
		View briefPage = getLayoutInflater().inflate(LayoutIds.view_brief, null);
		((TextView) briefPage.findViewById(ViewIds.brief_text)).setText(this.getIntent().getExtras().getString("notes"));
		((TextView) briefPage.findViewById(ViewIds.brief_title)).setText(this.getIntent().getExtras().getString("planName"));
		pageViews.add(briefPage);
		View cataloguePage = getLayoutInflater().inflate(LayoutIds.view_catalogue, null);
		pageViews.add(cataloguePage);
		BannerPagerAdapter adapter = new BannerPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Opens on the catalogue page, index 1; index 0 is the brief.
		viewPager.setCurrentItem(1);// 显示第二个view

		// faceVerifyRequired is true only for an "isFace" value of 1; onResume reads it when the
		// camera returns.
		faceFlag = this.getIntent().getIntExtra("isFace", 0);
		AppState.faceVerifyRequired = faceFlag == 1;
		// 检查当前是否为WiFi网络
		if (!hasNetwork) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo;
			hasNetwork = connectivityManager != null
					&& (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}

		// 网络错误弹层
		if (!hasNetwork) {
			// No request goes out until the user closes the notice with hide_orange_dialog.
			this.findViewById(ViewIds.orange_dialog).setVisibility(View.VISIBLE);
		} else {
			String personPlanId = this.getIntent().getExtras()
					.getString("personPlanId");

			// 先请求，后播放
			playPresenter.requestCourseTree(personPlanId, faceMode);

			floatMiniLayout = (RelativeLayout) this
					.findViewById(ViewIds.float_mini_layout);
			floatMini = (RelativeLayout) this.findViewById(ViewIds.float_mini);
			floatBigLayout = (RelativeLayout) this
					.findViewById(ViewIds.float_big_layout);
		}
	}

	/*
	 * 请求，并保存学习记录
	 */
	private void requestFinishState() {
		// Runs after a prepared video completes, on return from the all-complete page, and on
		// return from a test.
		playPresenter.saveStudyTime(this.courseId, isFinished);
	}

	/**
	 * 刷新目录
	 */
	final void refreshCatalogue() {
		// 首次加载目录
		if (catalogueNotLoaded) {
			// The first call hands the shared list to the builder and hides the catalogue message;
			// later calls only update the current chapter, orientation, sequence and validity.
			catalogueBuilder.setItems(catalogueItems);
			catalogueNotLoaded = false;
			findViewById(ViewIds.tv_cat_msg)
					.setVisibility(View.GONE);
		} else {
			// 刷新
			catalogueBuilder.updateCatalogue(orientation, currentChapterId, currentSn,playDataValid);
		}
	}

	/*
	 * 从备份参数，恢复播放参数
	 */
	final void restorePlayData() {
		// Copies back the snapshot taken at the last successful chapter reply.
		requestChapterId = backupChapterId;
		nxtWare = backupNxtWare;
		courseId = backupCourseId;
		Logger.log("reSetNextPlayData:" + "chapterids=" + requestChapterId
				+ ",nxtWare=" + nxtWare + ",current_courseId=" + courseId);
	}

	// ==============直接点击的操作===================================
	public void do_back(View view) {
		finish();
	}

	/**
	 * 全屏按钮
	 * 
	 * @param view
	 */
	public void do_full_screen(View view) {
		try {
			// Leaving landscape requests portrait and then sensor, so the screen turns back first
			// and then follows the device again.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		} catch (Exception e) {
		}
	}

	public void hide_big_float(View view) {
		floatMini.setVisibility(View.VISIBLE);
		floatBigLayout.setVisibility(View.GONE);
	}

	/**
	 * 点击关闭选项
	 * 
	 * @param view
	 */
	public void hide_orange_dialog(View view) {
		// Closing the notice counts as having a network, so the second initViews run skips the
		// Wi-Fi check and sends the request.
		this.findViewById(ViewIds.orange_dialog).setVisibility(View.GONE);
		this.hasNetwork = true;
		initViews();
	}

	/*
	 * 隐藏播放控制面板
	 */
	public void hide_remind_pannel(View view)  {
		// The "我知道了" (got it) button hides the panel for this time only; any other button stores
		// the per-user hide flag, so later chapter replies and onPrepared neither show the panel
		// nor pause.
		if (((Button) view).getText().toString().equals("我知道了")) {
			remindPanel.setVisibility(View.GONE);
		} else {
			String userId = PrefsHelper.getPref("userId", activityContext);
			activityContext.getSharedPreferences("jsjp_info", MODE_PRIVATE).edit().putBoolean(userId + "hide",true).commit();	
			
			
			remindPanel.setVisibility(View.GONE);
		}
		try {
			if (clickedView != null)
				clickedView.setClickable(true);
			// Resumes the player that onPrepared paused behind the panel; if there is no player,
			// the exception is swallowed.
			player.start();
		} catch (Exception e) {
		}
	}

	/*
	 * 当用户点击返回按钮时触发该方法
	 */
	@Override
	public void onBackPressed() {
		// 如果当前是横屏播放状态，点击返回先恢复竖屏
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape, back returns to portrait instead of leaving the screen.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			finish();
		}

	}

	// 网络缓存的视频长度监听
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// MediaPlayer reports buffering as a percentage, shown as the bar's secondary progress.
		progressSeekBar.setSecondaryProgress(bufferingProgress);
	}

	// 视频播放完成的监听
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 设置隐藏
		try {
			// A loading text containing "失败" (failed) means nothing is saved; otherwise the play
			// button is hidden, and study time is saved only if videoFinished is still false.
			if (playerReady) {
				preNextLayout.setVisibility(View.VISIBLE);
			}
			if (!((TextView) findViewById(ViewIds.loadingtext)).getText()
					.toString().contains("失败")) {
				playButton.setVisibility(View.GONE);
				if (!videoFinished) {
					requestFinishState();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape goes full screen and shows the catalogue button; the surface height is set
		// from the screen width and its width from the screen height.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout relativeLayout = (RelativeLayout) this
					.findViewById(ViewIds.media_relative);
			relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			this.findViewById(ViewIds.catalogue_btn).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) surfaceView
					.getLayoutParams(); // 取控件surfaceView当前的布局参数
			linearParams.height = ScreenUtils.getScreenWidth();

			linearParams.width = ScreenUtils.getScreenHeight();

			surfaceView.setLayoutParams(linearParams); // 使设置好的布局参数应用到surfaceView

			// Recorded for onBackPressed and refreshCatalogue.
			this.orientation = Configuration.ORIENTATION_LANDSCAPE;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			RelativeLayout relativeLayout = (RelativeLayout) this
					.findViewById(ViewIds.media_relative);
			// Portrait restores the 240dp player area and the full-width surface.
			relativeLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtil.dip2px(MPlayerActivity.this, 240)));

			this.findViewById(ViewIds.catalogue_btn).setVisibility(View.GONE);

			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) surfaceView
					.getLayoutParams(); // 取控件surfaceView当前的布局参数

			linearParams.width = ScreenUtils.getScreenWidth();// 强制宽度为全屏

			linearParams.height = DensityUtil.dip2px(MPlayerActivity.this,
					240);// 设置固定高度

			surfaceView.setLayoutParams(linearParams); // 使设置好的布局参数应用到surfaceView

			// Null until initViews has run its network branch.
			if (floatMiniLayout != null) {
				floatMiniLayout.setVisibility(View.GONE);
			}

			this.orientation = Configuration.ORIENTATION_PORTRAIT;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Everything is wrapped in one try; any failure leaves the screen partly set up
			// without a report. playPresenter and catalogueBuilder are built before initViews,
			// which needs the controller to send the course-tree request.
			super.onCreate(savedInstanceState);
			// 设置无标题
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				this.setContentView(LayoutIds.activity_mediaplay);
			} catch (Exception e) {
				this.finish();
			}
			faceMode = this.getIntent().getIntExtra("isFace", -1);
			faceTime = this.getIntent().getIntExtra("faceTime", -1);
			
			Logger.log("faceTime:"+faceTime);
	        catalogueType = this.getIntent().getIntExtra("catypeId", -1);
			// Resets the unlocked range for each new opening of the screen.
			AppState.maxSn = -1;
			isFinished = this.getIntent().getBooleanExtra("IsFinish", false);
			Logger.log("getIntentParma-IsFinish:" + isFinished);
			try {
				String loadingPannelImageUrl = this.getIntent().getStringExtra(
						"showImage");
				if (loadingPannelImageUrl != null
						&& !loadingPannelImageUrl.isEmpty()) {
					ImageView view = (ImageView) findViewById(ViewIds.llt_video_loading_img);
					ImageLoader.getInstance().displayImage(HttpHelper.rootUrl +
									loadingPannelImageUrl, view,
							ApplicationContext.imageOptions);
				}
			} catch (Exception e) {
				Logger.log("loading_pannel.setBackground-Exception:"
						+ e.getMessage());
			}
			
			activityContext=this;
			this.appContext = (ApplicationContext) getApplication();
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
			consoleLayout = (RelativeLayout) this
					.findViewById(ViewIds.history_console_rl);

			surfaceView = (SurfaceView) this.findViewById(ViewIds.historysurface);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);

			playButton = (ImageView) this.findViewById(ViewIds.historyplay);
			playButton.setOnClickListener(new PlayerControlClickListener(this));

			surfaceBottom = (LinearLayout) this.findViewById(ViewIds.surface_bottom);

			progressSeekBar = (SeekBar) this.findViewById(ViewIds.historyProgress);
			progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

			currentDistance = (TextView) this.findViewById(ViewIds.current_distance);

			allDistance = ((TextView) this.findViewById(ViewIds.all_distance));

			voiceSeekBar = (SeekBar) this.findViewById(ViewIds.media_voice_porgress);
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			forwardButton = (ImageView) this.findViewById(ViewIds.forward);
			forwardButton.setOnTouchListener(new ForwardRewindTouchListener(this));

			rewindButton = (ImageView) this.findViewById(ViewIds.rewind);
			rewindButton.setOnTouchListener(new ForwardRewindTouchListener(this));

			progressHandler = new ProgressUpdateHandler(this);
			progressTask = new ProgressTimerTask(this);
			// First run now, then every 1000 ms until onDestroy cancels it.
			timer.schedule(progressTask, 0, 1000);
			blackView = (ImageView) this.findViewById(ViewIds.black);
			blackView.setOnClickListener(new PlayerControlClickListener(this));

			titleText = (TextView) this.findViewById(ViewIds.title);
			titleText.setText(this.getIntent().getExtras().getString("courseName"));

			courseNameText = (TextView) this.findViewById(ViewIds.courseName);
			courseNameText.setText(this.getIntent().getStringExtra("videoTitle"));

			// 获取系统最大音量
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// 获取当前音量
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Volume as a percentage of the maximum: 7 of 15 gives (7/15)*100 = 46 after
			// truncation.
			int voiceLevel = (int) (((float) currentVolume / maxVolume) * 100);

			voiceSeekBar.setProgress(voiceLevel);

			questionDialog = new CancelConfirmDialog(this, StyleIds.mydialog,
					"提问将跳转至问答吧，课程播放将暂停，重新播放需再次点击课程", new ProblemClickListener(this));
			noticeDialog = new NoticeDialog(this);
			// 这里请求的出数据
			playPresenter = new CourseController(this, handler, catalogueItems);
			catalogueBuilder = new CatalogueBuilder(this);

			initViews();

			Log.i("test", "---MPlayerActivity---");
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the progress timer and releases the player; isDestroyed makes a late onPrepared do
		// nothing.
		super.onDestroy();
		isDestroyed = true;
		if (progressTask != null) {
			progressTask.cancel();
		}
		timer.cancel();
		if (player != null) {
			player.release();
			player = null;
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Marks the video finished so the completion that follows does not save study time;
		// returning false makes MediaPlayer call OnCompletionListener.
		videoFinished = true;
		Log.i("mediaerror", what + "--");
		return false;
	}

	@Override
	protected void onPause() {
		// Pauses playback and shows the play icon; any exception here finishes the screen.
		try {
			super.onPause();
			StatService.onPageEnd(this, eventLabel);
			if (player != null) {
				player.pause();
			}
			playButton.setImageResource(DrawableRes.pic_play);
		} catch (Exception e) {
			this.finish();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// Starts playback and then pauses at once if this user has not hidden the remind
			// panel, leaving the video paused under the panel until hide_remind_pannel starts it.
			if (!isDestroyed) {
				playerReady = true;
				videoFinished = false;

				loadingView.setVisibility(View.GONE);
				preNextLayout.setVisibility(View.GONE);
				playButton.setImageResource(DrawableRes.pic_media_pause);
				allDistance.setText(TimeFormatter.formatDuration(player.getDuration()));
				playButton.setVisibility(View.VISIBLE);
				surfaceBottom.setVisibility(View.VISIBLE);

				player.start();
				
				 String userId = PrefsHelper.getPref("userId", activityContext);
					if(!PrefsHelper.getBoolPref(userId + "hide", this.activityContext))
							{
						player.pause();
						}
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				Log.d("MediaPlayActivity", "----------------------------------"
						+ videoWidth + "-----" + videoHeight);
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, eventLabel);

		isDestroyed = false;

		// Dispatches on the flag left before another activity started; each handled branch resets
		// it to "".
		if (AppState.returnFlag.equals("CompleteAllActivity")) {
			requestFinishState();
			AppState.returnFlag = "";
		} else if (AppState.returnFlag.equals("MyCameraActivity")) {
			// With face verification required, any return after the first resume ends the screen
			// with a failure toast, and the flag is not cleared.
			if (AppState.faceVerifyRequired) {
				if (!firstResume) {
					Toast.makeText(MPlayerActivity.this, "识别失败，无法继续学习！", 3000)
							.show();
					this.finish();
				}
			} else {
				// After a plan-node face check, asks the plan node again; otherwise faceFlag 1 is
				// turned into 0 and the plan node is asked with "0", and faceFlag 0 asks again for
				// the ware id of the last chapter.
				if (nodeCode == 13) {
					requestPlayInfo("1");
				} else {
					if (faceFlag == 1) {
						faceFlag = 0;
						this.requestPlayInfo("0");
					} else if (faceFlag == 0) {
						playPresenter.getWareId(lastChapterId, playNum);

						videoFileName = fileNameCc;
					}
				}
				AppState.returnFlag = "";
			}
		} else if (AppState.returnFlag.contains("CatalogueMoreActivity:replay")) {
			videoFinished = true;
			playButton.setImageResource(DrawableRes.pic_play);
			progressSeekBar.setProgress(0);
			currentDistance.setText("00:00:00");

			String myChapterId = AppState.returnFlag.replace(
					"CatalogueMoreActivity:replay", "");
			playChapter(myChapterId, "");
			AppState.returnFlag = "";
		} else if (AppState.returnFlag.contains("ExamActivity")) {
			// 这里可以对考试是否通过进行判断
			if (AppState.returnFlag.equals("ExamActivity:true")) {
				requestPlayInfo("0");
			} else {
				Toast.makeText(MPlayerActivity.this, "未通过考试，请学习后再次考试！", 3000)
						.show();
				this.finish();
			}

			AppState.returnFlag = "";
		} else if (AppState.returnFlag.contains("TestActivity")) {
			resultText.setText("");
			requestFinishState();// 直接保存成功...
			testNextButton.setBackgroundResource(DrawableRes.blue_button);
			testNextButton.setText("下一页");
			testNextButton.setClickable(true);

			AppState.returnFlag = "";
			AppState.testState = 0;
		}

		firstResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		playButton.setImageResource(DrawableRes.pic_play);
	}

	/**
	 * 播放下一个的方法
	 * 
	 * @param view
	 */
	public void play_next(View view) {
		// The "下一页" (next page) label moves to the next ware unless nxtWare is "over"; any other
		// label replays lastChapterId.
		if (((TextView) view).getText().equals("下一页")) {
			if (nxtWare.equals("over")) {
				Toast.makeText(MPlayerActivity.this, "已经是最后一个课件", 3000)
						.show();

			} else {
				videoFinished = true;
				playButton.setImageResource(DrawableRes.pic_play);
				currentDistance.setText("00:00:00");
				Log.i("test-nxtChapter", nxtChapterId);
				Log.i("test-nxtWare", nxtWare);
				playChapter(nxtChapterId, nxtWare);
			}
		} else {
			playChapter(lastChapterId, "");
		}
	}

	/*
	 * 点击上一个按钮时的处理逻辑
	 */
	public void play_pre(View view) {
			// 开始播放
			if (preWare.equals("") || preWare.equals("1")) {
				// An empty preWare or "1" is taken to mean that no earlier ware exists.
				Toast.makeText(MPlayerActivity.this, "已是第一个课件", 2000).show();
			} else {
				videoFinished = true;
				playButton.setImageResource(DrawableRes.pic_play);
				currentDistance.setText("00:00:00");
				playChapter(preChapterId, preWare);
			}
	}

	/*
	 * 点击重播时
	 */
	public void reply_video(View view) {
		// Replays from the start and enables seeking whatever the chapter's sequence.
		playButton.setImageResource(DrawableRes.pic_media_pause);
		try {
			if (player != null) {
				preNextLayout.setVisibility(View.GONE);
				progressSeekBar.setEnabled(true);
				player.seekTo(0);
				player.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 点击展开
	 * 
	 * @param view
	 */
	public void show_big_float(View view) {
		// The tag is a first-level ListResult; its items become second-level rows, and a check
		// mark goes on the row whose page equals currentChapterId.
		if (view.getTag() != null) {
			LinearLayout bigFloat = (LinearLayout) this
					.findViewById(ViewIds.big_catalogue);
			bigFloat.removeAllViews();
			ListResult first = (ListResult) view.getTag();
			LinearLayout firstCatalog = (LinearLayout) getLayoutInflater()
					.inflate(LayoutIds.mini_first_catalogue, null);
			((TextView) firstCatalog.findViewById(ViewIds.name))
					.setText(first.message);
			bigFloat.addView(firstCatalog);
			for (int i = 0; i < first.items.size(); i++) {
				View secondCatalog = getLayoutInflater().inflate(
						LayoutIds.mini_second_catalogue, null);
				((TextView) secondCatalog.findViewById(ViewIds.name))
						.setText(((ListResult) first.items.get(i)).message);
				secondCatalog.findViewById(ViewIds.name).setTag(
						first.items.get(i));
				if (currentChapterId.equals(String.valueOf(((ListResult) first.items.get(i)).page))) {

					secondCatalog.findViewById(ViewIds.isCheck).setVisibility(View.VISIBLE);
				} else {
					secondCatalog.findViewById(ViewIds.isCheck)
							.setVisibility(View.GONE);
				}
				firstCatalog.addView(secondCatalog);
			}
			floatMini.setVisibility(View.GONE);
			floatBigLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 显示视频的扩展节点的方法 回看|详细目录
	 */
	public void show_catalogue_more(View view) {
		// "详细目录" (details) opens the detail catalogue for the tag's page; "回看" (review) or empty
		// text replays that chapter, disabling the button until the remind panel is dismissed.
		String text = ((TextView) view).getText().toString();
		if (text.equals("详细目录")) {
			Intent intent = new Intent(this, CatalogueMoreActivity.class);
			intent.putExtra("id", ((ListResult) view.getTag()).page);
			this.startActivity(intent);
		} else if (text.equals("回看") || text.equals("")) {
			// 回看时点击
			clickedView = view;
			if (clickedView != null) {
				clickedView.setClickable(false);
				Logger.log("-------setBtnDisable----------");
			}
			videoFinished = true;
			playButton.setImageResource(DrawableRes.pic_play);
			progressSeekBar.setProgress(0);
			currentDistance.setText("00:00:00");
			playChapter(String.valueOf(((ListResult) view.getTag()).page), "");
		}
	}

	/**
	 * 显示小的float
	 * 
	 * @param view
	 */
	public void show_float_mini(View view) {
		floatMini.setVisibility(View.VISIBLE);
		floatBigLayout.setVisibility(View.GONE);
		// Toggles the mini catalogue and collapses the large one.
		int visibility = floatMiniLayout.getVisibility() == View.GONE ? View.VISIBLE
				: View.GONE;
		floatMiniLayout.setVisibility(visibility);
	}

	// 显示或者隐藏播放面板
	public void show_hide_bar(View view) {
		// The play button returns only when the end-of-video panel is hidden.
		if (consoleLayout.getVisibility() == View.GONE) {
			consoleLayout.setVisibility(View.VISIBLE);
			surfaceBottom.setVisibility(View.VISIBLE);
			if (preNextLayout.getVisibility() == View.GONE) {
				playButton.setVisibility(View.VISIBLE);
			}
		} else if (consoleLayout.getVisibility() == View.VISIBLE) {
			consoleLayout.setVisibility(View.GONE);
			surfaceBottom.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
		}
	}

	// 展开或者收起左侧目录
	public void show_hide_child(View view) {
		// The tag holds the child view to toggle; a view without a tag is ignored.
		View childs = (View) view.getTag();
		if (childs != null) {
			childs.setVisibility(childs.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}

	}

	/**
	 * 展开左侧下一层目录或者跳转
	 * 
	 * @param view
	 */
	public void show_hide_mini_child(View view) {
		// 获取当前节点的下层目录
		if (view.getTag() instanceof ListResult) {
			// A leaf entry plays only if its sequence is within maxSn; an entry with children
			// opens the large float; a tag that is not a ListResult toggles a child view.
			if (((ListResult) view.getTag()).items.size() == 0) {
				Log.i("---test-----", "show_hide_mini_child");
				String id = String
						.valueOf(((ListResult) view.getTag()).page);
				// With maxSn 3, a chapter with sn 5 only shows the "learn in order" toast.
				if(getChapterSn(id)>AppState.maxSn){
					ToastUtil.showToast(activityContext,"当前课程没有学完，请按顺序学习!");
				}else{
				floatMini.setVisibility(View.GONE);
				floatBigLayout.setVisibility(View.GONE);
				floatMiniLayout.setVisibility(View.GONE);
				videoFinished = true;
				playButton.setImageResource(DrawableRes.pic_play);
				progressSeekBar.setProgress(0);
				currentDistance.setText("00:00:00");
				playChapter(id, "");
				}
			} else {
				show_big_float(view);
			}
		} else {
			show_hide_child(view);
		}
	}

	public void show_question(View view) {
		try {
			// Shown only while the screen is not finishing; its confirm listener handles the move
			// to the Q&A page.
			if (questionDialog != null && this != null && !this.isFinishing()) {
				this.questionDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Index 0 is the brief page; show_view1 goes to the catalogue.
	 */
	public void show_view0(View view) {
		viewPager.setCurrentItem(0);
	}

	public void show_view1(View view) {
		viewPager.setCurrentItem(1);
	}

	// ===========================surface view===========================
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			// Rebinds the player to the holder after a surface change.
			if (player != null) {
				player.setDisplay(surfaceHolder);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The player may be built before the surface exists, so it is bound again once the
			// surface is created.
			if (player != null) {
				player.setDisplay(surfaceHolder);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
