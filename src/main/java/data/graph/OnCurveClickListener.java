package data.graph;

/**
 * Tap on a curve point, the newer name of {@link OnClickDataView}.
 */
public interface OnCurveClickListener extends OnClickDataView {

	void onCurveClick();

	/**
	 * Anything calling click() reaches onCurveClick, so implementers write only the new method.
	 */
	@Override
	default void click() {
		onCurveClick();
	}
}
