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
 * Reads the display name of the signed-in account (users/get_account).
 */
public class NameTask  {
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private String accessToken="";
	private String accountId="";

	private Callback mCallBack;

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
    }

	public NameTask(String accessToken,String accountId,Callback callback) {
		this.accessToken = accessToken;
		this.accountId = accountId;
		mCallBack = callback;
	}

	public void excute() {

		String body;
		try {
			body = new JSONObject().put("account_id", accountId).toString();
		} catch (JSONException e) {
			mCallBack.onError(e);
			return;
		}
		RequestBody formBody = RequestBody.create(JSON, body);
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/2/users/get_account";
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
					AccountData data = new AccountData();
					data.displayName = new JSONObject(json).getJSONObject("name").getString("display_name");
					mCallBack.onComplete(data);
				} catch (JSONException | IOException e) {
					mCallBack.onError(e);
				}
			}
		});
	}
}
