/*
 * Shows a floating toolbar in a system window that can toggle its tool row, stop or run the
 * current script, show the script's description, and bring the main activity forward.
 * dispatchTouchEvent records the down, move and up positions in screen coordinates minus the
 * status bar height, and move events drag the window vertically. onClick counts a press as a tap
 * only when the down and up points lie within 10 pixels, so a drag never fires a button.
 * setWindowManagerParams must be called before any drag or rotateScreen, because both change and
 * reapply that params object. The view shares state with AppContext: the script, the connection
 * object, the display and the screen size.
 */
package com.zalrezo.elfin.floatview;

import java.lang.reflect.Field;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abobo.qmdgs.R;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.activity.MainActivity;
import com.zalrezo.elfin.log.CommonLog;
import com.zalrezo.elfin.log.LogFactory;

/**
 * @类型 悬浮窗
 */
public class FloatView extends LinearLayout implements View.OnClickListener {

	CommonLog commonLog = LogFactory.createLog();
	private AppContext appContext;

	private WindowManager windowManager; // WindowManager.
	private WindowManager.LayoutParams windowManagerParams; // WindowManager参数
	/**
	 * Taken from the inflated layout's params rather than measured, and used by rotateScreen to
	 * dock the view at the right edge.
	 */
	public int viewWidth; // 视图的宽度
	public int viewHeight; // 视图的高度
	/**
	 * Where the finger sits inside the view at ACTION_DOWN; subtracting it keeps the grabbed point
	 * under the finger while dragging.
	 */
	private float xInView; // View中触摸点的X坐标
	private float yInView; // View中触摸点的Y坐标
	/**
	 * Down and up positions, compared in onClick to tell a tap from a drag.
	 */
	private float downX; // 按下后触摸点的X坐标
	private float downY; // 按下后触摸点的Y坐标
	private float upX; // 抬起后触摸点的X坐标
	private float upY; // 抬起后触摸点的Y坐标
	private float currentX; // 当前触摸点的X坐标
	private float currentY; // 当前触摸点的Y坐标
	/**
	 * Tracks whether the tool row is shown; the arrow button flips it through setToolGone and
	 * setToolVisible.
	 */
	private boolean isShow = true;
	/**
	 * Cached in pixels; 0 means not yet found, so a failed lookup is retried on every call.
	 */
	private int statusBarHeight;

	private LinearLayout floatView;
	private ImageView ivArrow;
	private ImageView ivStop;
	private ImageView ivRun;
	private ImageView ivInfo;
	private ImageView ivMain;
	private LinearLayout llytTool;

	public FloatView(AppContext appContext) {
		super(appContext);
		this.appContext = appContext;
		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(appContext).inflate(R.layout.floatview, this);
		floatView = (LinearLayout) findViewById(R.id.llyt_floatview);
		viewWidth = floatView.getLayoutParams().width;
		viewHeight = floatView.getLayoutParams().height;
		ivArrow = (ImageView) findViewById(R.id.iv_floatview_arrow);
		ivStop = (ImageView) findViewById(R.id.iv_floatview_stop);
		ivRun = (ImageView) findViewById(R.id.iv_floatview_run);
		ivInfo = (ImageView) findViewById(R.id.iv_floatview_info);
		ivMain = (ImageView) findViewById(R.id.iv_floatview_main);
		llytTool = (LinearLayout) findViewById(R.id.llyt_floatview_tool);
		ivArrow.setOnClickListener(this);
		ivStop.setOnClickListener(this);
		ivRun.setOnClickListener(this);
		ivInfo.setOnClickListener(this);
		ivMain.setOnClickListener(this);
	}

	/**
	 * Reads the status_bar_height resource id from the internal dimen class by reflection, then
	 * converts it to pixels. On any exception it returns 0, and the raw y values are then used
	 * without adjustment.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 脚本信息提示框
	 * 
	 */
	private void showInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(appContext
				.getString(R.string.floatview_dialog_scriptinfo_title));
		builder.setMessage(appContext.mqScript.getDescription());
		builder.setPositiveButton(
				appContext.getString(R.string.floatview_dialog_scriptinfo_btn_OK),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		// The builder has the application context rather than an activity, so the dialog needs a
		// system alert window type to be shown.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();

	}

	private void updateViewPosition() {
		// Only y changes, so the window slides vertically and keeps its x. Example: raw y 500,
		// status bar 50 and a touch 20 px into the view give y = 430.
		windowManagerParams.y = (int) (currentY - yInView); // 设置悬浮窗口移动位置
		windowManager.updateViewLayout(this, windowManagerParams);
	}

	/**
	 * Coordinates are stored before super runs, because a child's click fires during super's
	 * handling of ACTION_UP, and onClick must then see the new upX and upY.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = ev.getX();
			yInView = ev.getY();
			downX = ev.getRawX();
			// Subtracting the status bar puts y in the same coordinates as the window params' y.
			downY = ev.getRawY() - getStatusBarHeight();
			currentX = ev.getRawX();
			currentY = ev.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = ev.getRawX();
			currentY = ev.getRawY() - getStatusBarHeight();
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			upX = ev.getRawX();
			upY = ev.getRawY() - getStatusBarHeight();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Example: down (100,300) and up (104,308) is a tap; up at (100,320) counts as a drag and
		// is ignored.
		if (Math.abs(downX - upX) <= 10 && Math.abs(downY - upY) <= 10) {
			switch (v.getId()) {
			case R.id.iv_floatview_arrow:
				if (isShow) {
					setToolGone();
				} else {
					setToolVisible();
				}
				break;
			case R.id.iv_floatview_stop:
				commonLog.e("停止");
				appContext.mJarconn.StopScript();
				break;
			case R.id.iv_floatview_run:
				commonLog.e("运行");
				// Hides the tool row, reports the current rotation, then starts the script from
				// the lc and atc paths with PATH_OPTION.
				setToolGone();
				appContext.mJarconn.NotifyRotationStatus(appContext.display.getRotation());
				appContext.mJarconn.RunScript(appContext.mqScript.getLcFilePath(),
						appContext.mqScript.getAtcFilePath(), AppContext.PATH_OPTION);
				break;
			case R.id.iv_floatview_info:
				commonLog.e("信息");
				showInfoDialog();
				break;
			case R.id.iv_floatview_main:
				// Takes the package of the top activity in the most recent task; only if it is
				// another app is MainActivity started, as a new task because the context is not an
				// activity. The floating view is hidden in both cases.
				String runningActivity = ((ActivityManager) appContext
						.getSystemService(Context.ACTIVITY_SERVICE))
						.getRunningTasks(1).get(0).topActivity
						.getPackageName();
				if (!appContext.getPackageName().equals(runningActivity)) {
					Intent intent = new Intent(appContext, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.LAUNCHER");
					appContext.startActivity(intent);
				}
				setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 旋转视图
	 * 
	 */
	public void rotateScreen() {
		// Rereads the screen size after rotation, stores it in appContext, and docks the view at
		// the right edge, centred vertically. Example: on a 1080x1920 screen a 100x300 view gets x
		// = 980 and y = 810.
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		appContext.widthPixels = dm.widthPixels;
		appContext.heightPixels = dm.heightPixels;
		windowManagerParams.x = appContext.widthPixels - viewWidth;
		windowManagerParams.y = appContext.heightPixels / 2 - viewHeight / 2;
		// LEFT|TOP makes x and y offsets from the top-left corner, which the drag math assumes.
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.updateViewLayout(this, windowManagerParams);
	}

	/**
	 * 隐藏工具
	 * 
	 */
	public void setToolGone() {
		llytTool.setVisibility(View.GONE);
		ivArrow.setImageResource(R.drawable.bt_floatview_arrow_left);
		isShow = false;
	}

	/**
	 * 显示工具
	 * 
	 */
	public void setToolVisible() {
		llytTool.setVisibility(View.VISIBLE);
		ivArrow.setImageResource(R.drawable.bt_floatview_arrow_right);
		isShow = true;
	}

	/**
	 * 传入悬浮窗口参数
	 * 
	 * @param windowManagerParams
	 */
	public void setWindowManagerParams(WindowManager.LayoutParams windowManagerParams) {
		this.windowManagerParams = windowManagerParams;
	}
}
