package com.e.b;

import com.scan.result.ScanResult;

/** ScanResult under the short name some callers use; a() is its text. */
public class r extends ScanResult {
	public r(String text) {
		super(text);
	}

	public String a() {
		return getText();
	}
}
