package com.cydenex.dropbox;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the days that one camera's folder holds recordings of: its subfolders named yyyyMMdd
 * (files/list_folder).
 */
public class DataDateTask  {
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private String accessToken="";
	private String path="";

	private Callback mCallBack;

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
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
		RequestBody formBody = RequestBody.create(JSON, getPath);
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/2/files/list_folder";
		Request request = new Request.Builder()
				.header("Authorization", "Bearer " + accessToken)
				.addHeader("Content-Type", "application/json").post(formBody)
				.url(url).build();

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mCallBack.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					if (!response.isSuccessful()) {
						throw new IOException(response.code() + " " + json);
					}
					JSONArray entries = new JSONObject(json).getJSONArray("entries");
					AccountData data = new AccountData();
					for (int i = 0; i < entries.length(); i++) {
						JSONObject c = entries.getJSONObject(i);
						String name = c.getString("name");
						if ("folder".equals(c.getString(".tag")) && name.matches("[0-9]{8}")) {
							data.dateList.add(name);
						}
					}
					mCallBack.onComplete(data);
				} catch (JSONException | IOException e) {
					mCallBack.onError(e);
				}
			}
		});
	}
}
