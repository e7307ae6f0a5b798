/*
 * Lets the user pick phone contacts, or type a mobile number, and records the picks in static maps
 * shared with other code. A background thread reads every phone row, strips separators, caches a
 * rounded photo per contact id and fills three parallel lists. It then asks the UI thread to run
 * an AsyncQueryHandler query whose non-empty result triggers building sorted ContentValues rows
 * from those lists into allContacts and filteredContacts. Typing posts a filter pass, and clicks
 * toggle selection across SELECTED_NAMES, the chip strip in selectedLayout and each row's checked
 * flag. The monitor of contactPhotos keeps the loader thread, onDestroy and refreshActivity from
 * working on the lists and bitmaps at the same time.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.message.util.MyLetterListView;
import cmcc.gz.gz10086.message.util.PinyinUtil;

import com.lx100.personal.activity.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BaseAdapterWrapper.ItemViewHandler {

	/**
	 * loadContacts reads columns by index (0 name, 1 number, 2 photo id, 3 contact id), so
	 * reordering this array changes what each index returns.
	 */
	private static final String[] PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	
	/**
	 * Every loaded row, sorted by pinyin key; filteredContacts holds the same ContentValues
	 * objects and is the list the adapter is bound to, so both are cleared and refilled in place
	 * rather than replaced.
	 */
	private List<ContentValues> allContacts = new ArrayList<ContentValues>();
	private List<ContentValues> filteredContacts = new ArrayList<ContentValues>();
	private LinearLayout selectedLayout;
	/**
	 * Static, so the selection outlives this activity; keyed by normalized number, valued by
	 * display name, or by the number itself for hand-typed entries.
	 */
	public static Map<String, String> SELECTED_NAMES = new HashMap<String, String>();
	/**
	 * Refers to the map object SELECTED_NAMES held at class initialization.
	 */
	public static final Map<String, String> selectPhone = SELECTED_NAMES;
	/**
	 * Number to chip view in selectedLayout, used to remove the chip when the row is unchecked in
	 * the list.
	 */
	public static Map<String, View> SELECTED_ROWS = new HashMap<String, View>();
	/**
	 * Number to the list row view that last displayed it; because row views are recycled, one view
	 * can sit under several numbers.
	 */
	public static Map<String, View> CONTACT_ROWS = new HashMap<String, View>();

	private EditText keywordInput;
	private Bitmap defaultPhoto;
	/**
	 * Parallel lists: index i in contactIds, contactNames and contactNumbers describes the same
	 * phone row.
	 */
	private ArrayList<Long> contactIds = new ArrayList<Long>();
	private ArrayList<String> contactNames = new ArrayList<String>();
	private ArrayList<String> contactNumbers = new ArrayList<String>();
	/**
	 * Keyed by contact id, so several numbers of one contact share one entry.
	 */
	private Map<Long, Bitmap> contactPhotos = new HashMap<Long, Bitmap>();
	/**
	 * Set in onDestroy under the contactPhotos lock; the loader checks it under the same lock so
	 * it stops before adding to bitmaps that are being recycled.
	 */
	private volatile boolean destroyed;
	
	private static final int MSG_SHOW_PROGRESS	= 0;
	private static final int MSG_START_QUERY	= 1;
	private static final int MSG_HIDE_PROGRESS	= 2;
	private static final int MSG_FILTER			= 3;
	
	private Context mContext;

	/**
	 * Created during construction on the UI thread, so messages posted by the loader thread are
	 * handled on the UI thread.
	 */
	private Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == MSG_SHOW_PROGRESS) {
				progressDialog.showProgessDialog("", "", true);
			} else if (msg.what == MSG_START_QUERY) {
				// 异步查询联系人
				Log.e("ContactsActivity", "handleMessage" + msg.what);
				
				// The rows of this cursor are not read; onQueryComplete only checks that it is
				// non-empty and builds the list from the parallel lists.
				Uri uri = Uri.parse("content://com.android.contacts/data/phones");  
				String[] projection = { "_id", "display_name", "data1", "sort_key" };  
				// Token 0 and a null cookie; the result arrives in
				// ContactQueryHandler.onQueryComplete on the thread that created queryHandler.
				queryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");  
			} else if (msg.what == MSG_HIDE_PROGRESS) {
				progressDialog.dismissProgessBarDialog();
			} else if (msg.what == MSG_FILTER){
				filterContacts();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts,false);
		
		setHeadView(R.drawable.common_return_button, "", "选择联系人", 0, "完成", false, null, null, this);
		
		mContext = this;
		
		// These maps are static, so each new screen starts with no selection.
		CONTACT_ROWS.clear();
		SELECTED_NAMES.clear();
		SELECTED_ROWS.clear();

		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// While resumed, float window touches route to this activity through onTouchEvent; onPause
		// saves and removes the float view.
		FloatWindowManager.instance = this;

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return FloatWindowManager.handleTouch(motionEvent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
	    ViewUtil.removeFloatview();
	}

	void initViews() {

		selectedLayout = (LinearLayout) this.findViewById(R.id.layout4);

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		// 设置字母导航触摸监听
		letterListView.setOnTouchingLetterChangedListener(new LetterSelectListener());
		// 初始化异步查询类AsyncQueryHandler对象
		queryHandler = new ContactQueryHandler(getContentResolver());

		// 初始化触摸到的字母与相应联系人位置的Map
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();

		// 初始化栈顶提示框
		hideOverlayTask = new HideOverlayTask();
		// Must be decoded before loadContacts, whose thread hands defaultPhoto to contacts without
		// a photo.
		defaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_default_pic_icon);
		// makeRoundedBitmap recycles the decoded bitmap and returns a circle cut from it, since 0
		// means a radius of half the shorter side.
		defaultPhoto = makeRoundedBitmap(defaultPhoto, 0);
		showOverlay();

		loadContacts();
		
		do_Calnenix_log("选择联系人", null);
		
		keywordInput = (EditText) findViewById(R.id.keyword);
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.addBtn).setOnClickListener(this);
		keywordInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count){
				if (s.length() >= 1) {
					findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
					// Runs before the posted filter pass, so it sees filteredContacts as left by
					// the previous keyword.
					updateButtons();
				} else {
					findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
				}
				// Filtering runs on a later pass of the UI message loop rather than inside the
				// text callback.
				uiHandler.sendEmptyMessage(MSG_FILTER);
			}
			public void afterTextChanged(Editable s) {}

		});

	}

	/**
	 * Returns without touching the list until contacts have loaded; otherwise keeps rows whose
	 * name, number or pinyin key contains the trimmed keyword, case-sensitively. An empty keyword
	 * matches every row, and "138" matches number "13800001111".
	 */
	void filterContacts() {
		if (allContacts.size() == 0) {
			return;
		}

		filteredContacts.clear();
		String keyword = keywordInput.getText().toString().trim();

		for (int i = 0; i < allContacts.size(); i++) {
			ContentValues cv = allContacts.get(i);
			if (cv.getAsString(KEY_NAME).contains(keyword) || cv.getAsString(KEY_NUMBER).contains(keyword)
					|| cv.getAsString(KEY_SORT_KEY).contains(keyword)) {

				filteredContacts.add(cv);
			}
		}
		refreshList();
	}

	/**
	 * Shows the add button only when the text is a mobile number by ValidUtil, no contact matched,
	 * and that number is not already selected; otherwise only the clear button is shown.
	 */
	void updateButtons() {
		if(ValidUtil.isMobile(keywordInput.getText().toString()) && filteredContacts.size() == 0) {
			String keyword = keywordInput.getText().toString().trim();
			if(SELECTED_NAMES.get(keyword)==null) {//还未添加
				findViewById(R.id.clearBtn).setVisibility(View.INVISIBLE);
				findViewById(R.id.addBtn).setVisibility(View.VISIBLE);
			} else {
				// 已经添加了
				findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
				findViewById(R.id.addBtn).setVisibility(View.INVISIBLE);
			}
		} else {
			findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.addBtn).setVisibility(View.INVISIBLE);
		}

	}

	private AsyncQueryHandler queryHandler;
	private ListView listView;
	private ContactAdapter adapter;
	// 栈顶显示的字母框
	private TextView overlayView;
	private MyLetterListView letterListView;
	// 联系人字母排序
	private HashMap<String, Integer> letterPositions;
	private String[] letterLabels;
	private Handler handler;
	private HideOverlayTask hideOverlayTask;

	/**
	 * 用于加载数据的线程
	 */
	private void loadContacts() {
		// Hidden again through MSG_HIDE_PROGRESS, sent by refreshList or when the cursor is null.
		progressDialog.showProgessDialog("", "", true);
		new Thread() {
			@Override
			public void run() {
				ContentResolver resolver = mContext.getContentResolver();
				Cursor cursor = resolver.query(Phone.CONTENT_URI,
						PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
				if (cursor != null) {
					if(cursor.getCount() == 0){
						progressDialog.dismissProgessBarDialog();
					}
					while (cursor.moveToNext()) {
						
						String rawNumber = cursor.getString(1);
						// Removes dashes and spaces so numbers compare equal across rows, e.g.
						// "138-0000 1111" becomes "13800001111".
						String number = rawNumber.replace("-", "").replace("-", "").replace(" ", "").replace(" ", "");
						
						// Rows with no number are skipped before the lock is taken and never reach
						// the lists.
						if(TextUtils.isEmpty(number)) {
							continue;
						}

						String name = cursor.getString(0);
						
						Long contactId = cursor.getLong(3);
						Long photoId = cursor.getLong(2);
						// Once destroyed is set the loop breaks; the cursor is still closed and
						// MSG_START_QUERY still sent, and onQueryComplete then ignores the result.
						synchronized (contactPhotos) {
						if (destroyed) {
							break;
						}
						
						if(photoId > 0){
							Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId.longValue());
							InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
							// If no photo can be decoded, preBitmap is null, makeRoundedBitmap
							// returns null, and the row later shows no image.
							Bitmap preBitmap = BitmapFactory.decodeStream(input);
							Bitmap photo = makeRoundedBitmap(preBitmap, 0);
							if (preBitmap != null) {
								preBitmap.recycle();
							}
							contactPhotos.put(contactId, photo);
						}else{
							// Contacts without a photo share this one bitmap, so onDestroy's
							// isRecycled check keeps it from being recycled more than once.
							contactPhotos.put(contactId, defaultPhoto);
						}
						
						
						contactIds.add(contactId);
						contactNames.add(name);
						contactNumbers.add(number);
						}
					}

					cursor.close();
					
					// Starts the second query on the UI thread only after all three lists are
					// complete.
					uiHandler.sendEmptyMessage(MSG_START_QUERY);
				} else {
					// With no cursor the list stays empty and only the progress dialog is hidden.
					uiHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				}
			}
		}.start();
	}

	/**
	 * onQueryComplete turns the parallel lists into adapter rows, so it depends on the loader
	 * thread having finished first.
	 */
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (!destroyed && (cursor != null) && (cursor.getCount() > 0)) {
				List<ContentValues> entries = new ArrayList<ContentValues>();
				for (int i = 0; i < contactNames.size(); i++) {
					ContentValues cv = new ContentValues();
					cv.put(KEY_ID, contactIds.get(i));
					cv.put(KEY_NAME, contactNames.get(i));
					cv.put(KEY_NUMBER, contactNumbers.get(i));
					// The sort key is rebuilt from the name by PinyinUtil rather than taken from
					// the provider; it drives sorting, filtering and the letter index.
					cv.put(KEY_SORT_KEY, PinyinUtil.toPinyin(contactNames.get(i)));
					// Keeps the checked mark for numbers already selected, e.g. when
					// refreshActivity reloads the list.
					if(SELECTED_NAMES.get(contactNumbers.get(i))!=null) {
						cv.put(KEY_IS_CHECKED, "1");
					} else {
						cv.put(KEY_IS_CHECKED, "0");
					}
					entries.add(cv);
				}

				if ((entries.size() > 0)) {
					PinyinUtil.sortByField(entries, KEY_SORT_KEY);

					allContacts.clear();
					allContacts.addAll(entries);

					filteredContacts.clear();
					filteredContacts.addAll(entries);

					refreshList();
				}
			}

		}
	}

	/**
	 * The letter index is computed only in the adapter constructor, so later calls rebind rows but
	 * leave letterPositions and letterLabels as first built.
	 */
	private void refreshList() {
		uiHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		if (adapter == null) {
			adapter = new ContactAdapter(this, filteredContacts);
			listView.setAdapter(adapter);
		} else{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds a hidden, non-focusable, non-touchable TextView as its own application window;
	 * onDestroy and refreshActivity must remove it through WindowManager.
	 */
	private void showOverlay() {
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);

	}

	private class LetterSelectListener implements MyLetterListView.OnTouchingLetterChangedListener {

		public void onTouchingLetterChanged(final String s) {
			// Letters with no section are ignored; otherwise the list jumps to the section's first
			// row and the pending hide is rescheduled, so repeated touches keep the overlay up for
			// 1500 ms after the last one.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
				overlayView.setText(letterLabels[position]);
				overlayView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);

			}
		}
	}

	private class ContactAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ContentValues> items;

		/**
		 * Rewrites the activity's letter index: a row starts a section when its letter differs
		 * from the previous row's, and the first row is compared with " ", which never matches.
		 * Keys "an", "bo", "bi" give A to 0 and B to 1, with labels set only at positions 0 and 1.
		 */
		public ContactAdapter(Context context, List<ContentValues> entries) {
			inflater = LayoutInflater.from(context);
			items = entries;

			letterPositions = new HashMap<String, Integer>();
			letterLabels = new String[entries.size()];
			for (int i = 0; i < entries.size(); i++) {
				String currentStr = getSortLetter(entries.get(i).getAsString(KEY_SORT_KEY));
				String previewStr = (i - 1) >= 0 ? getSortLetter(entries.get(i - 1).getAsString(KEY_SORT_KEY)) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getSortLetter(entries.get(i).getAsString(KEY_SORT_KEY));
					letterPositions.put(name, i);
					letterLabels[i] = name;
				}
			}
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Position doubles as id; rows are identified by number elsewhere.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_list_item, null); 

				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);  
				holder.numberView = (TextView) convertView.findViewById(R.id.number) ;
				holder.photoView = (ImageView) convertView.findViewById(R.id.image_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ContentValues item = items.get(position);

			Long id = item.getAsLong(KEY_ID);

			holder.nameView.setText(item.getAsString(KEY_NAME));
			holder.numberView.setText(item.getAsString(KEY_NUMBER));
			// Looks up the cached photo by contact id; an id with no entry or a null entry shows
			// no image.
			holder.photoView.setImageBitmap(contactPhotos.get(id));
			
			// Concatenation with "" turns a missing flag into "null", which counts as unchecked.
			if("1".equals(""+items.get(position).get(KEY_IS_CHECKED))) {
				convertView.findViewById(R.id.select_img).setBackgroundResource(R.drawable.contacts_list_select_btn_on);
			} else {
				convertView.findViewById(R.id.select_img).setBackgroundResource(R.drawable.contacts_list_select_btn);
			}
			
			// The literal "number" equals KEY_NUMBER.
			CONTACT_ROWS.put(item.getAsString("number"), convertView);

			return convertView;
		}
		
		private class ViewHolder {
			public TextView nameView;
			public TextView numberView;
			public ImageView photoView;
		}
	}

	private class HideOverlayTask implements Runnable {
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		synchronized (contactPhotos) {
		destroyed = true;
		if (!contactPhotos.isEmpty()) {
			Iterator<Long> it = contactIds.iterator();
			while (it.hasNext()) {
				Long contactId = it.next();
				//避免空指针和空位图
				if(contactPhotos.get(contactId) != null){
					if (contactPhotos.get(contactId).isRecycled() == false) {
						contactPhotos.get(contactId).recycle();
					}					
				}
			}
		}
		
		}
		if (overlayView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlayView);
			FloatWindowManager.instance = null;
		}

	}

	// 获得汉语拼音首字母
	private String getSortLetter(String sortKey) {
		String letter = "#";
		String singleString = "";

		if (sortKey == null) {
			return letter;
		}
		if (sortKey.trim().length() == 0) {
			return letter;
		}
		singleString = sortKey.trim().substring(0, 1);
		char ch = singleString.charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher("" + ch).matches()) {
			letter = ("" + ch).toUpperCase();
		}
		return letter;
	}

	/**
	 *  恢复已选择的联系人
	 */
	public void restoreSelectedRows(){
		if(SELECTED_NAMES.size() >= 1){
			Set<String> keys = SELECTED_NAMES.keySet();
			for(final String theKey:keys){
				View v = LayoutInflater.from(this).inflate(R.layout.contact_layout_item, null);
				((TextView)v.findViewById(R.id.row_name)).setText(SELECTED_NAMES.get(theKey));
				final LinearLayout ly = (LinearLayout)this.findViewById(R.id.layout4);
				
				SELECTED_ROWS.put(theKey, v);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
				params.leftMargin = 25;
				
				ly.addView(v);
				
				v.setTag(theKey);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ly.removeView(v);
						
						SELECTED_NAMES.remove( v.getTag());
						updateCheckedState(""+v.getTag(), "0");
					}
				});
			}
		}
		
	}
	
	/**
	 * Crops a square from the shorter side (the top square for portrait, the centered square for
	 * landscape), draws a rounded rect and paints the bitmap with SRC_IN so only pixels inside it
	 * remain. Negative radius or null input returns the input unchanged; on success the input is
	 * recycled, on exception null is returned. A 120x80 image gives left 20, right 100 and an
	 * 80x80 circle of radius 40.
	 */
	public static Bitmap makeRoundedBitmap(Bitmap bitmap, int pixels) {
		if (pixels < 0 || bitmap == null) {
			return bitmap;
		}

		Bitmap returnedBitmap = null;

		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		if (x <= y) {
			if (pixels == 0)
				pixels = x / 2;
			right = x;
			bottom = x;
			dst_right = x;
			dst_bottom = x;
			dst_top = 0;
			dst_left = 0;
			left = 0;
			top = 0;
		} else {
			if (pixels == 0)
				pixels = y / 2;
			left = (x - y) / 2;
			right = x - left;
			bottom = y;
			dst_right = y;
			dst_bottom = y;
			dst_top = 0;
			dst_left = 0;
			top = 0;
		}

		try {
			returnedBitmap = Bitmap.createBitmap((int) dst_right, (int) dst_bottom, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnedBitmap);

			Paint paint = new Paint();

			final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
			final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
			final RectF rectF = new RectF(dst);

			paint.setAntiAlias(true);

			canvas.drawARGB(0, 0, 0, 0);

			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, pixels, pixels, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);

			bitmap.recycle();
		} catch (Exception e) {
			returnedBitmap = null;
		}

		return returnedBitmap;
	}
	
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_SORT_KEY = "sort_key";
	private static final String KEY_IS_CHECKED = "isChecked";
	
	/**
	 * Sets the flag on every row with this number in both lists, which hold the same objects;
	 * views are not redrawn here, so callers set icons or call refreshList.
	 */
	void updateCheckedState(String number, String isChecked) {
		for (int i = 0; i < allContacts.size(); i++) {
			if (number.equals(allContacts.get(i).getAsString(KEY_NUMBER))) {
				allContacts.get(i).put(KEY_IS_CHECKED, isChecked);
			}
		}

		// 更新过滤后的列表
		for (int i = 0; i < filteredContacts.size(); i++) {
			if (number.equals(filteredContacts.get(i).getAsString(KEY_NUMBER))) {
				filteredContacts.get(i).put(KEY_IS_CHECKED, isChecked);
			}
		}
	}

	/**
	 * Toggles selection keyed by the number text shown in the tapped row; position indexes
	 * filteredContacts because the adapter is bound to it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
		
		TextView nameTV = (TextView) itemView.findViewById(R.id.name);
		TextView phoneNumberTV = (TextView) itemView.findViewById(R.id.number);
		ImageView selectImg = (ImageView) itemView.findViewById(R.id.select_img);

		if(SELECTED_NAMES.get(phoneNumberTV.getText())!=null){
			selectImg.setBackgroundResource(R.drawable.contacts_list_select_btn);
			SELECTED_NAMES.remove(phoneNumberTV.getText());
			selectedLayout.removeView(SELECTED_ROWS.get(phoneNumberTV.getText().toString()));
			this.updateCheckedState(filteredContacts.get(position).getAsString("number"), "0");
		} else {
			selectImg.setBackgroundResource(R.drawable.contacts_list_select_btn_on);
			View row = LayoutInflater.from(this).inflate(R.layout.contact_layout_item, null);
			((TextView)row.findViewById(R.id.row_name)).setText(nameTV.getText());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
			params.leftMargin = 25;
			selectedLayout.addView(row);
			
			SELECTED_ROWS.put(phoneNumberTV.getText().toString(), row);

			row.setTag(phoneNumberTV.getText().toString());
			this.updateCheckedState(filteredContacts.get(position).getAsString("number"), "1");
			 
			// The chip changes the icon on the row view captured when it was made, then
			// refreshList rebinds rows from the checked flags.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					selectedLayout.removeView(v);
					
					ImageView selectImg = (ImageView) itemView.findViewById(R.id.select_img);
					selectImg.setBackgroundResource(R.drawable.contacts_list_select_btn);
					
					SELECTED_NAMES.remove( v.getTag());
					updateCheckedState("" + v.getTag(), "0");
					refreshList();
				}
			});
			// Recorded last, as number to display name.
			SELECTED_NAMES.put(phoneNumberTV.getText().toString(), nameTV.getText().toString());
		}
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View v,
			ViewGroup parent) {
	}
	@Override
	public void onExecuteSuccess(int serviceId, ResultObject data) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightImage:
			do_Calnenix_log("选择联系人", "完成");
			finish();
			break;
			
		case R.id.clearBtn:
			if (ValidUtil.isNullOrEmpty(keywordInput.getText().toString())) {
				Toast.makeText(ContactsActivity.this,"请输入查询关键字", Toast.LENGTH_SHORT).show();
			} else {
				// Clearing the text fires the watcher, which refilters with an empty keyword and
				// so shows every row.
				keywordInput.setText("");
			}
			break;

		case R.id.addBtn:
			ViewUtil.hideKeyboard(this);
			
			String keyword = keywordInput.getText().toString().trim();
			// A typed number is stored with itself as the name; its chip only removes the
			// selection, since no list row carries that number.
			if(SELECTED_NAMES.get(keyword)==null) {//还未添加
				SELECTED_NAMES.put(keyword, keyword);
				View row = LayoutInflater.from(ContactsActivity.this).inflate(R.layout.contact_layout_item, null);
				((TextView)row.findViewById(R.id.row_name)).setText(keyword);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
				params.leftMargin = 25;
				
				selectedLayout.addView(row);
				SELECTED_ROWS.put(keyword, row);
				row.setTag(keyword);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						selectedLayout.removeView(v);
						SELECTED_NAMES.remove( v.getTag());
					}
				});
			}
			
			//清空输入框
			keywordInput.setText("");
			findViewById(R.id.addBtn).setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void refreshActivity() {
		if (overlayView != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
		}
		showOverlay();
		synchronized (contactPhotos) {
			contactIds.clear();
			contactNames.clear();
			contactNumbers.clear();
		}
		loadContacts();
	}

}
