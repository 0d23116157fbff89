/*
 * Sends {"path": path} to list_folder like DataDateTask, but keeps every entry's name, files and
 * folders alike, in fileList in the order of the answer. The callback runs on OkHttp's worker
 * thread.
 */
package com.cydenex.dropbox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the names of the entries in one folder (files/list_folder), e.g. a day's recordings.
 */
public class FileListTask  {
	private String accessToken="";
	private String path="";

	private Callback mCallBack;

	public interface Callback extends DropboxServer.Callback {
	}

	public FileListTask(String accessToken,String path,Callback callback) {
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
					// An entry without "name" throws JSONException; DropboxServer.post turns that
					// into onError and no partial list is returned.
					data.fileList.add(entries.getJSONObject(i).getString("name"));
				}
				return data;
			}
		}, mCallBack);
	}
}
