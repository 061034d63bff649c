package com.zalrezo.elfin.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

	/**
	 * 拷贝脚本
	 * @param in InputStream对象
	 * @param outputFile File对象
	 * @throws IOException
	 */
	public static void copyScriptFile(InputStream in, File outputFile) throws IOException {

		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;

		try {
			//新建读入缓冲区
			inBuff = new BufferedInputStream(in);
			// 新建读出缓冲区
			outBuff = new BufferedOutputStream(new FileOutputStream(outputFile));

			// 缓冲数组
			byte[] b = new byte[5 * 1024];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			if (null != inBuff) {
				inBuff.close();
			}
			if (null != outBuff) {
				outBuff.close();
			}
		}
	}

	/**
	 * 创建一个完整的文件路径
	 * @param path
	 * @param name
	 * @return
	 */
	public static String makePath(String path, String name) {
		String file;
		if (path.endsWith(File.separator)) {
			file = path + name;
		} else {
			file = path + File.separator + name;
		}
		return file;
	}

	/* 读取文件内容 */
	public static String readTextFile(File file) {
		StringBuffer buf = new StringBuffer();

		try {
			int index;
			InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
			BufferedReader bufferedreader = new BufferedReader(isr);

			do {
				index = bufferedreader.read();
				if (index != -1) {
					buf.append((char) index);
				}
			} while (index != -1);
			bufferedreader.close();
		} catch (IOException ioe) {
			return null;
		} catch (OutOfMemoryError oome) {
			return null;
		}

		String str = buf.toString();
		int m = str.indexOf("\r\n");
		int n = str.indexOf("\r");
		if (m != -1) { //windows换行\r\n
			str = str.replaceAll("\r\n", "\n");
		} else if (n != -1) { //mac换行\r
			str = str.replaceAll("\r", "\n");
		}
		return str;
	}
}
