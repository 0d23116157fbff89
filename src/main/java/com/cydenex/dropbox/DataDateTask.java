/*
 * Sends {"path": path} to list_folder through DropboxServer.post and keeps, in dateList, only
 * those entries that are folders with eight-digit names. The callback gets the result on OkHttp's
 * worker thread, or gets onError for a bad body, a refused call or a network failure.
 */
package com.cydenex.dropbox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the days that one camera's folder holds recordings of: its subfolders named yyyyMMdd
 * (files/list_folder).
 */
public class DataDateTask  {
	private String accessToken="";
	private String path="";

	private Callback mCallBack;

	public interface Callback extends DropboxServer.Callback {
	}

	public DataDateTask(String accessToken,String path,Callback callback) {
		this.accessToken = accessToken;
		this.path = path;
		mCallBack = callback;
	}

	public void excute() {

		String getPath;
		try {
			getPath = new JSONObject().put("path", path).toString();
		} catch (JSONException e) {
			mCallBack.onError(e);
			return;
		}
		DropboxServer.post(accessToken, "/2/files/list_folder", getPath, new DropboxServer.Answer() {

			@Override
			public AccountData read(String json) throws JSONException {
				JSONArray entries = new JSONObject(json).getJSONArray("entries");
				AccountData data = new AccountData();
				for (int i = 0; i < entries.length(); i++) {
					JSONObject c = entries.getJSONObject(i);
					String name = c.getString("name");
					// String.matches tests the whole name: a folder "20170315" is kept, while
					// "2017-03-15" or a file named "20170315" is dropped. The digits are not
					// checked as a real date.
					if ("folder".equals(c.getString(".tag")) && name.matches("[0-9]{8}")) {
						data.dateList.add(name);
					}
				}
				return data;
			}
		}, mCallBack);
	}
}
