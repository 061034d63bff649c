package com.zalrezo.elfin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.abobo.qmdgs.R;
import com.zalrezo.elfin.activity.MainActivity;
import com.zalrezo.elfin.input.inputkb;
import com.zalrezo.elfin.util.FileUtil;
import com.zalrezo.event.Protocal;
import com.zalrezo.stubs.ScriptEngine;

/** Each feature as a user runs it: MainActivity started, the engine stand-in on the other end. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private ScriptEngine engine;
	private ActivityController<MainActivity> controller;
	private AppContext app;

	@Before
	public void start() throws Exception {
		engine = new ScriptEngine();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		app = (AppContext) RuntimeEnvironment.getApplication();
		waitFor(() -> engine.connections() == 1);
	}

	@After
	public void stopEngine() throws Exception {
		engine.close();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private WindowManager.LayoutParams params() {
		return (WindowManager.LayoutParams) app.floatView.getLayoutParams();
	}

	private static int statusBar() {
		Resources res = Resources.getSystem();
		return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
	}

	/** Presses a toolbar button and lets go dy pixels lower, with screen coordinates as the host gives them. */
	private void press(int id, int dy) {
		View button = app.floatView.findViewById(id);
		int[] at = new int[2];
		int[] base = new int[2];
		button.getLocationInWindow(at);
		app.floatView.getLocationInWindow(base);
		float x = at[0] - base[0] + button.getWidth() / 2f;
		float y = at[1] - base[1] + button.getHeight() / 2f - dy / 2f;
		float rawY = params().y + statusBar() + y;
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, x, y, rawY);
		if (dy != 0) {
			touch(MotionEvent.ACTION_MOVE, t, x, y + dy, rawY + dy);
		}
		touch(MotionEvent.ACTION_UP, t, x, y + dy, rawY + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, long t, float x, float y, float rawY) {
		MotionEvent ev = MotionEvent.obtain(t, t, action, x + params().x, rawY, 0);
		ev.setLocation(x, y);
		app.floatView.dispatchTouchEvent(ev);
	}

	private void assertReceived(String tag, String... command) throws InterruptedException {
		Protocal[] p = new Protocal[1];
		waitFor(() -> (p[0] = engine.next()) != null);
		assertEquals(tag, p[0].getTag());
		assertArrayEquals(command, p[0].getCommand());
	}

	@Test
	public void startLoadsScriptAndDocksToolbar() throws Exception {
		assertEquals(app.getString(R.string.script_name), app.mqScript.getName());
		File lc = new File(app.mqScript.getLcFilePath());
		assertEquals(app.getFilesDir(), lc.getParentFile());
		assertTrue(FileUtil.readTextFile(lc).startsWith("placeholder lc"));
		assertTrue(new File(app.mqScript.getAtcFilePath()).isFile());
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(app.floatView));
		assertEquals(app.widthPixels - app.floatView.viewWidth, params().x);
		assertEquals(app.heightPixels / 2 - app.floatView.viewHeight / 2, params().y);
	}

	@Test
	public void arrowTogglesToolRow() {
		View tool = app.floatView.findViewById(R.id.llyt_floatview_tool);
		press(R.id.iv_floatview_arrow, 0);
		assertEquals(View.GONE, tool.getVisibility());
		assertEquals(R.drawable.bt_floatview_arrow_left,
				shadowOf(((android.widget.ImageView) app.floatView.findViewById(R.id.iv_floatview_arrow)).getDrawable()).getCreatedFromResId());
		press(R.id.iv_floatview_arrow, 0);
		assertEquals(View.VISIBLE, tool.getVisibility());
	}

	@Test
	public void runAndStopReachTheEngine() throws Exception {
		press(R.id.iv_floatview_stop, 0);
		assertReceived("StopScript");
		press(R.id.iv_floatview_run, 0);
		assertEquals(View.GONE, app.floatView.findViewById(R.id.llyt_floatview_tool).getVisibility());
		assertReceived("NotifyRotationStatus", String.valueOf(app.display.getRotation()));
		assertReceived("RunScript", app.mqScript.getLcFilePath(), app.mqScript.getAtcFilePath(),
				AppContext.PATH_OPTION);
	}

	@Test
	public void infoShowsDescription() {
		press(R.id.iv_floatview_info, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.floatview_dialog_scriptinfo_title), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.script_description), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mainBringsAppForwardOnlyFromAnotherApp() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		shadowOf(am).setTasks(Collections.singletonList(task));
		press(R.id.iv_floatview_main, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(View.GONE, app.floatView.getVisibility());

		controller.pause().stop();
		assertEquals(View.VISIBLE, app.floatView.getVisibility());
		task.topActivity = new ComponentName(app.getPackageName(), MainActivity.class.getName());
		press(R.id.iv_floatview_main, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(View.GONE, app.floatView.getVisibility());
	}

	@Test
	public void dragMovesToolbarAndFiresNoButton() throws Exception {
		int y = params().y;
		press(R.id.iv_floatview_run, 11);
		assertEquals(y + 11, params().y);
		press(R.id.iv_floatview_stop, 10);
		assertReceived("StopScript");
	}

	@Test
	public void rotationRedocksToolbar() {
		RuntimeEnvironment.setQualifiers("+land");
		app.onConfigurationChanged(app.getResources().getConfiguration());
		assertTrue(app.widthPixels > app.heightPixels);
		assertEquals(app.widthPixels - app.floatView.viewWidth, params().x);
		assertEquals(app.heightPixels / 2 - app.floatView.viewHeight / 2, params().y);
	}

	@Test
	public void engineCommandsRunOnTheDevice() throws Exception {
		engine.send("ShowMessage", "hello", "1");
		waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		engine.send("Vibrate", "200");
		waitFor(() -> shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		engine.send("stopVibrate");
		waitFor(() -> shadowOf(vibrator).isCancelled());
		engine.send("KeepScreen", "true");
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
		engine.send("KeepScreen", "false");
		waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		engine.send("RunApp", app.getPackageName());
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
		engine.send("GetDeviceID");
		assertReceived("GetDeviceID", "359881030314356");
	}

	@Test
	public void badCommandsAreDroppedAndLinkStays() throws Exception {
		inputkb.mgHandler = null;
		engine.send("InputText", "x");
		engine.send("NoSuchCommand", "1");
		engine.send("RunApp", "com.not.installed");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("1");
		engine.send("GetDeviceID");
		assertReceived("GetDeviceID", "1");
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("NoSuchCommand")));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void engineTypesThroughInputMethod() throws Exception {
		inputkb ime = Robolectric.setupService(inputkb.class);
		EditText edit = new EditText(app);
		EditorInfo info = new EditorInfo();
		InputConnection ic = edit.onCreateInputConnection(info);
		ime.onCreateInputMethodInterface().startInput(ic, info);
		engine.send("InputText", "ab");
		waitFor(() -> "ab".equals(edit.getText().toString()));
		engine.send("DeleteChar");
		waitFor(() -> "a".equals(edit.getText().toString()));
	}

	@Test
	public void reconnectsAfterLinkLoss() throws Exception {
		engine.dropLink();
		waitFor(() -> engine.connections() == 2);
		press(R.id.iv_floatview_stop, 0);
		assertReceived("StopScript");
	}
}
