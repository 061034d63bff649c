package com.zalrezo.event;

import java.lang.reflect.Method;
import java.util.Arrays;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.input.inputkb;

/**
 * The link to the script engine: sends the floating view's commands through Send, and runs the
 * engine's commands on the main thread.
 */
public class JarConn implements Get {

	public static final String TAG = "JarConn";
	/** The local socket name that the script engine listens on. */
	public static final String localsocketAddr = "com.zalrezo.elfin.engine";
	/** Send posts message 5 here when the link breaks. */
	public static Handler JarConnHandler;

	/** Engine commands that the app's input method carries out. */
	public static final String INPUT_TEXT = "InputText";
	public static final String DELETE_CHAR = "DeleteChar";

	/** The text that inputkb commits for MESSAGE_CHAR_CHANGE. */
	public static class InputText {
		public static String text;
	}

	private final JarInvoke jarInvoke;
	private Send send;

	public JarConn(AppContext appContext) {
		jarInvoke = new JarInvoke(appContext);
		JarConnHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					Log.e(TAG, "reconnecting");
					connect();
				} else {
					handle((Protocal) msg.obj);
				}
			}
		};
		connect();
	}

	private void connect() {
		send = new Send();
		send.setcallback(this);
	}

	/** Called on Send's reading thread; the command is handled on the main thread. */
	@Override
	public void GetMsg() {
		JarConnHandler.obtainMessage(0, send.getMsg()).sendToTarget();
	}

	/**
	 * Text input goes to inputkb, and is dropped while no input method exists (mgHandler null).
	 * Any other command is the JarInvoke method named by the tag, called with the Protocal's
	 * strings; a String that it returns goes back to the engine under the same tag.
	 */
	private void handle(Protocal protocal) {
		String tag = protocal.getTag();
		try {
			if (INPUT_TEXT.equals(tag)) {
				InputText.text = protocal.getCommand(0);
				inputkb.mgHandler.sendEmptyMessage(inputkb.MESSAGE_CHAR_CHANGE);
			} else if (DELETE_CHAR.equals(tag)) {
				inputkb.mgHandler.sendEmptyMessage(inputkb.MESSAGE_CHAR_DELETE);
			} else {
				String[] command = protocal.getCommand();
				Class<?>[] types = new Class<?>[command.length];
				Arrays.fill(types, String.class);
				Method method = JarInvoke.class.getMethod(tag, types);
				Object answer = method.invoke(jarInvoke, (Object[]) command);
				if (method.getReturnType() == String.class) {
					send.sendCommand(tag, (String) answer);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "command failed: " + tag, e);
		}
	}

	public void StopScript() {
		send.sendCommand("StopScript");
	}

	public void NotifyRotationStatus(int rotation) {
		send.sendCommand("NotifyRotationStatus", String.valueOf(rotation));
	}

	public void RunScript(String lcFilePath, String atcFilePath, String option) {
		send.sendCommand("RunScript", lcFilePath, atcFilePath, option);
	}
}
