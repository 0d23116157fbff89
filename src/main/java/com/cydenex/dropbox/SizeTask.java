package com.cydenex.dropbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account's space: what is allocated and what its files use (users/get_space_usage).
 */
public class SizeTask  {
	private String accessToken="";

	private Callback mCallBack;

	public interface Callback extends DropboxServer.Callback {
	}

	public SizeTask(String accessToken,Callback callback) {
		this.accessToken = accessToken;
		mCallBack = callback;
	}

	public void excute() {

		// The call takes no argument; Dropbox wants the JSON null as its body.
		DropboxServer.post(accessToken, "/2/users/get_space_usage", "null", new DropboxServer.Answer() {

			@Override
			public AccountData read(String json) throws JSONException {
				JSONObject jsonObj = new JSONObject(json);
				AccountData data = new AccountData();
				data.quota_normal = jsonObj.getLong("used");
				data.quota = jsonObj.getJSONObject("allocation").optLong("allocated");
				return data;
			}
		}, mCallBack);
	}
}
