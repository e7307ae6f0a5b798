package com.lorraro.barcode.generator.qrcode;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

/** Encodes text (UTF-8) as a QR code with zxing. Version 0 picks the smallest version that fits. */
public class QrEncoder {

	private static QRCode qrCode(String data, int version, QrConfig config) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Version 0 or below lets zxing choose. A set version too small for the data makes encode
		// throw WriterException.
		if (version > 0) {
			hints.put(EncodeHintType.QR_VERSION, version);
		}
		return Encoder.encode(data, config.level, hints);
	}

	/** Fills out with the modules and a light border of border modules on each side. */
	public static void encode(String data, int version, QrConfig config, int border, QrCodeData out)
			throws WriterException {
		ByteMatrix modules = qrCode(data, version, config).getMatrix();
		int size = modules.getWidth();
		// For example, a version 1 code is 21 modules, so a border of 4 gives a 29 × 29 grid.
		BitMatrix matrix = new BitMatrix(size + border * 2);
		for (int row = 0; row < size; row++) {
			for (int col = 0; col < size; col++) {
				// ByteMatrix is indexed (x, y), so col comes first. Only 1 counts as dark, so any
				// other value becomes light.
				matrix.set(row + border, col + border, modules.get(col, row) == 1 ? 1 : 0);
			}
		}
		out.size = size;
		out.matrix = matrix;
	}

	/**
	 * Runs a full encode just to read the version zxing picked.
	 */
	public static int getVersion(String data, QrConfig config) throws WriterException {
		Version version = qrCode(data, 0, config).getVersion();
		return version.getVersionNumber();
	}
}
