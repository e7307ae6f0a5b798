package com.lorraro.barcode.generator.qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/** The error correction level of a code: its format bits (L=1, M=0, Q=3, H=2), ordinal and letter. */
public class QrConfig {
	final int typeNumber;
	final ErrorCorrectionLevel level;
	final String levelName;

	public QrConfig(int typeNumber, int eclevelBits, String levelName) {
		this.typeNumber = typeNumber;
		// forBits takes the format bits, not the ordinal, so 0 gives M and 1 gives L.
		this.level = ErrorCorrectionLevel.forBits(eclevelBits);
		this.levelName = levelName;
	}
}
