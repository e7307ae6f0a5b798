/*
 * Builds the home screen: an image gallery that scrolls itself, with dot indicators and a tip
 * line, a grid of hot activities, and short lists of discounts, news, books and videos. The
 * request methods start server calls, either through the base class's doRequest with request codes
 * 1 (images), 3 (newest activities) and 5 (save token), or through separate async tasks. The show
 * methods rebuild their containers from the static lists at the moment they are called, so those
 * lists must be filled first. A Timer drives auto-scrolling every five seconds, and scrollToTip
 * hands the chosen index to GalleryHandler through message 1. Views and lists are public or static
 * fields so the listener, adapter and task classes can share them, and the views must be assigned
 * before setupGrid, setupGallery or any show method runs.
 */
package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.CommonUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper.ItemViewHandler;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import com.androidquery.AQuery;
import com.lx100.personal.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartApp extends BaseActivity{
	
	/**
	 * Read once, when the activity is constructed; copyAssetToCache writes bundled APK files under
	 * this directory.
	 */
	private String cacheDirPath = AndroidUtils.getRootDirPath();//缓存目录
	public LinearLayout indicatorContainer,discountContainerView;//小圆点指示器的容器;优惠列表
	public GridView gridView;
	public MyGallery gallery;//图片切换效果
	public int currentIndex = 0;//当前显示的指示器的索引
	/**
	 * Static, so every instance and every helper class shares these containers; each show method
	 * clears and refills one of them.
	 */
	public static LinearLayout newsContainer,bookContainer,videoContainer,newsSection,bookSection,videoSection;//新闻;图书;视频列表的容器;新闻板块;图书板块;视频板块
	/**
	 * Each entry is a map, and showTip reads only its "acdesc" key.
	 */
	public List tipList = new ArrayList();//提示文字
	public Timer autoScrollTimer;
	public TimerTask autoScrollTask;
	public boolean autoPlayEnabled =true;//图片是否自动播放
	public boolean imagesRequested = false;//是否请求过首页大图片
	
	public static String rechargeActivityKey = "act.recharge";
	public static Intent portalIntent;
	public static Intent launchIntent;
	public static String bookImageBaseUrl;
	/**
	 * Backs the grid adapter built in setupGrid.
	 */
	public static List gridItems = new ArrayList();//热点活动
	public static List discountActivities = new ArrayList();//优惠活动
	public static List newsList = new ArrayList();//新闻
	public static List bookList = new ArrayList();//图书
	public static List videoList = new ArrayList();//视频
	public static List extraList = new ArrayList();
	/**
	 * Handles message 1 sent by scrollToTip, which reads currentIndex.
	 */
	public Handler handler = new GalleryHandler(this);
	private ItemViewHandler gridItemViewHandler = new GridItemHandler(this);
	
	@Override
	protected void onExecuteFail(int requestCode, ResultObject result) {
		 // A failure on request 1 (home images) is dropped without any feedback; every other
		 // request code falls through to the base class handling.
		 if(requestCode==1){
		 }else super.onExecuteFail(requestCode, result);
	 }
	
	/**
	 * Needs gridView assigned; the adapter is built over the shared static gridItems list.
	 */
	public final void setupGrid() {
		gridView.setAdapter(new HotActivityAdapter(this, gridItems));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
	
	public final void startAutoScroll() {
		// A non-null timer means scrolling is already scheduled, so repeated calls do nothing. The
		// first tick comes after 5000 ms and then every 5000 ms, on the Timer's own background
		// thread. A TimerTask can be scheduled only once, so anything that clears the timer must
		// also clear autoScrollTask.
		if(autoScrollTimer == null){
			if(autoScrollTimer==null)autoScrollTimer = new Timer();
			if(autoScrollTask==null)autoScrollTask = new AutoScrollTask(this);
			autoScrollTimer.schedule(autoScrollTask, 5000,5000);
		}
	}
	
	/**
	 * Gives the dot at currentGalleryItem the new_icon_w background and all other dots new_icon_g.
	 * An out-of-range index leaves every dot grey. Every child must contain an R.id.image view.
	 */
	public final void updateIndicator(int currentGalleryItem){
		for(int i=0; i<indicatorContainer.getChildCount();i++){
			View v = indicatorContainer.getChildAt(i);
			if(i==currentGalleryItem){
				v.findViewById(R.id.image).setBackgroundResource(R.drawable.new_icon_w);
			}else{
				v.findViewById(R.id.image).setBackgroundResource(R.drawable.new_icon_g);
			}
		}
	}
	
	public final void setupGallery() {
		this.context = this;
		// GalleryAdapter is wrapped in BaseAdapterWrapper, and gridItemViewHandler controls how
		// item views are produced; gallery must already be assigned.
		GalleryAdapter galleryAdapter = new GalleryAdapter(this);
		BaseAdapterWrapper wrapper = new BaseAdapterWrapper(galleryAdapter, gridItemViewHandler);
		
		gallery.setAdapter(wrapper);
		// 注册监听
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		// 添加滑动事件
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
	}
	
	 /**
     * 根据文件名称，从assets拷贝文件到手机缓存
     * @param ctx Context
     * @param fileName 文件名称
     * @return 生成的文件
     */
    private File copyAssetToCache(Context ctx,String fileName){
        File apkFile = new File(cacheDirPath);
        File finall = null;
        //如果此目录不存在
        if(!apkFile.exists()&&!apkFile.isDirectory()){
            // Created only when missing, so the FileOutputStream below has a parent directory.
            apkFile.mkdirs();//创建此抽象路径名指定的目录
        }
        // An existing file of the same name gets overwritten.
        finall=new File(apkFile,fileName);
        // An IOException is only logged. The File is still returned and may be missing or partly
        // written.
        try{
            InputStream   mInputStream=ctx.getAssets().open(fileName);//assets的方法来获得assets下的文件的inputStream
            FileOutputStream   output=  new    FileOutputStream(finall) ;
            // The copy runs in 1024-byte chunks, so a 2500-byte asset takes writes of 1024, 1024
            // and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;      //将mInputStream写入到    finall中；
            while ((length=mInputStream.read(buffer))>0)output.write(buffer,0,length);//3、使用write()方法；
            output.close();                                          //4，使用close()方法；
            mInputStream.close();                                //5，关闭流；
        }catch(IOException   ex){
            ex.printStackTrace();
        }
        return finall;
    }
    
    //请求创建token
    static void requestCreateToken(StartApp app, String target, String channel, String extra) {
		// target and extra go to the task itself, while channel is the only request parameter
		// sent.
		CreateTokenTask createTokenTask = new CreateTokenTask(app, target, extra);
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("channel", channel);
		createTokenTask.execute(new RequestBean("/app/createToken.app", paramsMap));
	}
    
    public final void launchCustomerApp(int tag){
		boolean bfound = false;
		//包名
		String packageName = "com.asiainfo.cs.ocsapp";
		// The target package depends on tag, but the loop below tests tag==0 to pick its branch.
		if(tag==1) {
			packageName = "com.asiainfo.cs.ocsapp";
		}else {
			packageName = "com.greenpoint.android.mc10086.activity";
		}
		String mvtvPackage = "com.greenpoint.android.mc10086.activity";
		PackageManager packageManager = getPackageManager();//PackageManager是操作APK包的一些类,用来获取地址包的相关信息
		List<PackageInfo> packageInfoList = getAllApps();//所有的Application安装列表
		for(int i=0;i<packageInfoList.size();i++) {
		//apk包的信息
		PackageInfo pInfo = packageInfoList.get(i);
		String packageStr = pInfo.packageName;
		String versionName = pInfo.versionName;
		// This branch has no break, so the scan continues over the rest of the list after a match.
		if(tag==0) {
			if(mvtvPackage.equals(packageStr)) {
				bfound = true;
				try {
					String launchClassName = "com.greenpoint.android.mc10086.activity.StartPageActivity";
					Intent intent = new Intent();
					intent.setClassName(mvtvPackage, launchClassName);
					startActivity(intent);
				} catch	(Exception ex) {
					ex.printStackTrace();
				}
			}
		}else {
			// With tag other than 0, an installed copy counts only if its versionName is exactly
			// "1.22". Any other version is treated as not installed and leads to the install
			// prompt below.
			if(!"1.22".equals(versionName))
				continue;
			if(packageName.equals(packageStr)) {
				bfound = true;
				try {
					String launchClassName = "com.asiainfo.cs.ocsapp.activity.Ocs4lxActivity";
					Intent intent = new Intent();
					intent.setClassName(packageName, launchClassName);
					// The userPhone and token extras both carry the current user's id, read from
					// UserUtil.
					intent.putExtra("userPhone", UserUtil.getUserInfo().getUserId());
					intent.putExtra("token", UserUtil.getUserInfo().getUserId());
					intent.putExtra("appid", "com.lx100.personal.activity.MainActivity");
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Stops at the first matching package.
				break;
			}
		}
		
		}
		// Fallback when nothing was launched: copy the bundled APK chosen by tag out of assets and
		// open it with the system installer through ACTION_VIEW and the APK MIME type.
		if(!bfound) {
			//如果没有找到
			File file = copyAssetToCache(StartApp.this, tag==1 ? "OcsAppGZ.apk" : "ChinaMobile10086.apk");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		}
    }
    
    public final void logCalnenix(String path, String args) {
		// Passes straight through to the base class logger.
		super.do_Calnenix_log(path,args);
	}
    
    public final void logCalnenix(String path, String args, String format) {
		super.do_Calnenix_log(path,args,format);
	}

	public final void requestSaveToken() {
		// Does nothing unless a user is logged in. Both the phone and token parameters are the
		// encoded user id, sent as request code 5.
		if(CommonUtils.checkLogin(this)){
			String phoneNum = UserUtil.getUserInfo().getUserId();
			Map<String, String> paramsMap = new HashMap<String,String>();
			paramsMap.put("phone", CommonUtils.encode(phoneNum));
			paramsMap.put("token", CommonUtils.encode(phoneNum));
			doRequest(5,"/app/saveToken.app", paramsMap);
		}
	}
	
	@Override
	public void refreshActivity() {
		// Re-requests only the images (code 1) and the newest activities (code 3); news, books and
		// videos are not reloaded here.
		requestHomeImages();
		requestNewestActivities();
	}

	public final void scrollToTip(int position) {
		currentIndex = position;
		// The handler reads currentIndex when it processes message 1, so the index is set before
		// the message goes out.
		handler.sendEmptyMessage(1);
	}

	public final void showTip(int position) {
		for(int i=0;i<tipList.size();i++){
			if(i==position){
				// Only the entry at position gets used. An out-of-range position leaves the text
				// unchanged, and a missing key shows "null" because of the string concatenation.
				aq.id(R.id.tv_tip).text(((Map<String,String>)tipList.get(i)).get("acdesc")+"");
				break;
			}
		}
	}
	
	public final void requestHomeImages() {
		setShowDialog(false);
		// Set before the request goes out, so the flag records that a request was attempted, not
		// that it succeeded.
		imagesRequested = true;
		doRequest(1,"/app/getHomePageImages.app", new HashMap<String,Object>());
	}
	
	public final void requestNewestActivities(){
		setShowDialog(false);
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("page", 1);
		// Asks for page 1 with 3 rows, matching the three-item cap in showDiscounts.
		paramsMap.put("rows", 3);
		doRequest(3,"/app/getNewestActivities.app", paramsMap);
	}
	
	public final void requestRecMobileNews(){
		 setShowDialog(false);
		 // Runs outside doRequest, so results and failures go through NewsListTask, not
		 // onExecuteFail.
		 NewsListTask newsListTask = new NewsListTask(this);
		 newsListTask.execute(new RequestBean("/app/getRecMobileNewsList.app",new HashMap<String,Object>()));
	}
	
	public final void requestReadingRanking(){
		setShowDialog(false);
		ReadingRankingTask readingRankingTask = new ReadingRankingTask(this);
		readingRankingTask.execute(new RequestBean("/app/getRecMobileReadingRanking.app",new HashMap<String,Object>()));
	}
	
	public final void requestVideoList(){
		setShowDialog(false);
		VideoListTask videoListTask = new VideoListTask(this);
		videoListTask.execute(new RequestBean("/app/getRecMobileVideoList.app",new HashMap<String,Object>()));
	}
	
	public final void showDiscounts(){
		// The container is cleared first, so repeated calls never stack duplicate rows.
		discountContainerView.removeAllViews();
		this.context = this;
		for(int i=0;i<discountActivities.size();i++){
			// Shows at most indices 0 to 2. Returning here works like a break because nothing
			// follows the loop.
			if(i>2) return; 
			View discountView = View.inflate(this, R.layout.discount_item, null);
			AQuery aQuery = new AQuery(discountView);
			aQuery.id(R.id.tv_title).text(""+((Map<String,Object>)(discountActivities.get(i))).get("acname"));
			aQuery.id(R.id.tv_desc).text(""+((Map<String,Object>)discountActivities.get(i)).get("acdesc"));
			aQuery.id(R.id.tv_date).text(DateUtil.getLongDate(""+((Map<String,Object>)discountActivities.get(i)).get("acenddt")));
			// The image path always gets the appRemoteFileUrl prefix, with no check for a full
			// URL.
			CommonUtils.loadImage(UrlManager.appRemoteFileUrl+((Map<String,Object>)discountActivities.get(i)).get("imageurl"),aQuery.id(R.id.iv_image).getImageView(),this);
			String discountActivityUrl = 
					UrlManager.appRemoteWapUrl+"/10086/wap/activityinfo.jsp?acid="+((Map<String,Object>)discountActivities.get(i)).get("acid");
			discountView.setOnClickListener(new DiscountClickListener(this,discountActivityUrl));
			discountContainerView.addView(discountView);
		}
	}
	
	public final void showNews(){
		newsContainer.removeAllViews();
		this.context = this;
		for(int i=0;i<newsList.size();i++){
			// Caps the list at three rows. The section is shown afterwards even when newsList is
			// empty.
			if(i>2) break; 
			View discountView = View.inflate(this, R.layout.discount_item, null);
			AQuery aQuery = new AQuery(discountView);
			aQuery.id(R.id.tv_title).text(""+((Map<String,Object>)(newsList.get(i))).get("title"));
			aQuery.id(R.id.tv_desc).text(""+((Map<String,Object>)newsList.get(i)).get("desc"));
			aQuery.id(R.id.tv_date).text(DateUtil.getLongDate(""+((Map<String,Object>)newsList.get(i)).get("time")));
			String imageUrl = ""+((Map<String,Object>)newsList.get(i)).get("imgUrl");
			if(!imageUrl.startsWith("http")) imageUrl=UrlManager.appRemoteFileUrl+imageUrl;
			CommonUtils.loadImage(imageUrl,aQuery.id(R.id.iv_image).getImageView(),this);
			String newsUrl = ""+((Map<String,Object>)newsList.get(i)).get("newsUrl");
			// Same rule for the link target, but with the WAP base URL.
			if(!newsUrl.startsWith("http")) newsUrl = UrlManager.appRemoteWapUrl+((Map<String,Object>)newsList.get(i)).get("newsUrl");
			discountView.setOnClickListener(new NewsClickListener(this,newsUrl));
			newsContainer.addView(discountView);
		}
		newsSection.setVisibility(View.VISIBLE);
	}
	
	public final void showBooks(){
		bookContainer.removeAllViews();
		this.context = this;
		for(int i=0;i<bookList.size();i++){
			if(i>2) break; 
			View novelView = View.inflate(this, R.layout.discount_item, null);
			AQuery aQuery = new AQuery(novelView);
			aQuery.id(R.id.tv_title).text(""+((Map<String,Object>)(bookList.get(i))).get("bookName"));
			aQuery.id(R.id.tv_desc).text(""+((Map<String,Object>)bookList.get(i)).get("bookBrief"));
			// The date slot here shows the word count followed by "字".
			aQuery.id(R.id.tv_date).text(((Map<String,Object>)bookList.get(i)).get("wordSize")+"字");
			// Relies on bookImageBaseUrl being set; if it is null, string concatenation makes the
			// URL start with "null".
			CommonUtils.loadImage(bookImageBaseUrl+((Map<String,Object>)bookList.get(i)).get("coverLogo90_120"),aQuery.id(R.id.iv_image).getImageView(),this);
			String bookUrl = ""+((Map<String,Object>)bookList.get(i)).get("bookUrl");
			// Relative book links are resolved against bookImageBaseUrl as well, not a UrlManager
			// base.
			if(!bookUrl.startsWith("http")) bookUrl=bookImageBaseUrl+bookUrl;
			novelView.setOnClickListener(new BookClickListener(this,bookUrl));
			bookContainer.addView(novelView);
		}
		bookSection.setVisibility(View.VISIBLE);
	}
	
	public final void showVideos(){
		videoContainer.removeAllViews();
		this.context = this;
		for(int i=0;i<videoList.size();i++){
			// Same three-row cap, and the section becomes visible even when videoList is empty.
			if(i>2) break; 
			View discountView = View.inflate(this, R.layout.discount_item, null);
			AQuery aQuery = new AQuery(discountView);
			aQuery.id(R.id.tv_title).text(""+((Map<String,Object>)(videoList.get(i))).get("videotitle"));
			aQuery.id(R.id.tv_desc).text(""+((Map<String,Object>)videoList.get(i)).get("videodes"));
			aQuery.id(R.id.tv_date).text(DateUtil.getLongDate(""+((Map<String,Object>)videoList.get(i)).get("videodate")));
			String imageUrl = ""+((Map<String,Object>)videoList.get(i)).get("videopic");
			// Relative thumbnail paths get the file server prefix; anything starting with "http"
			// is used unchanged.
			if(!imageUrl.startsWith("http")) imageUrl=UrlManager.appRemoteFileUrl+imageUrl;
			CommonUtils.loadImage(imageUrl,aQuery.id(R.id.iv_image).getImageView(),this);
			String videoUrl = ""+((Map<String,Object>)videoList.get(i)).get("videopath");
			// Relative video paths get the WAP base URL, just as news links do.
			if(!videoUrl.startsWith("http")) videoUrl = UrlManager.appRemoteWapUrl+((Map<String,Object>)videoList.get(i)).get("videopath");
			discountView.setOnClickListener(new VideoClickListener(this,videoUrl));
			videoContainer.addView(discountView);
		}
		videoSection.setVisibility(View.VISIBLE);
	}

}
