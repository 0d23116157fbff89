/*
 * Stand-in for net.sourceforge.zbar.ImageScanner of ZBar's Java binding, whose native library is
 * built for Android only and can't load here: decoding is handed to zxing's QR code reader,
 * run on the image's grey-scale plane. Only QR codes are decoded; the ENABLE setting turns
 * them on or off (symbol type 0 sets every type, ZBar's default is all on). The scan-density
 * settings tune ZBar's own scan lines and have no zxing counterpart, so they are taken and
 * not used.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private boolean qrEnabled = true;
	private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

	public ImageScanner() {
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	public void setConfig(int symbol, int config, int value) {
		if (config == Config.ENABLE && (symbol == 0 || symbol == Symbol.QRCODE)) {
			qrEnabled = value != 0;
		}
	}

	/** Decodes the image; returns how many codes were found (0 or 1), which getResults then holds. */
	public int scanImage(Image image) {
		List<Symbol> found = new ArrayList<Symbol>();
		byte[] data = image.getData();
		int width = image.getWidth();
		int height = image.getHeight();
		if (qrEnabled && data != null && width > 0 && height > 0 && data.length >= width * height) {
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
				Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
				found.add(new Symbol(result.getText()));
			} catch (ReaderException e) {
				// no QR code in this frame
			} finally {
				reader.reset();
			}
		}
		results = new SymbolSet(found);
		return found.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
