/*
 * Adapts a list of search results into a list view and routes a tapped result to its destination.
 * The same instance serves as the list's adapter and its item-click listener. The tag passed to
 * the constructor hides the row icon when it is 1, and makes a click record the result into search
 * history when it is 1 or 3. On click, a non-empty link target picks one of three routes: a signed
 * web address built in place, a plain web address, or an activity class named by the target.
 */
package cmcc.gz.gz10086.main.search.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.Md5Util;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.search.MainSearchActivity;
import cmcc.gz.gz10086.main.search.manager.SearchManager;
import cmcc.gz.gz10086.main.search.model.SearchInfo;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	
	private Context mContext;

	/**
	 * Replaced wholesale by the constructor and by updateUI, so it may be null; getCount and
	 * getItem guard for that.
	 */
	private List<SearchInfo> mSearchInfoList = new ArrayList<SearchInfo>();
	
	private int mTag;

	public SearchAdapter(Context context, int tag, List<SearchInfo> list) {
		mContext = context;
		mTag = tag;
		this.mSearchInfoList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return mSearchInfoList != null ? mSearchInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null, which getView treats as a row with no title to set.
		return (mSearchInfoList != null && mSearchInfoList.size() > position) ? mSearchInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		// The row position doubles as its id, since results carry no stable key.
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and cache child views only for a new row; recycled rows reuse the holder stored
		// in their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater  = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.item_search_result, null);
			viewHolder.mImageView = (ImageView)view.findViewById(R.id.search_icon);
			viewHolder.mSearchTitle = (TextView)view.findViewById(R.id.search_title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
		// Visibility is set on every bind because a recycled row keeps whatever state its last
		// item left.
		if (mTag == 1) {
		    viewHolder.mImageView.setVisibility(View.GONE);
		} else {
		    viewHolder.mImageView.setVisibility(View.VISIBLE);
		}
		SearchInfo entity = (SearchInfo)getItem(position);
		if (entity != null) {
		    viewHolder.mSearchTitle.setText(entity.getSearchName());
		}
		return view;
	}
	
	/**
	 * Keeps the given list reference itself, then asks the list view to redraw.
	 */
	public void updateUI(List<SearchInfo> infoList) {
		this.mSearchInfoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View view, int position,
			long id) {
		Log.i("chen", "onItemClick --> position: " + position);
		
		// Reads the item through the list view's own adapter rather than from mSearchInfoList
		// directly.
		SearchInfo info = ((SearchInfo) ((Adapter) lv.getAdapter()).getItem(position));
		String userPermission = info.getUserPermission();
		Log.i("cj", info.toString());
		
		// Applies only to a logged-in user with a user id and when the item's permission is "1" or
		// empty. Such a user also needs the stored local-province flag set to something other than
		// empty or "0"; otherwise a dialog is shown and the click stops here.
		if(("1".equals(userPermission)||AndroidUtils.isEmpty(userPermission)) && UserUtil.getUserInfo()!=null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){ 
       	     
            String isLocalProvince =SharedPreferencesUtils.getStringValue("isLocalProvince");
            Log.i("TAG", isLocalProvince);
           	if(AndroidUtils.isEmpty(isLocalProvince)||"0".equals(isLocalProvince)){
           	    ((BaseFragmentActivity)mContext).dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
           	    return;
           	} 
		} 
		
		if (info != null) {
		    if (!TextUtils.isEmpty(info.getLinkTarget())) {
		        String target = info.getLinkTarget();
		        String seachName = info.getSearchName();
		        ((MainSearchActivity)mContext).logPageView(seachName);
			    // History stores the time in seconds, for example 5123 ms becomes 5, plus a
			    // sequence number taken from SearchManager before saving.
			    if (mTag == 1 || mTag == 3) {
		            long currentTime = System.currentTimeMillis()/1000;
		            info.setSearchDT(currentTime);
		            info.setSearchNum(SearchManager.getSearchNumberkey());
		            SearchManager.saveSearchInfo(info);
		            
		            HandlerRegistry.send(102001);
		        } 
    			// Every route below needs the network, so the check comes first and only a toast
    			// is shown when it is down.
    			if(!AndroidUtils.networkStatusOK()){
    				Toast.makeText(mContext, "无法连接网络", Toast.LENGTH_SHORT).show();
    			}else{  
    				// The signature is the MD5 of user id, channel, timestamp and a fixed suffix
    				// joined by "&". It must use the same timestamp that is appended as times.
    				if("act.mobileBloc".equals(target)){
    					if(!LoginUtil.IsLogin(mContext) || UserUtil.getUserInfo() == null){
    						return;
    					}
    					String fromPhoneMD5 = UserUtil.getUserInfo().getUserId();
    					String channel="11" ;   
    					StringBuilder sb = new StringBuilder("https://www.operator.example/weixin/s2/inviteToVnetAction_initApp.action?");
    					Long times = System.currentTimeMillis();
    					sb.append("fromPhone=").append(fromPhoneMD5).append("&channel=").append(channel).append("&times=").append(times).append("&appInfo=");
    					String message = fromPhoneMD5 + "&" + channel + "&" + times + "&APP_SALT_PLACEHOLDER";
    					sb.append(Md5Util.getMD5Str(message));
					  	String loadUrl = sb.toString(); 
					  		Intent intent = new Intent(mContext, ParticipateActWebActivity.class);

					  		// 进入加载网页的页面
					  		if (!AndroidUtils.isEmpty(loadUrl) && loadUrl.startsWith("http")) {
					  			 
					  			// The built address always starts with "https", so these extras
					  			// are always set.
					  			intent.putExtra("name", seachName);
					  			intent.putExtra("url", loadUrl); 
					  		}
					  		mContext.startActivity(intent);
    					 
    				}else if(target.startsWith("http")){
	    				//跳到目标界面
	    				if (!AndroidUtils.networkStatusOK()) {
	    					Toast.makeText(mContext, "当前无网络，请检查网络配置！", Toast.LENGTH_SHORT).show();
	    				} else {
	    					// When not logged in, nothing further happens for a web target.
	    					if(LoginUtil.IsLogin(mContext)){
	    						Intent intent = new Intent(mContext,ParticipateActWebActivity.class);
	    						intent.putExtra("name", seachName);
	    						intent.putExtra("url", target);
	    						mContext.startActivity(intent); 
	    					} 
	    				}
    				}else{
	    				try {  
		    			String pages = "";
		    		    int pageIndex = 0;
		    		    // A target such as "a.b.Cls#2" opens class a.b.Cls at page 2. A
		    		    // non-numeric suffix gives page 0, and "a.b.Cls#" splits to one element,
		    		    // so the page is also 0.
		    		    if (target.contains("#")) {
		    		        String[] splitArray = target.split("#");
		    		        
		    		        target = splitArray.length > 0 ? splitArray[0] : "";
		    		        pages = splitArray.length > 1 ? splitArray[1] : "";
		    		        
		    		        if(!TextUtils.isEmpty(pages)) {
		    		            try {
		    		                pageIndex = Integer.parseInt(pages);
		    		            } catch (NumberFormatException nfe) {
		    		                pageIndex = 0;
		    		            }
		    		        }
		    		    }
		    			
		    			Log.i("chen", "onIteck  target: " + target + "  pageIndex: " + pageIndex);
		    			
			        		// Stray whitespace and CRLF from the stored target are removed before
			        		// the reflective lookup.
			        		Class mClass = Class.forName(target.trim().replace("\r\n", ""));
			        		Intent mIntent = new Intent(mContext,mClass); 

			        		mIntent.putExtra("name", seachName);
			        		mIntent.putExtra("pageindex",pageIndex);
			        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        		mContext.startActivity(mIntent); 
					    } catch (ClassNotFoundException e) {
					        // A class name that does not resolve shows a dialog asking the user to
					        // upgrade instead of crashing.
					        new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert).setTitle("温馨提示").setMessage("当前版本不支持该功能，请升级到最新版本！")
									.setPositiveButton("确定",null).show();
					        e.printStackTrace();
					    }
    				}
    			}
		    }
		} 
		
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView mImageView;
		TextView mSearchTitle;
	}
	 
}
