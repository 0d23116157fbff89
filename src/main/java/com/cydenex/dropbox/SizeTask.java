package com.cydenex.dropbox;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account's space: what is allocated and what its files use (users/get_space_usage).
 */
public class SizeTask  {
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private String accessToken="";

	private Callback mCallBack;

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
    }

	public SizeTask(String accessToken,Callback callback) {
		this.accessToken = accessToken;
		mCallBack = callback;
	}

	public void excute() {

		// The call takes no argument; Dropbox wants the JSON null as its body.
		RequestBody formBody = RequestBody.create(JSON, "null");
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/2/users/get_space_usage";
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
					JSONObject jsonObj = new JSONObject(json);
					AccountData data = new AccountData();
					data.quota_normal = jsonObj.getLong("used");
					data.quota = jsonObj.getJSONObject("allocation").optLong("allocated");
					mCallBack.onComplete(data);
				} catch (JSONException | IOException e) {
					mCallBack.onError(e);
				}
			}
		});
	}
}
