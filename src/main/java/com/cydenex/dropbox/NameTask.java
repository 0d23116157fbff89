/*
 * Sends {"account_id": accountId} to get_account through DropboxServer.post and returns an
 * AccountData in which only displayName is set, read from name.display_name. A missing field
 * throws JSONException, which reaches onError.
 */
package com.cydenex.dropbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the display name of the signed-in account (users/get_account).
 */
public class NameTask  {
	private String accessToken="";
	private String accountId="";

	private Callback mCallBack;

	public interface Callback extends DropboxServer.Callback {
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
		DropboxServer.post(accessToken, "/2/users/get_account", body, new DropboxServer.Answer() {

			@Override
			public AccountData read(String json) throws JSONException {
				AccountData data = new AccountData();
				data.displayName = new JSONObject(json).getJSONObject("name").getString("display_name");
				return data;
			}
		}, mCallBack);
	}
}
