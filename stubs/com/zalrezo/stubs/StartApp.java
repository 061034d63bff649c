/*
 * Stand-in for the device that launches the app: Robolectric is its host here. It starts the
 * script engine stand-in, launches MainActivity as the launcher does, and prints what came up.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
package com.zalrezo.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ScriptEngine engine = new ScriptEngine();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AppContext app = (AppContext) activity.getApplication();
		String lc = app.mqScript.getLcFilePath();
		String atc = app.mqScript.getAtcFilePath();
		WindowManager wm = (WindowManager) app.getSystemService(AppContext.WINDOW_SERVICE);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) app.floatView.getLayoutParams();
		System.out.println("script: " + app.mqScript.getName());
		System.out.println("lc:  " + lc + " (exists: " + new File(lc).exists() + ")");
		System.out.println("atc: " + atc + " (exists: " + new File(atc).exists() + ")");
		System.out.println("screen: " + app.widthPixels + "x" + app.heightPixels);
		System.out.println("toolbar attached to the window manager: "
				+ ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(app.floatView)
				+ ", window x=" + params.x + " y=" + params.y);
		for (int i = 0; i < 50 && engine.connections() == 0; i++) {
			Thread.sleep(100);
		}
		System.out.println("engine accepted the app's connection: " + (engine.connections() == 1));
	}
}
