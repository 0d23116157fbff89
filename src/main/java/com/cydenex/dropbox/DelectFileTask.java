/*
 * Sends one Dropbox delete_batch request for the files described by a caller-supplied JSON
 * fragment and passes the raw reply text back. excute wraps the fragment in an entries array and
 * enqueues the POST with the bearer token on OkHttp. The response handler forwards the body string
 * to onComplete, and a network failure goes to onError.
 */
package com.cydenex.dropbox;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DelectFileTask  {
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private String accessToken="";
	private String delectJson = "";
	private ArrayList<String> fileListTask = new ArrayList<String>();

	private Callback mCallBack;

	public interface Callback {
        void onComplete(String result);
        void onError(Exception e);
    }
	
	public DelectFileTask(String accessToken,String delectJson,Callback callback) {
		this.accessToken = accessToken;
		this.delectJson = delectJson;
		mCallBack = callback;
	}

	public void excute() {

		// delectJson is inserted as is, so it must already be comma-separated JSON objects. For
		// example {"path":"/a"},{"path":"/b"} becomes {"entries": [{"path":"/a"},{"path":"/b"}]}.
		String getPath = "{\"entries\": [" + delectJson+ "]}";
		RequestBody formBody = RequestBody.create(JSON, getPath);
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/2/files/delete_batch";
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
				
				Log.e("william", "json = " + json);
				// The text is forwarded unparsed and whatever the HTTP status, so the caller must
				// inspect it to tell success from an error reply.
				mCallBack.onComplete(json);

			}
		});
	}
}
