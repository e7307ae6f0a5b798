/*
 * Dialog holding two layouts in one view: a result notice with up to two texts and one button, and
 * a confirm box with cancel and confirm buttons. The setResultInfo and setConfirmInfo methods each
 * show one layout, hide the other, fill in non-empty texts and store the click callbacks. Views
 * are looked up in onCreate, which Dialog runs when first shown, so these setters only work after
 * that. Every click runs its callback, if one is set, and then dismisses the dialog.
 */
package cmcc.gz.gz10086.common.parent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;

import com.lx100.personal.activity.R;

/**
 * 公共弹框对话框<br>
 * 封装常用弹框<br>
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
	private TextView dialogTitle;// 标题
	private TextView resultInfo1;// 提示文本
	private TextView resultInfo2;// 提示文本
	private View resultLayout;// 提示布局
	private Button resultBtn;// 提示按钮

	/**
	 * Callbacks dispatched by onClick; each may be null, in which case its click only dismisses
	 * the dialog.
	 */
	private CommonDialogClick resultOnclick;
	private CommonDialogClick result1Onclick;
	private CommonDialogClick result2Onclick;
	private CommonDialogClick cancelOnclick;
	private CommonDialogClick confirmOnclick;

	private View confirmLayout;//确认布局
	private TextView confirmTv;// 确认文本
	private Button cancelBtn;// 取消按钮
	private Button confirmBtn;// 确认按钮

	public CommonDialog(Context context) {
		super(context, R.style.FullHeightDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		dialogTitle = (TextView) findViewById(R.id.tv_desc);

		resultInfo1 = (TextView) findViewById(R.id.tv_result1);
		resultInfo1.setOnClickListener(this);
		resultInfo2 = (TextView) findViewById(R.id.tv_result2);
		resultInfo2.setOnClickListener(this);
		resultLayout = findViewById(R.id.result_layout);
		resultBtn = (Button) findViewById(R.id.btn_result);
		confirmLayout = findViewById(R.id.confirm_layout);
		confirmTv = (TextView) findViewById(R.id.tv_confirm);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);

		resultBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	/**
	 * Writes the text into both layouts' message views, so it applies whichever layout is showing.
	 */
	public void setMessage(String msg) {
		resultInfo2.setText(msg);
		confirmTv.setText(msg);
	}
	public void setMessage(CharSequence msg) {
		resultInfo2.setText(msg);
		confirmTv.setText(msg);
	}

	/**
	 * 通用提示弹框
	 * 
	 * @param msg1 提示内容，不设置请传空字符串
	 * @param msg2 提示内容2，不设置可传空字符串
	 * @param buttonText 操作键文字，不设置可传空字符串
	 * @param resultOnclick 监听器，不设置可传null
	 */
	public void setResultInfo(String msg1, String msg2, String buttonText, CommonDialogClick resultOnclick) {
		this.resultOnclick = resultOnclick;
		setResultInfo(msg1, msg2, buttonText);
	}

	/**
	 * 通用提示弹框
	 * 
	 * @param msg1 提示内容，不设置请传空字符串
	 * @param msg2 提示内容2，不设置可传空字符串
	 * @param buttonText 操作键文字，不设置可传空字符串
	 */
	public void setResultInfo(String msg1, String msg2, String buttonText) {
		resultLayout.setVisibility(View.VISIBLE);
		confirmLayout.setVisibility(View.GONE);
		// Empty or null texts keep what the view already shows; an empty msg2 also leaves
		// resultInfo2's visibility as it was.
		if (AndroidUtils.isNotEmpty(msg1))
			resultInfo1.setText(msg1);
		if (AndroidUtils.isNotEmpty(msg2)) {
			resultInfo2.setVisibility(View.VISIBLE);
			resultInfo2.setText(msg2);
		}
		if (AndroidUtils.isNotEmpty(buttonText))
			resultBtn.setText(buttonText);
	}

	/**
	 * 通用提示弹框<br>
	 * 提示文本1、提示文本2可点击{@link CommonDialogClick}
	 */
	public void setResultInfo(String msg1, String msg2, String buttonText, CommonDialogClick resultOnclick, CommonDialogClick result1Onclick,
							  CommonDialogClick result2Onclick) {
		// This form replaces all three callbacks, so passing null clears any that were set
		// earlier.
		setResultInfo(msg1, msg2, buttonText);
		this.resultOnclick = resultOnclick;
		this.result1Onclick = result1Onclick;
		this.result2Onclick = result2Onclick;
	}

	/**
	 * 确认弹框<br>
	 * 点击取消和确认按钮可调用{@link CommonDialogClick}
	 */
	public void setConfirmInfo(String msg, String cancelText, String confirmText, CommonDialogClick cancelOnclick, CommonDialogClick confirmOnclick) {
		this.cancelOnclick = cancelOnclick;
		this.confirmOnclick = confirmOnclick;
		setConfirmInfo(msg, cancelText, confirmText);
	}
	
	/**
	 * 确认弹框
	 */
	public void setConfirmInfo(String msg, String cancelText, String confirmText) {
		confirmLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		// Empty or null texts keep the layout's existing message and button labels.
		if (AndroidUtils.isNotEmpty(msg))
			confirmTv.setText(msg);
		if (AndroidUtils.isNotEmpty(cancelText))
			cancelBtn.setText(cancelText);
		if (AndroidUtils.isNotEmpty(confirmText))
			confirmBtn.setText(confirmText);
	}

	/**
	 * 设置标题
	 */
	public void setDialogTitle(String msg){
		dialogTitle.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_result:// 提示弹框操作键
			if (resultOnclick != null)
				resultOnclick.dialogClick(v);
			break;
		case R.id.btn_confirm:// 提示弹框继续按钮
			if (confirmOnclick != null)
				confirmOnclick.dialogClick(v);
			break;
		case R.id.btn_cancel:// 提示弹框取消按钮
		// The close button shares the cancel callback.
		case R.id.btn_close:
			if (cancelOnclick != null)
				cancelOnclick.dialogClick(v);
			break;
		case R.id.tv_result1:// 提示文本1
			if (result1Onclick != null)
				result1Onclick.dialogClick(v);
			break;
		case R.id.tv_result2:// 提示文本2
			if (result2Onclick != null)
				result2Onclick.dialogClick(v);
			break;
		}
		// The dialog is dismissed after a click on any registered view, including the two texts,
		// whether or not a callback ran.
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
