package com.chinamobile.icloud.im.vcard;

/** vCard 3.0: folded lines, TYPE= parameters, no nested vCards. */
public class VCardParser_V30 extends VCardParser {

	public VCardParser_V30() {
		this(VCardSourceDetector.TYPE_GENERIC);
	}

	public VCardParser_V30(int vcardType) {
		super(vcardType);
	}

	@Override
	protected String getVersion() {
		return "3.0";
	}

	@Override
	protected boolean allowsNesting() {
		// A vCard inside a vCard is not accepted for 3.0, unlike 2.1.
		return false;
	}
}
