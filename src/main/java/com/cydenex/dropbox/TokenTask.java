/*
 * Unlike the other tasks it bypasses DropboxServer.post: it posts a form rather than JSON, with no
 * bearer header, to the token endpoint at DropboxServer.url. The answer is parsed whatever its
 * status code. Absent access_token or account_id fields become null instead of failing. Only a
 * network failure or a body that is not JSON reaches onError. Both callbacks run on OkHttp's
 * worker thread.
 */
package com.cydenex.dropbox;

import android.util.Log;

import com.cydenex.mCamView2.BuildConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the code that DropBoxLogin's page returned for an access token (OAuth 2 token
 * endpoint). A refused code completes with no token.
 */
public class TokenTask  {
	private String code = "";

	private Callback mCallBack;

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
    }

	public TokenTask(String code,Callback callback) {
		this.code = code;
		mCallBack = callback;
	}

	public void excute() {

		// The redirect_uri must match the one the code was issued with, or the token endpoint
		// refuses the code.
		RequestBody formBody = new FormBody.Builder()
				.add("code", code)
				.add("grant_type", "authorization_code")
				.add("client_id", BuildConfig.APP_KEY)
				.add("client_secret", BuildConfig.APP_SECRET)
				.add("redirect_uri", "http://localhost")
				.build();
		OkHttpClient client = new OkHttpClient();

		String url = DropboxServer.url("api.dropboxapi.com") + "/oauth2/token";
		Request request = new Request.Builder().post(formBody).url(url).build();

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mCallBack.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads and consumes the whole body, so it is read exactly once here.
				String json = response.body().string();
				AccountData data = new AccountData();
				try {
					JSONObject jsonObj = new JSONObject(json);
					data.accessToken = jsonObj.optString("access_token", null);
					data.accountId = jsonObj.optString("account_id", null);
				} catch (JSONException e) {
					Log.e("william", "Json parsing error: " + e.getMessage());
					mCallBack.onError(e);
					return;
				}
				// Reached for any JSON body, including an error answer, so callers must check
				// getAccessToken for null.
				mCallBack.onComplete(data);
			}
		});
	}
}
