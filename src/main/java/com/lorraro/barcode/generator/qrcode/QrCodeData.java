package com.lorraro.barcode.generator.qrcode;

/** The result of an encode: the module count of one side and the grid with its quiet border. */
public class QrCodeData {
	/**
	 * size excludes the border. The matrix side is size + 2 × border.
	 */
	int size;
	/**
	 * A 0×0 grid until encode fills it.
	 */
	BitMatrix matrix = new BitMatrix(0);

	public int getSize() {
		return size;
	}

	public BitMatrix getMatrix() {
		return matrix;
	}
}
