package com.zalrezo.elfin.activity;

import java.io.File;
import java.io.IOException;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.abobo.qmdgs.R;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.entity.MQScript;
import com.zalrezo.elfin.floatview.FloatView;
import com.zalrezo.elfin.log.CommonLog;
import com.zalrezo.elfin.log.LogFactory;
import com.zalrezo.elfin.util.FileUtil;
import com.zalrezo.event.JarConn;

/**
 * 主界面: loads the bundled script, connects to the engine and shows the floating view.
 */
public class MainActivity extends Activity {

	CommonLog commonLog = LogFactory.createLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext appContext = (AppContext) getApplication();
		try {
			appContext.mqScript = new MQScript(getString(R.string.script_name), "script", 0, null,
					getString(R.string.script_description), null);
			appContext.mqScript.setLcFilePath(copyAsset(appContext, "script.lc"));
			appContext.mqScript.setAtcFilePath(copyAsset(appContext, "script.atc"));
		} catch (IOException e) {
			commonLog.e("拷贝脚本失败: " + e);
		}
		if (appContext.mJarconn == null) {
			appContext.mJarconn = new JarConn(appContext);
		}
		if (appContext.floatView == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			appContext.floatView = new FloatView(appContext);
			((WindowManager) appContext.getSystemService(WINDOW_SERVICE)).addView(appContext.floatView, params);
			appContext.floatView.setWindowManagerParams(params);
			appContext.floatView.rotateScreen();
		}
	}

	/**
	 * The main button hides the floating view; leaving this screen shows it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		((AppContext) getApplication()).floatView.setVisibility(View.VISIBLE);
	}

	private String copyAsset(AppContext appContext, String name) throws IOException {
		String path = FileUtil.makePath(appContext.getFilesDir().getPath(), name);
		FileUtil.copyScriptFile(getAssets().open(name), new File(path));
		return path;
	}
}
