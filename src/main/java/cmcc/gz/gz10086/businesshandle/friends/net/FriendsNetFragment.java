/*
 * Fragment with four family-network entries (open, add, delete, view). Each entry opens its
 * activity only when LoginUtil.IsLogin returns true. The layout is inflated once in onCreate and
 * handed back by onCreateView, which first removes it from any earlier parent. onResume and
 * onPause create and remove the shared floating window and wire its refresh and customer-service
 * buttons.
 */
package cmcc.gz.gz10086.businesshandle.friends.net;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;

import com.lx100.personal.activity.R;

@SuppressLint("ValidFragment")
public class FriendsNetFragment extends BaseFragment {

	private ProgressBarUtil progressDialog;
	private View mainView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated against the activity's ViewPager only for layout parameters; false keeps it
		// unattached so the pager can add it later.
		mainView = inflater.inflate(R.layout.fragment_friendsnet, (ViewPager) getActivity().findViewById(R.id.mpager), false);
		
		mainView.findViewById(R.id.tv_friendsnet_open).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When IsLogin returns false this handler starts nothing.
				boolean isLogin = LoginUtil.IsLogin(getActivity());
				if(isLogin){
					Intent intent = new Intent(getActivity(), FamilyNetworkOpenActivity.class);
					startActivity(intent);
				}
			}
		});
		mainView.findViewById(R.id.tv_friendsnet_add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = LoginUtil.IsLogin(getActivity());
				if(isLogin){
					Intent addIntent = new Intent(getActivity(),FamilyNetworkAddActivity.class);
					startActivity(addIntent);
				}
			}
		});
		mainView.findViewById(R.id.tv_friendsnet_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = LoginUtil.IsLogin(getActivity());
				if(isLogin){
					Intent delIntent = new Intent(getActivity(),FamilyNetworkDeleteActivity.class);
					startActivity(delIntent);
				}
			}
		});
		mainView.findViewById(R.id.tv_friendsnet_check).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = LoginUtil.IsLogin(getActivity());
				if(isLogin){
					Intent checkIntent = new Intent(getActivity(),FamilyNetworkLookActivity.class);
					startActivity(checkIntent);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The same mainView is returned on each call, so it must be detached from the container it
		// was last added to; Android rejects adding a view that already has a parent.
		ViewGroup p = (ViewGroup) mainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mainView;
	}


	@Override
	public void onPause() {
		super.onPause();
		// The position is saved before the window is removed, so onResume can create it again.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Made once and reused on later resumes.
		if(progressDialog==null)
			progressDialog = new ProgressBarUtil(getActivity());
		ViewUtil.createFloatWindow(true,false);
		// Either floating button may be null, so each listener is attached only if its button
		// exists.
		if(ViewUtil.refresh_ibtn!=null)
		ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.showProgessDialog("", "", true);
				// Runs onCreate again, which inflates a new mainView and binds the four entry
				// listeners again; the dialog is shown and dismissed around this synchronous call.
				onCreate(null);
				progressDialog.dismissProgessBarDialog();
			}
		});
		if(ViewUtil.customservice_ibtn!=null)
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean flag = LoginUtil.IsLogin(getActivity());
					// The online-service token is requested only for a logged-in user.
					if(flag)
					 ActionClickUtil.createToken(getActivity(),"在线客服","onlineCustomer","https://support.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
				}
			});
	}
}
