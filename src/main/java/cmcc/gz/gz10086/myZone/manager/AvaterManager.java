/*
 * Supplies the thirteen built-in avatar choices as MyAvaterInfo entries and shows a chosen one in
 * an ImageView. The entry list is built lazily from the drawable id array, and each entry's index
 * equals its array position. Decoded bitmaps go into a shared static memory cache keyed by that
 * index as a decimal string. displayAvater reads that cache and, on a miss, starts
 * AvaterWorkerTask to decode the bitmap and fill the cache for later calls.
 */
package cmcc.gz.gz10086.myZone.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import cmcc.gz.gz10086.myZone.pojo.MyAvaterInfo;
import cmcc.gz.gz10086.myZone.store.BitmapLruCache;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AvaterManager {
	
	/*
	 *管理默认的头像
	 */
	public static List<MyAvaterInfo> sMyAvaterInfos = new ArrayList<MyAvaterInfo>();
	//用于缓存用户头像
	public static BitmapLruCache mAvaterMemCache;
	/*
	 * 用于缓存用户选择的头像在本地的index值
	 */
	public static final String AVATER_INDEX_KEY = "avater_index_key";
	
	/**
	 * Size passed to the BitmapLruCache constructor; its unit is set by that class.
	 */
	public static final int mAlbumMaxMemCache = 1024 * 3;
	
	private static final int[] mIds = new int[]{
		R.drawable.my_avater_setting_icon1,
		R.drawable.my_avater_setting_icon2,
		R.drawable.my_avater_setting_icon3,
		R.drawable.my_avater_setting_icon4,
		R.drawable.my_avater_setting_icon5,
		R.drawable.my_avater_setting_icon6,
		R.drawable.my_avater_setting_icon7,
		R.drawable.my_avater_setting_icon8,
		R.drawable.my_avater_setting_icon9,
		R.drawable.my_avater_setting_icon10,
		R.drawable.my_avater_setting_icon11,
		R.drawable.my_avater_setting_icon12,
		R.drawable.my_avater_setting_icon13
	};
	static{
		// Runs once at class initialization, so the cache exists before any static method can
		// reach it.
		if (mAvaterMemCache == null){
		mAvaterMemCache = new BitmapLruCache(mAlbumMaxMemCache);
		}
	}
	
	public static void updateAvaterInfo(){
		// Clearing first keeps repeated calls from appending duplicates; afterward the list holds
		// one entry per id, e.g. index 0 maps to icon1 and index 12 to icon13.
		sMyAvaterInfos.clear();
		for(int i = 0; i < mIds.length; i++){
			MyAvaterInfo avaterInfo = new MyAvaterInfo();
			avaterInfo.setIndex(i);
			avaterInfo.setIconId(mIds[i]);
			sMyAvaterInfos.add(avaterInfo);
		}
	}
	
	public static BitmapLruCache getAvaterMemCache(){
		return mAvaterMemCache;
	}
	
	public static List<MyAvaterInfo> getAvaterInfoList(){
		if (sMyAvaterInfos == null || sMyAvaterInfos.size() == 0){
			updateAvaterInfo();
		}
		return sMyAvaterInfos;
	}
	
	public static MyAvaterInfo getAvaterInfo(int index){
		if (sMyAvaterInfos == null || sMyAvaterInfos.size() == 0){
			updateAvaterInfo();
		}
		for (MyAvaterInfo avaterInfo : sMyAvaterInfos){
			if (avaterInfo.getIndex() == index){
				return avaterInfo;
			}
		}
		// With the list built by updateAvaterInfo, this is reached for any index outside 0 to 12.
		return null;
	}
	
	public static void displayAvater(Context context, ImageView avaterView, int index){
		// Cache keys are the index as text, e.g. index 5 becomes "5", matching the key
		// AvaterWorkerTask writes.
		if (getAvaterMemCache().contains(index + "")){
			avaterView.setImageBitmap(getAvaterMemCache().get(index + ""));
		}else{
			// On a miss the view shows the drawable at once, and the background decode only fills
			// the cache, so a later call for the same index takes the cached branch.
			avaterView.setImageResource(getAvaterInfo(index).getIconId());
			new AvaterWorkerTask(context, avaterView, index).execute();
		}
	}
	
	private static class AvaterWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		
		private final ImageView mImageView;
		
		private Context mContext;
		
		private int mIndex;
		
		public AvaterWorkerTask(Context context, ImageView avaterView, int index){
			mImageView = avaterView;
			mContext = context;
			mIndex = index;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			MyAvaterInfo avaterInfo = AvaterManager.getAvaterInfo(mIndex);
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), avaterInfo.getIconId());
			if (bitmap != null){
				AvaterManager.getAvaterMemCache().put(mIndex + "", bitmap);
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
		}
		
	}
	
}
