/*
 * Lists the /IPCamRecordFiles/Recording folder through the Dropbox files/list_folder endpoint and
 * reports which entries look like camera folders. The constructor stores the bearer token and a
 * Callback. excute builds the JSON POST and enqueues it on OkHttp, so the reply is handled on
 * OkHttp's worker thread, not the caller's. The response handler parses the entries array and
 * keeps each path_display that fully matches the camera-folder pattern. It then wraps that list in
 * AccountData for onComplete, while a network failure or a JSON parse error goes to onError
 * instead.
 */
package com.cydenex.dropbox;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamIDTask  {
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private String accessToken="";
	/**
	 * Filled by the response handler and handed to AccountData. Because it is a field, matches
	 * from every reply this instance receives are appended to the same list.
	 */
	private ArrayList<String> camIdList = new ArrayList<String>();

	private Callback mCallBack;

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
    }
	
	public CamIDTask(String accessToken,Callback callback) {
		this.accessToken = accessToken;
		mCallBack = callback;
	}

	public void excute() {

		// The body asks for the recording folder's entries without media info, deleted entries or
		// shared-member flags, sent as a fixed string.
		String getPath = "{\"path\": \"/IPCamRecordFiles/Recording\",\"include_media_info\": false,\"include_deleted\": false,\"include_has_explicit_shared_members\": false}";
		RequestBody formBody = RequestBody.create(JSON, getPath);
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/2/files/list_folder";
		Request request = new Request.Builder()
				.header("Authorization", "Bearer " + accessToken)
				.addHeader("Content-Type", "application/json").post(formBody)
				.url(url).build();

		Call call = client.newCall(request);
		// enqueue returns at once, and one of onFailure or onResponse runs later on a background
		// thread, so Callback implementations must move UI work to the main thread themselves.
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mCallBack.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read whatever the HTTP status. A reply without an entries array, or
				// an entry without path_display, throws JSONException and ends in onError below.
				String json = response.body().string();
				Log.e("william", "folfer = " + json);
				JSONArray entries = null;
				try {
					JSONObject jsonObj = new JSONObject(json);
					// Getting JSON Array node
					entries = jsonObj.getJSONArray("entries");
					// looping through all entries
					for (int i = 0; i < entries.length(); i++) {
						JSONObject c = entries.getJSONObject(i);

						String path_display = c.getString("path_display");

						// matches() needs the whole path to fit: N@, nine digits, a hyphen, nine
						// digits. For example /IPCamRecordFiles/Recording/N@123456789-987654321 is
						// kept, but a name with eight digits or any trailing text is skipped.
						String reg = "/IPCamRecordFiles/Recording/N@[0-9]{9}-[0-9]{9}";
						Pattern pattern_for_camName = Pattern.compile(reg);
						Matcher matcher = pattern_for_camName
								.matcher(path_display);
						if (matcher.matches()) {
							camIdList.add(path_display);
						}
					}
				} catch (JSONException e) {
					Log.e("william", "Json parsing error: " + e.getMessage());
					mCallBack.onError(e);
					return;
				}
				// Reached only when the reply parsed, so the callback gets the matching camera
				// paths, possibly an empty list.
				AccountData data = new AccountData();
				data.setCamIdList(camIdList);
				mCallBack.onComplete(data);
			}
		});
	}
}
