package com.lorraro.barcode.generator.qrcode;

/** A square grid of modules, 1 for dark and 0 for light, indexed [row][col]. */
public class BitMatrix {
	private final byte[][] bits;

	/**
	 * All modules start light. A row or col out of range throws ArrayIndexOutOfBoundsException.
	 */
	public BitMatrix(int size) {
		bits = new byte[size][size];
	}

	public int get(int row, int col) {
		return bits[row][col];
	}

	void set(int row, int col, int value) {
		bits[row][col] = (byte) value;
	}
}
