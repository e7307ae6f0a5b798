/*
 * Drives an on-screen numeric keyboard whose digit keys are put in a random order each time one is
 * built. The constructor loads the key layout, shuffles the digit labels and codes, attaches the
 * layout to the activity's keyboard view and installs a listener that edits the given text field.
 * Pressing done or cancel calls hide(), which also hides a prompt on whichever login screen the
 * appFlag property selects.
 */
package cmcc.gz.gz10086.common;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.account.ui.activity.PassAccountLoginMainActivity;
import cmcc.gz.gz10086.main.ui.activity.KeyPressFeedback;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RandomNumberKeyboard {

	/**
	 * 键盘是否显示
	 */
	public boolean keyboardVisible = false;
	/**
	 * 键盘
	 */
	private Keyboard keyboard;
	/**
	 * 键盘view
	 */
	private KeyboardView keyboardView;
	/**
	 * edittext
	 */
	private EditText editText;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            UI容器
	 * @param context
	 * @param editText
	 *            輸入框
	 */
	public RandomNumberKeyboard(Activity activity, Context context,
			EditText editText) {
		this.editText = editText;
		// The layout comes from the symbols XML; its digit keys are relabelled by
		// shuffleDigitKeys, so the XML fixes only where the digit keys sit.
		this.keyboard = new Keyboard(context, R.xml.symbols);
		this.keyboardView = (KeyboardView) activity
				.findViewById(R.id.keyboard_view);
		// 随机化数字
		shuffleDigitKeys();

		keyboardView.setEnabled(true);
		// 键盘按键预览
		keyboardView.setPreviewEnabled(true);
		// 监听
		keyboardView.setOnKeyboardActionListener(keyListener);

		// This loop must run after shuffleDigitKeys, because that call is what installs the
		// keyboard on the view; Key.onPressed() toggles the pressed state, so the done key is
		// drawn as pressed.
		for (Key key : keyboardView.getKeyboard().getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_DONE) {
				key.onPressed();
			}
		}
	}

	/**
	 * 显示键盘
	 */
	public void show() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hide() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			// INVISIBLE keeps the view's layout space, so the rest of the screen does not shift
			// when the keyboard hides.
			keyboardView.setVisibility(View.INVISIBLE);
		}

		// The appFlag property, with "1" as the fallback, picks which login screen's static prompt
		// view to hide; that static field must already be set, or this throws
		// NullPointerException.
		String appFlag = PropertyUtil.getPropertyValue("app.properties",
				"appFlag", "1");
		if (appFlag != null && appFlag.equals("1")) {
			if (AccountLoginMainActivity.loginPromptText.getVisibility() == View.VISIBLE) {
				AccountLoginMainActivity.loginPromptText
						.setVisibility(View.GONE);
			}
		} else {
			if (PassAccountLoginMainActivity.promptText.getVisibility() == View.VISIBLE) {
				PassAccountLoginMainActivity.promptText.setVisibility(View.GONE);
			}
		}
	}

	private OnKeyboardActionListener keyListener = new OnKeyboardActionListener() {

		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void onText(CharSequence arg0) {
		}

		@Override
		public void onRelease(int arg0) {
		}

		@Override
		public void onPress(int arg0) {
			KeyPressFeedback.onKeyPress();
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			int start = editText.getSelectionStart();
			// Removes the one character before the cursor; nothing happens at position 0 or when
			// the text is empty.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (!TextUtils.isEmpty(editable) && start > 0) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_DONE
					|| primaryCode == -3) {
				// -3 is the value of Keyboard.KEYCODE_CANCEL, so cancel closes the keyboard just
				// as done does.
				hide();
			} else {
				// Any other code is inserted at the cursor as a single char; after shuffling, a
				// key carrying code 55 inserts "7".
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * True whenever str is a substring of "0123456789", so each single-digit label matches, as
	 * would a label such as "45".
	 */
	private boolean isDigit(String str) {
		return "0123456789".indexOf(str) > -1;
	}

	/**
	 * 将数字键打乱顺序
	 */
	private void shuffleDigitKeys() {
		// Digit keys are gathered in layout order, then given a random permutation of the digits 0
		// to count-1.
		List<Key> keys = keyboard.getKeys();
		List<Key> digitKeys = new ArrayList<Key>();

		for (int i = 0; i < keys.size(); i++) {
			// 遍历键盘数字
			if (keys.get(i).label != null
					&& isDigit(keys.get(i).label.toString()))
				digitKeys.add(keys.get(i));
		}
		int count = digitKeys.size();
		// 键盘数字集合
		List<RandomDigit> randDigits = new ArrayList<RandomDigit>();
		List<RandomDigit> digits = new LinkedList<RandomDigit>();

		for (int i = 0; i < count; i++) {
			// Code 48 + i is the character code of digit i, which keeps label and inserted
			// character matched: i = 4 gives code 52 and label "4".
			digits.add(new RandomDigit(48 + i, "" + i));
		}

		Random random = new Random();
		for (int i = 0; i < count; i++) {
			// Draws without replacement from the shrinking list: with 10 digits, the first pick is
			// nextInt(10), say 3 (code 51, label "3"); that entry is removed, so the next pick is
			// nextInt(9) over the other nine, and any order can result.
			int index = random.nextInt(count - i);
			randDigits.add(new RandomDigit(digits.get(index).getCode(), digits
					.get(index).getLabel()));
			digits.remove(index);
		}

		// The i-th digit key in layout order takes the i-th drawn digit; only label and codes[0]
		// change, so key positions stay fixed.
		for (int i = 0; i < digitKeys.size(); i++) {
			digitKeys.get(i).label = randDigits.get(i).getLabel();
			digitKeys.get(i).codes[0] = randDigits.get(i).getCode();
		}

		// Handing the keyboard to the view makes it draw the new labels, and the constructor's
		// done-key loop reads the keyboard back from here.
		keyboardView.setKeyboard(keyboard);
	}

}
