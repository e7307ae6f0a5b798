/*
 * Keeps track of the message ids a fragment has registered with HandlerRegistry and routes their
 * messages to subclasses through handleMessage2. Subclasses call listenMessages, for example while
 * building their view; onDestroyView unregisters every id still held, and onDestroy drops any
 * queued messages so none reaches the fragment after teardown.
 */
package cmcc.gz.gz10086.giftcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * A base fragment that registers its handler for message ids
 * and receives the messages sent to them.
 *
 * @see HandlerRegistry
 */
public abstract class HandlerFragment extends Fragment {

    /**
     * Ids currently registered by this fragment, kept so onDestroyView can undo every
     * registration, including ones a subclass never unlistens.
     */
    private Set<Integer> requestIds = new HashSet<Integer>();

    /**
     * One handler per fragment is registered under every id, so unregistering must pass this same
     * instance.
     */
    private Handler handler = new FragmentHandler(this);

    protected final Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears anything still queued so handleMessage2 is not called on a destroyed fragment.
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        unlistenAll(requestIds);
        super.onDestroyView();
        System.gc();
    }

    /**
     * A null array is ignored, and an id registered twice is kept only once in the set.
     */
    protected final void listenMessages(int... requestIds) {
        if(requestIds == null) {
            return;
        }
        for(int requestId : requestIds) {
            this.requestIds.add(requestId);
            HandlerRegistry.register(requestId, this.getHandler());
        }
    }

    protected final void unlistenMessages(int... requestIds) {
        if(requestIds == null) {
            return;
        }
        for(int requestId : requestIds) {
            this.requestIds.remove(requestId);
            HandlerRegistry.unregister(requestId, this.getHandler());
        }
    }

    private final void unlistenAll(Set<Integer> requestIds) {
        if(requestIds == null || requestIds.size() <= 0) {
            return;
        }
        // Loops over an array copy because the loop removes ids from the same set, which would
        // break a live iterator.
        for(Integer requestId : requestIds.toArray(new Integer[requestIds.size()])) {
            this.requestIds.remove(requestId);
            HandlerRegistry.unregister(requestId, this.getHandler());
        }
    }

    protected abstract boolean handleMessage2(Message msg);

    private static class FragmentHandler extends Handler {
        /**
         * Held weakly so a message waiting in the queue does not keep the fragment alive; once the
         * fragment is collected, its messages are dropped.
         */
        WeakReference<HandlerFragment> activityRef;

        FragmentHandler(HandlerFragment activity) {
            activityRef = new WeakReference<HandlerFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            HandlerFragment activity = activityRef.get();
            if(activity != null) {
                activity.handleMessage2(msg);
            }
        }
    }
}
