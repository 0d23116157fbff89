/*
 * Stand-in for net.sourceforge.zbar.Symbol of ZBar's Java binding (its native library only loads
 * on Android): one decoded code and its text.
 */
package net.sourceforge.zbar;

public class Symbol {
	/** ZBar's symbol type of QR codes. */
	static final int QRCODE = 64;

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
