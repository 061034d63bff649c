package com.zalrezo.elfin;

import android.app.Application;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

import com.zalrezo.elfin.entity.MQScript;
import com.zalrezo.elfin.floatview.FloatView;
import com.zalrezo.event.JarConn;

/**
 * The application: holds what the floating view, the engine link and JarInvoke share.
 */
public class AppContext extends Application {

	/** RunScript's option: the lc and atc paths handed to the engine are absolute file paths. */
	public static final String PATH_OPTION = "absolute";

	public MQScript mqScript; // 当前脚本
	public JarConn mJarconn; // 与脚本引擎的连接
	public FloatView floatView; // 悬浮窗
	public Display display;
	public int widthPixels; // 屏幕宽度, set by FloatView.rotateScreen
	public int heightPixels; // 屏幕高度

	@Override
	public void onCreate() {
		super.onCreate();
		display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Called whichever app is in front; a rotation re-docks the floating view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (floatView != null) {
			floatView.rotateScreen();
		}
	}
}
