package com.zalrezo.event;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zalrezo.elfin.AppContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class JarInvoke {
	AppContext appContext;

	public JarInvoke(Context context) {
		mcontext = context;
		appContext = (AppContext) mcontext;
		initPm();
	}

	Context mcontext;
	private PowerManager.WakeLock mWakeLock;
	Toast toast = null;

	private String getMac() {
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str; ) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}


	private void initPm() {
		PowerManager pm = (PowerManager) mcontext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"fzcyjh");
		mWakeLock.setReferenceCounted(false);
	}

	private int string2int(String str) {
		return Integer.parseInt(str);

	}


	public void ChangePm(boolean b) {
		if (b) {
			mWakeLock.acquire();
		} else {
			if (mWakeLock != null) {
				mWakeLock.release();
			}
		}
	}
	public String GetDeviceID() {
		TelephonyManager telephonyManager = ((TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE));
		String deviceid;
		if (telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equals("")) {
			Log.e("IMEI", "IMEI->" + telephonyManager.getDeviceId());
			deviceid = telephonyManager.getDeviceId();
		} else {
			Log.e("getMac","getMac->"+getMac());
			deviceid = getMac();
		}
		return deviceid;
	}

	public void KeepScreen(String keepOn) {
		if (keepOn.contains("true")) {
			ChangePm(true);
		} else {
			ChangePm(false);
		}
	}

	public void RunApp(String packageName) {
		Intent appIntent = mcontext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		Log.e("JAR_STUB_DEBUG", "intent----->;" + appIntent + " Packagename----->" + packageName);
		if (appIntent != null) {
			mcontext.startActivity(appIntent);
		} else {
			Log.e("JAR_STUB_DEBUG", ">>>>>>>>应用不存在，启动失败....");
		}

	}

	public void ShowMessage(String message, String iShowTime) {
		if (toast == null) {
			toast = Toast.makeText(mcontext, message, string2int(iShowTime));
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	public void Vibrate(String milliseconds) {
		stopVibrate();
		Log.e("vibrate", "start vibrate millisecond-->"+milliseconds);
		((Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(string2int(milliseconds));
	}
	public void stopVibrate() {
		Log.e("vibrate", "stop vibrate");
		((Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}


}
