/*
 * Lists the phone's contacts with rounded photos and returns the tapped number to the caller as
 * the "number" extra with RESULT_OK. loadContacts reads the phone data rows on a background
 * thread, caches a rounded photo per contact id and fills three parallel lists. It then messages
 * the UI handler, whose AsyncQueryHandler query only serves as a gate in onQueryComplete: the rows
 * shown are built from the parallel lists, given a pinyin sort key, sorted and copied into
 * allContacts and filteredContacts. Typing in the keyword box refilters filteredContacts in place,
 * and a letter index jumps to the first row of each letter while a window-level overlay shows that
 * letter. The static maps are shared with any class that reads them.
 */
package cmcc.gz.gz10086.myZone;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.message.util.MyLetterListView;
import cmcc.gz.gz10086.message.util.PinyinUtil;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_SORT = "sort_key";
	private static final int MSG_SHOW_PROGRESS = 0x0;
	private static final int MSG_QUERY_CONTACTS = 0x1;
	private static final int MSG_HIDE_PROGRESS = 0x2;
	private static final int MSG_REFRESH_LIST = 0x3;
	/**
	 * loadContacts reads columns by index, so this order matters: 0 is the name, 1 the number, 2
	 * the photo id and 3 the contact id.
	 */
	private static final String[] PROJECTION = { 
		ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
	
	private ListView contactListView;
	private MyLetterListView letterListView;
	private TextView overlayText;
	private BaseAdapter contactAdapter;
	private AsyncQueryHandler queryHandler;
	private EditText keywordEdit;
	
	/**
	 * Three parallel lists filled together in loadContacts, where index i in each describes the
	 * same phone row; onQueryComplete and onDestroy rely on them having equal length.
	 */
	private ArrayList<Long> contactIds = new ArrayList<Long>();
	private ArrayList<String> contactNames = new ArrayList<String>();
	private ArrayList<String> contactNumbers = new ArrayList<String>();
	
	private Bitmap defaultPhoto;
	/**
	 * Synchronized because the loader thread writes it while getView on the UI thread reads it.
	 * Contacts without a photo all map to the same defaultPhoto bitmap.
	 */
	private Map<Long, Bitmap> photoCache = Collections.synchronizedMap(new HashMap<Long, Bitmap>());
	
	private HashMap<String, Integer> letterPositions;
	private String[] letterTitles;
	private Handler hideHandler;
	private HideOverlayRunnable hideOverlayRunnable;
	//选中的联系人
	public static Map<String, String> checkedNumbers = new HashMap<String, String>();
    /**
     * Static, so entries outlive this activity instance and are visible to other classes;
     * itemViews is filled in getView, keyed by phone number.
     */
    public static Map<String, View> pendingViews = new HashMap<String, View>();
    public static Map<String, View> itemViews = new HashMap<String, View>();
    private Context context;
    private List<ContentValues> allContacts = new ArrayList<ContentValues>();
    /**
     * ContactAdapter keeps a reference to this list, so it must only be cleared and refilled,
     * never reassigned, for notifyDataSetChanged to show the new rows.
     */
    private List<ContentValues> filteredContacts = new ArrayList<ContentValues>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts2,false);
		setHeadView(R.drawable.common_return_button, "", "选择联系人", 0, "", true, null, null, null);
		context = this;
		// Stays visible until refreshList creates the adapter for the first time, or until the
		// loader finds no rows at all.
		progressDialog.showProgessDialog("","",false);
		initViews();
	}
	   
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}
		
	   
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
        	//保证窗口获取焦点后才创建浮点按钮
        	ViewUtil.createFloatWindow(true, false);
        	super.onWindowFocusChanged(hasFocus);
        }
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//保存float按钮的位置
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	
	void initViews() {
		contactListView = (ListView) findViewById(R.id.list_view);
		contactListView.setOnItemClickListener(this);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
		queryHandler = new ContactQueryHandler(getContentResolver());
		letterPositions = new HashMap<String, Integer>();
		hideHandler = new Handler();
		hideOverlayRunnable = new HideOverlayRunnable();
		
		defaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_default_pic_icon);
		// Radius 0 makes toRoundBitmap produce a circle; the decoded resource is recycled inside
		// that call and replaced by the result.
		defaultPhoto = toRoundBitmap(defaultPhoto, 0);
		addOverlay();
		
		loadContacts();
		
		super.do_Calnenix_log("选择联系人", null);

		keywordEdit = (EditText) findViewById(R.id.keyword);
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.addBtn).setOnClickListener(this);
		
		keywordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>=1){
				findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
				// This runs before the MSG_REFRESH_LIST message below is handled, so
				// filteredContacts still holds the result for the previous keyword when the
				// buttons are chosen.
				updateClearButton();
				}else{
					findViewById(R.id.clearBtn).setVisibility(View.INVISIBLE);
				}
				// Filtering goes through the handler instead of running inline, so it happens
				// after this callback returns.
				handler.sendEmptyMessage(MSG_REFRESH_LIST);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	//通过关键字过滤联系人
	void filterContacts() {
		// Nothing to filter before onQueryComplete has filled allContacts; the list then keeps
		// whatever it showed.
		if(allContacts.size() == 0)
			return;
		
		filteredContacts.clear();
		String keyword = keywordEdit.getText().toString().trim();
		for(int i = 0 ; i < allContacts.size(); i++) {
			ContentValues value = allContacts.get(i);
			// Plain substring matching on name, number or pinyin key; an empty keyword is
			// contained in every string, so clearing the box brings back all contacts.
			if(value.getAsString(KEY_NAME).contains(keyword) 
					|| value.getAsString(KEY_NUMBER).contains(keyword) 
					|| value.getAsString(KEY_SORT).contains(keyword)) {
				filteredContacts.add(value);
			}
		}
		
		refreshList();
	}

	void updateClearButton() {
		// The add button only appears when the text is a mobile number that matched no contact and
		// is not already a key of checkedNumbers; every other case shows the clear button instead.
		if(ValidUtil.isMobile(keywordEdit.getText().toString()) && filteredContacts.size() == 0){
			String keyword = keywordEdit.getText().toString().trim();
			if(checkedNumbers.get(keyword) == null) {
				findViewById(R.id.clearBtn).setVisibility(View.INVISIBLE);
				findViewById(R.id.addBtn).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
				findViewById(R.id.addBtn).setVisibility(View.INVISIBLE);
			}
		} else {
			findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.addBtn).setVisibility(View.INVISIBLE);
		}
	}
	
	private void loadContacts() {
		new Thread(){
			public void run() {
				ContentResolver resolver = context.getContentResolver();
				// 获取手机联系人
		        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
		        
				if (phoneCursor != null) {
					// With no rows the dialog is closed here, since refreshList, which would
					// otherwise close it, will not be reached with data.
					if (phoneCursor.getCount() == 0) {
						progressDialog.dismissProgessBarDialog();
					}
					while (phoneCursor.moveToNext()) {
						// 得到手机号码
						String phoneNumber = phoneCursor.getString(1);
						// 当手机号码为空或者为空字段 跳过当前循环
						if (TextUtils.isEmpty(phoneNumber))
							continue;
						
						String contactName = phoneCursor.getString(0);
						Long contactid = phoneCursor.getLong(3);
						Long photoid = phoneCursor.getLong(2); // 得到联系人头像ID
						
						// 得到联系人头像Bitamp
						Bitmap contactPhoto = null;
						// photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
						if (photoid > 0) {
						// 得到联系人头像Bitamp
						contactPhoto = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(resolver,ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid)));
						// toRoundBitmap recycles the decoded bitmap itself when it succeeds and
						// returns the rounded copy; a failed decode yields null, and null is what
						// gets cached for that id.
						Bitmap roundPhoto = toRoundBitmap(contactPhoto,0);
						if (contactPhoto != null) {
							contactPhoto.recycle();
						}
						photoCache.put(contactid, roundPhoto);
						}else {
							photoCache.put(contactid, defaultPhoto);
						}
						
						// A contact with several numbers produces several rows here, each with the
						// same id and the same cached photo.
						contactIds.add(contactid);
						contactNames.add(contactName);
						contactNumbers.add(phoneNumber);
					}	//while end
				    
				    //查询完毕，游标关闭
					phoneCursor.close();
					//加载数据
					handler.sendEmptyMessage(MSG_QUERY_CONTACTS);
				}//if end	
			};
		}.start();
	}
	
	/**
	 * Created during construction of the activity on the UI thread, so messages sent from the
	 * loader thread are handled there.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSG_SHOW_PROGRESS){
				progressDialog.showProgessDialog("","",true);
			} else if(msg.what == MSG_QUERY_CONTACTS) {
				//查询数据库
				Uri contactUri = Uri.parse("content://com.android.contacts/data/phones");
				String[] projection = new String[] {
							"_id", ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,"sort_key"
					};
				// The columns asked for here are never read; onQueryComplete only checks that the
				// cursor has rows.
				queryHandler.startQuery(0, null, contactUri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
			} else if(msg.what==MSG_HIDE_PROGRESS){
				progressDialog.dismissProgessBarDialog();
			} else if(msg.what == MSG_REFRESH_LIST) {
				filterContacts();
			}
		};
	};
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Rows come from the parallel lists, not from this cursor, so the cursor only decides
			// whether the list is rebuilt at all.
			if(cursor != null && cursor.getCount() > 0){
			List<ContentValues> contactList = new ArrayList<ContentValues>();
				for (int i = 0; i < contactNames.size(); i++) {
					ContentValues values = new ContentValues();
					values.put(KEY_ID, contactIds.get(i));
					values.put(KEY_NAME, contactNames.get(i));
					values.put(KEY_NUMBER, contactNumbers.get(i));
					values.put(KEY_SORT, PinyinUtil.toPinyin(contactNames.get(i)));
					// "isChecked" is "1" when the number is already a key in the static
					// checkedNumbers map, so earlier picks are remembered across screens.
					if (checkedNumbers.get(contactNumbers.get(i)) != null) {
	                    values.put("isChecked", "1");
					} else {
	                    values.put("isChecked", "0");
	                }
					contactList.add(values);
				}
				if(contactList.size() > 0){
					// Sorting by the pinyin key puts rows of the same first letter next to each
					// other, which ContactAdapter needs for its letter index.
					PinyinUtil.sortByField(contactList, KEY_SORT);
					allContacts.clear();
					allContacts.addAll(contactList);
					filteredContacts.clear();
					filteredContacts.addAll(contactList);
					refreshList();
				}
			}
		}
	}
	
	private void refreshList() {
		// The first call builds the adapter and closes the progress dialog; later calls, from
		// filtering or a reload, only notify it.
		if(contactAdapter == null) {
			contactAdapter = new ContactAdapter(this, filteredContacts);
			contactListView.setAdapter(contactAdapter);
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		}
		else{
			contactAdapter.notifyDataSetChanged();
		}
	}
	private class ContactAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ContentValues> items;
		
		/**
		 * Builds the letter index once from the list as given: a row starts a group when its
		 * letter differs from the row before. For letters A, A, B, letterPositions becomes {A:0,
		 * B:2} and letterTitles is ["A", null, "B"]. The blank seed for row 0 never equals a
		 * result of getSortLetter, so row 0 always starts a group.
		 */
		public ContactAdapter(Context context, List<ContentValues> list) {
			inflater = LayoutInflater.from(context);
			items = list;
			letterPositions = new HashMap<String, Integer>();
			letterTitles = new String[list.size()];
			for(int i = 0; i < list.size(); i++) {
				String currentStr = getSortLetter(list.get(i).getAsString(KEY_SORT));
				String previewStr = (i - 1) >= 0 ? getSortLetter(list.get(i - 1).getAsString(KEY_SORT)) 
						: " ";
				if(!previewStr.equals(currentStr)) {
					String name = getSortLetter(list.get(i).getAsString(KEY_SORT));
					letterPositions.put(name, i);
					letterTitles[i] = name;
				}
			}
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids shift whenever filtering changes the list.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.contact_list_item2, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.numberView = (TextView) convertView.findViewById(R.id.number);
				holder.photoView = (ImageView) convertView.findViewById(R.id.image_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ContentValues values = items.get(position);
			Long id = values.getAsLong(KEY_ID);
			holder.nameView.setText(values.getAsString(KEY_NAME));
			holder.numberView.setText(values.getAsString(KEY_NUMBER));
			// Uses the cached bitmap for this contact id, which is null if the photo could not be
			// decoded.
			holder.photoView.setImageBitmap(photoCache.get(id));
			
			// A recycled convertView can be recorded under several numbers; the latest number
			// bound to it wins.
			itemViews.put(values.getAsString(KEY_NUMBER), convertView);
			return convertView;
		}
		
		private class ViewHolder {
			ImageView photoView;
			TextView nameView;
			TextView numberView;
		}
	}
	
	private void addOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// A separate application window that cannot take touches or focus, so the letter bubble
		// floats over the list without blocking it; it must be removed from the WindowManager in
		// onDestroy.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.addView(overlayText, lp);
	}

	private class LetterChangeListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no contact are ignored; for the rest, letterTitles at that position is
			// never null because both were set together in the adapter constructor.
			if(letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				contactListView.setSelection(position);
				overlayText.setText(letterTitles[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1.5-second timer, so the bubble
				// stays up while the finger keeps moving over letters.
				hideHandler.removeCallbacks(hideOverlayRunnable);
				hideHandler.postDelayed(hideOverlayRunnable, 1500);
			}
		}
	}
	
	private class HideOverlayRunnable implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(!photoCache.isEmpty()){
			for(Long id:contactIds){
				// The isRecycled check matters because many ids share defaultPhoto, which is
				// recycled by the first of them.
				if(photoCache.get(id) != null && !photoCache.get(id).isRecycled()){
					photoCache.get(id).recycle();
				}
			}
		}
		
		if(overlayText != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(overlayText);
			
			FloatWindowManager.currentActivity = null;
		}
	}
	
	/**
	 * Returns the upper-cased first letter of the trimmed string, or "#" for null, blank or
	 * non-Latin starts, e.g. "zhangsan" gives "Z" and "123" gives "#".
	 */
	private String getSortLetter(String str) {
		String letter;
		if(str == null) {
			letter = "#";
		} else if(str.trim().length() == 0){
			letter = "#";
		} else {
			letter = str.trim().substring(0, 1);
			char c = letter.charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if(pattern.matcher(c + "").matches()) {
				letter = (c + "").toUpperCase();
			} else {
				letter = "#";
			}
		}
		return letter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the number from the tapped row's own view rather than from the adapter data.
		TextView tv = (TextView) view.findViewById(R.id.number);
		Intent i = new Intent();
		i.putExtra("number", tv.getText());
		
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	
	
	//转换成圆角图片
	 public static Bitmap toRoundBitmap(Bitmap bitmap, int pixels)
	 {
		 // Crops a centered square from a landscape image, or the top square from a portrait one,
		 // and masks it with a rounded rectangle; a radius of 0 means half the side, giving a
		 // circle. For 200x100: clip = 50, src = (50,0,150,100), dst = (0,0,100,100), radius 50. A
		 // negative radius or null input returns the input unchanged, and any exception returns
		 // null.
		 Bitmap result = bitmap;
		 if(pixels >= 0 && bitmap != null) {
		 int width = bitmap.getWidth();
		 int height = bitmap.getHeight();
		 float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		 if(width <= height){
			 if(pixels == 0) {
				 pixels = width/2;
			 }
			 left = 0;
			 top = 0;
			 right = width;
			 bottom = width;
			 height = width;
			 dst_left = 0;
			 dst_top = 0;
			 dst_right = width;
			 dst_bottom = width;
		 } else {
			 if(pixels == 0) {
				 pixels = height/2;
			 }
			 // Integer division happens before the float conversion, so an odd difference drops
			 // the half pixel, e.g. (201-100)/2 = 50.
			 float clip = (width - height) / 2;
			 left = clip;
			 right = width - clip;
			 top = 0;
			 bottom = height;
			 width = height;
			 dst_left = 0;
			 dst_top = 0;
			 dst_right = height;
			 dst_bottom = height;
		 }
		 try{
			 result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			 Canvas canvas = new Canvas(result);
			 Paint paint = new Paint();
			 Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
			 Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
			 RectF rectF = new RectF(dst);
			 paint.setAntiAlias(true);
			 canvas.drawARGB(0, 0, 0, 0);
			 paint.setColor(0xff424242);
			 canvas.drawRoundRect(rectF, pixels, pixels, paint);
			 // SRC_IN keeps the photo's pixels only where the rounded rectangle was painted, and
			 // the transparent clear above leaves the corners empty.
			 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			 canvas.drawBitmap(bitmap, src, dst, paint);
			 // The input bitmap is recycled on success, so callers must not use it afterwards.
			 bitmap.recycle();
		 } catch(Exception e) {
			 result = null;
		 }
		 }
		 return result;
	 }
	 
	 
	 @Override
		public void refreshActivity() {
			do_Calnenix_log("刷新联系人列表");
			addOverlay();
			// The parallel lists are emptied before reloading so rows are not added twice;
			// photoCache entries are overwritten per contact id.
			contactIds.clear();
			contactNames.clear();
			contactNumbers.clear();
			loadContacts();
		}
	 
}
