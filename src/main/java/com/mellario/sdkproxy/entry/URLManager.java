/*
 * Loads, once per process, a JSON object of key-to-URL entries from a file in a folder on external
 * storage, then answers lookups with an optional fallback. getManager picks the folder and the
 * constructor reads the file found by getFilePath. If storage is not mounted, or the file is
 * absent, unreadable or not valid JSON, _url stays null and every lookup falls back.
 */
package com.mellario.sdkproxy.entry;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 * url管理类
 * 
 */
public class URLManager {
	/**** 保存文件路径 */
	final static String FileDir = "/freesky";
	/** 保存文件名称前缀 */
	final static String FileNamePrx = "URLManager";
	/** 当前实例 */
	static URLManager _manager;

	/***
	 * 实例
	 * 
	 * @return
	 */
	public static URLManager getManager() {
		// The instance is built on first call only, so the file is read once and later changes to
		// storage state are not seen.
		if (_manager == null) {
			boolean flag = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			// A null folder makes the constructor skip reading entirely.
			_manager = new URLManager(flag == false ? null : Environment
					.getExternalStorageDirectory().getPath()
					+ FileDir);
		}
		return _manager;
	}

	/** URL请求地址 */
	JSONObject _url;

	URLManager(String folder) {
		/***
		 * 得到数据内容
		 */
		if (folder != null) {
			File file = new File(folder + "/" + getFilePath(folder));
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuffer buffer = new StringBuffer();
					String line;
					// Lines are joined without line breaks before parsing the whole text as one
					// JSON object.
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
					reader.close();
					_url = new JSONObject(buffer.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*****
	 * 得到目录下第一个以前缀开头的文件名
	 * 
	 * @param folder
	 *            目录
	 * @return
	 */
	public String getFilePath(String folder) {
		String path = null;
		File file = new File(folder);
		if (file.exists()) {
			String[] paths = file.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// A name must start with the prefix but not equal it, so "URLManager" alone is
					// skipped while "URLManager.json" matches.
					return (filename.startsWith(FileNamePrx) && !filename
							.equals(FileNamePrx));
				}
			});
			// "First" is whatever order File.list returns, which is not defined, so with several
			// matching files the chosen one is unspecified.
			if (paths.length > 0) {
				path = paths[0];
			}
		}
		return path;
	}

	/***
	 * 根据关键字得到相应的url
	 * 
	 * @param key
	 */
	public String get(String key) {
		/***
		 * 如果不存在文件，直接返回空
		 */
		if (_url == null)
			return null;
		String value = null;
		try {
			// getString throws on a missing key; the exception is caught and null is returned.
			value = _url.getString(key);
			if (value != null)
				Log.i(FileNamePrx, key + ":" + value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/***
	 * 根据关键字得到相应的url，不存在时返回默认值
	 * 
	 * @param key
	 *            关键字
	 */
	public String get(String key, String defaultUrl) {
		String url = get(key);
		if (url != null)
			return url;
		else
			return defaultUrl;

	}

}
