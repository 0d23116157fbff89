package com.cydenex.dropbox;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The Dropbox addresses. The setting dropbox.server (a base URL, e.g. http://127.0.0.1:6082)
 * sends the calls for all three hosts to one other server; unset, they go to Dropbox itself.
 */
public class DropboxServer {
	static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static String url(String host) {
		return System.getProperty("dropbox.server", "https://" + host);
	}

	public interface Callback {
        void onComplete(AccountData result);
        void onError(Exception e);
    }

	interface Answer {
		AccountData read(String json) throws JSONException;
	}

	/**
	 * Posts the JSON body to an endpoint of api.dropboxapi.com with the account's token. A refused
	 * call or an answer that can't be read goes to onError.
	 */
	static void post(String accessToken, String endpoint, String body, final Answer answer, final Callback callback) {
		RequestBody formBody = RequestBody.create(JSON, body);
		OkHttpClient client = new OkHttpClient();

		String url = url("api.dropboxapi.com") + endpoint;
		Request request = new Request.Builder()
				.header("Authorization", "Bearer " + accessToken)
				.addHeader("Content-Type", "application/json").post(formBody)
				.url(url).build();

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					if (!response.isSuccessful()) {
						throw new IOException(response.code() + " " + json);
					}
					callback.onComplete(answer.read(json));
				} catch (JSONException | IOException e) {
					callback.onError(e);
				}
			}
		});
	}
}
