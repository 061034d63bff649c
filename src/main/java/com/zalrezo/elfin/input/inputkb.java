package com.zalrezo.elfin.input;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zalrezo.event.JarConn;

public class inputkb extends InputMethodService {

	public static Handler mgHandler;
	public static final int MESSAGE_CHAR_CHANGE=1;
	public static final int MESSAGE_CHAR_DELETE=2;

	EditorInfo mInputEditorInfo;
	private final Handler mHandle =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tmpString;
			switch (msg.what) {
				case MESSAGE_CHAR_CHANGE:{
					Log.e("inputkb","getmsg");
					tmpString = JarConn.InputText.text;//获得通讯协议中发来的字符
					getCurrentInputConnection().commitText(tmpString, tmpString.length());//提交该字符
					break;
				}
				case MESSAGE_CHAR_DELETE:{
					getCurrentInputConnection().deleteSurroundingText(1, 0);
					break;
				}
				default:
					break;
			}
		}
	};
	@Override
	public void onCreate() {
			mgHandler = mHandle;
			super.onCreate();
	}
	@Override
	public View onCreateInputView() {
		return inputview;
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		Configuration config = getResources().getConfiguration();
		if (config.orientation != Configuration.ORIENTATION_LANDSCAPE ||
			mInputEditorInfo == null ||
			(mInputEditorInfo.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0) {
			return false;
		}
		return false;
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
	}

	private KeyboardView inputview;


}
