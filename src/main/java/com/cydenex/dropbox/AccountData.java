package com.cydenex.dropbox;

import java.util.ArrayList;

/**
 * What one Dropbox call returned: the token of a sign-in, the account's name and space, or the
 * names in a folder.
 */
public class AccountData {
	String accessToken;
	String accountId;
	String displayName;
	long quota;
	long quota_normal;
	ArrayList<String> fileList = new ArrayList<String>();
	ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> camIdList = new ArrayList<String>();

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The space allocated to the account, in bytes. */
	public long getQuota() {
		return quota;
	}

	/** The space the account's files use, in bytes. */
	public long getQuota_normal() {
		return quota_normal;
	}

	public ArrayList<String> getFileList() {
		return fileList;
	}

	public ArrayList<String> getDateList() {
		return dateList;
	}

	public ArrayList<String> getCamIdList() {
		return camIdList;
	}

	public void setCamIdList(ArrayList<String> camIdList) {
		this.camIdList = camIdList;
	}
}
