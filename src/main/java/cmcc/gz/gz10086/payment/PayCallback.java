/*
 * Callback for payment screens to show progress and report failure.
 */
package cmcc.gz.gz10086.payment;

public interface PayCallback {
	
	/**
	 * 正在处理支付中...
	 * */
	public void showPayProgress();
	
	/**
	 * 支付失败
	 * */
	public void payFail();
	
}
