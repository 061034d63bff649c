package com.zalrezo.elfin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import android.os.Parcel;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.zalrezo.elfin.entity.BestResolution;
import com.zalrezo.elfin.entity.FileVersion;
import com.zalrezo.elfin.entity.MQScript;
import com.zalrezo.elfin.log.LogFactory;
import com.zalrezo.elfin.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	private static byte[] marshall(MQScript script) {
		Parcel out = Parcel.obtain();
		script.writeToParcel(out, 0);
		return out.marshall();
	}

	private static MQScript roundTrip(MQScript script) {
		Parcel in = Parcel.obtain();
		byte[] bytes = marshall(script);
		in.unmarshall(bytes, 0, bytes.length);
		in.setDataPosition(0);
		return MQScript.CREATOR.createFromParcel(in);
	}

	@Test
	public void scriptTravelsAsParcelable() {
		MQScript script = new MQScript("name", "id", 3, new BestResolution(720, 1280), "desc",
				new FileVersion("1.2"), "10KB", "a.lc", "a.prop", "a.atc");
		script.setUIFilePath("a.ui");
		MQScript copy = roundTrip(script);
		assertEquals("a.ui", copy.getUIFilePath());
		assertEquals("a.atc", copy.getAtcFilePath());
		assertEquals(3, copy.getChangeFileList());
		// every field, the nested parcelables included, written again gives the same bytes
		assertArrayEquals(marshall(script), marshall(copy));
	}

	@Test
	public void scriptWithoutResolutionOrVersionTravels() {
		MQScript copy = roundTrip(new MQScript("name", "id", 0, null, "desc", null));
		assertNull(copy.getBestResolution());
		assertNull(copy.getFileVersion());
		assertEquals("desc", copy.getDescription());
	}

	@Test
	public void scriptFilesAreCopiedAndReadWithUnixLineEnds() throws Exception {
		File dir = Files.createTempDirectory("script").toFile();
		assertEquals(dir.getPath() + File.separator + "a", FileUtil.makePath(dir.getPath(), "a"));
		assertEquals("d" + File.separator + "a", FileUtil.makePath("d" + File.separator, "a"));
		File windows = new File(FileUtil.makePath(dir.getPath(), "w"));
		FileUtil.copyScriptFile(new ByteArrayInputStream("a\r\nb\r\n".getBytes()), windows);
		assertEquals("a\nb\n", FileUtil.readTextFile(windows));
		File mac = new File(dir, "m");
		FileUtil.copyScriptFile(new ByteArrayInputStream("a\rb".getBytes()), mac);
		assertEquals("a\nb", FileUtil.readTextFile(mac));
		assertNull(FileUtil.readTextFile(new File(dir, "missing")));
	}

	@Test
	public void logsUnderTheGivenTag() {
		LogFactory.createLog("Runner").e("started");
		LogFactory.createLog("").e("untagged");
		assertEquals("started", ShadowLog.getLogsForTag("Runner").get(0).msg);
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Runner").get(0).type);
		assertEquals("untagged", ShadowLog.getLogsForTag(LogFactory.TAG).get(0).msg);
	}
}
