/*
 * Builds and caches per-conversation card data for an SMS list: the thread's messages plus, for
 * recent incoming ones, rendered card HTML, a window-flag state and an optional tip text. A
 * singleton holds an LRU cache of up to 30 entries keyed by sender address, and a fixed thread
 * pool for background prefetch. The scroll listener feeds visible rows into prefetch and stops new
 * prefetches during a fling. getConversationData serves a cached entry or builds one on the
 * calling thread, rebuilding when the thread's message count has changed, and refreshByAddress
 * re-renders only the newest message of a cached thread on a separate thread.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MessageDataManager {

  private static MessageDataManager instance;

  private ExecutorService executor;
  /**
   * Holds the application context rather than the caller's, so the singleton does not keep an
   * Activity alive.
   */
  private WeakReference<Context> contextRef;
  private LruCache<CacheKey, ConversationData> cache;
  private boolean loadEnabled;

  private MessageDataManager(Context context) {
    this.contextRef = new WeakReference<Context>(context.getApplicationContext());
    // Half the cores, at least one: 8 cores give 4 workers, while 1 core gives 0, which is raised
    // to 1.
    int nThreads = Runtime.getRuntime().availableProcessors() / 2;
    if (nThreads == 0) {
      nThreads = 1;
    }
    this.executor = Executors.newFixedThreadPool(nThreads);
    // Max size 30 with the default per-entry size of 1, so at most 30 conversations stay cached
    // before the least recently used one is evicted.
    this.cache = new LruCache<CacheKey, ConversationData>(30);
    this.loadEnabled = true;
  }

  /**
   * Double-checked creation; the context is used only on the first call, and later calls ignore
   * it.
   */
  protected static MessageDataManager getInstance(Context context) {
    if (instance == null) {
      synchronized (MessageDataManager.class) {
        if (instance == null) {
          instance = new MessageDataManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * A LoadTask doubles as the cache key here; because equality uses only the address, threadId and
   * name play no part in the lookup.
   */
  public void prefetch(String address, int threadId, String name) {
    try {
      ConversationData data = null;
      if (cache != null) {
        data = cache.get(new LoadTask(address, threadId, name));
      }
      // Skips the work when the entry is already cached, when a fling has paused loading, or when
      // the pool is shut down. The task checks the cache again before building, because another
      // task for the same address may have finished first.
      if (loadEnabled && data == null && executor != null && !executor.isShutdown()) {
        executor.execute(new LoadTask(address, threadId, name));
      }
    } catch (Exception e) {
    }
  }

  /**
   * Runs on the calling thread and, on a miss, builds synchronously by querying the thread's
   * messages and rendering cards, so a miss can be slow.
   */
  public ConversationData getConversationData(String address, int threadId, String name) {
    ConversationData data = null;
    if (cache != null) {
      data = cache.get(new LoadTask(address, threadId, name));
    }
    if (data == null) {
      data = buildData(address, threadId, name);
      if (cache != null) {
        cache.put(new LoadTask(address, threadId, name), data);
      }
    } else {
      // On a hit the thread is queried again, and the entry is rebuilt only if the message count
      // differs from the cached list; a change that keeps the count the same is not picked up
      // here.
      List<SmsUtil.Message> latestMessages = SmsUtil.getThreadMessages(contextRef.get(), threadId);
      if (latestMessages != null && data.getMessages() != null && latestMessages.size() != data.getMessages().size()) {
        if (cache != null) {
          data = buildData(address, threadId, name);
          cache.put(new LoadTask(address, threadId, name), data);
        }
      }
    }
    return data;
  }

  /**
   * Only the first cached entry with this address is refreshed; since keys compare by address
   * alone, there is at most one such entry.
   */
  public void refreshByAddress(String address) {
    if (cache == null || TextUtils.isEmpty(address)) {
      return;
    }
    for (Map.Entry<CacheKey, ConversationData> entry : cache.snapshot().entrySet()) {
      final CacheKey task = entry.getKey();
      if (address.equals(task.getAddress())) {
        new Thread(new Runnable() {
          public void run() {
            updateCachedData(task.getAddress(), task.getThreadId(), task.getName());
          }

        }).start();
        break;
      }
    }
  }

  /**
   * Unlike buildData, this replaces the message list but re-renders only the newest message, and
   * only when its type is 1; older results in the sparse arrays stay as they were. Nothing happens
   * when the address is not cached.
   */
  protected void updateCachedData(String address, int threadId, String name) {
    ConversationData data = null;
    if (cache != null) {
      data = cache.get(new LoadTask(address, threadId, name));
    }
    if (data != null) {
      List<SmsUtil.Message> messages = SmsUtil.getThreadMessages(contextRef.get(), threadId);
      data.setMessages(messages);
      if (messages == null || messages.size() <= 0) {
        return;
      }
      SmsUtil.Message lastSms = messages.get(messages.size() - 1);
      if (lastSms.getType() != 1) {
        return;
      }
      // data.getName() holds the model string that buildData stored, so it fills the same argument
      // slot as modelName does there.
      CardHtmlGenerator.HtmlResult result = CardHtmlGenerator.buildHtmlFromSmsWithExtra(contextRef.get(), address, lastSms.getContent(), NumberParser.toLong(lastSms.getDate()), data.getName(), null, threadId, name, true);
      data.getHtmlResults().put(lastSms.getId(), result);
      IinDatabaseHelper.IinRecord appId = IinDatabaseHelper.getInstance(contextRef.get()).findRecord(Md5Hex.md5Hex(lastSms.getContent()));
      data.getResultStates().put(lastSms.getId(), WindowFlagMapper.getWindowFlags(appId));
      if (appId == null) {
        return;
      }
      // Result 1 replaces the normal card with the spam card, and result 3 stores the record's tip
      // text; any other result keeps only the state flag.
      if (appId.getResult() == 1) {
        result = CardHtmlGenerator.buildSpamCardHtml(contextRef.get(), address, lastSms.getContent(), threadId, name, true);
        data.getHtmlResults().put(lastSms.getId(), result);
      } else if (appId.getResult() == 3) {
        data.getResultTexts().put(lastSms.getId(), appId.getResultTips());
      }
    }
  }

  protected void putData(String address, int threadId, String name, ConversationData data) {
    if (cache != null) {
      cache.put(new LoadTask(address, threadId, name), data);
    }
  }

  private ConversationData buildData(String address, int threadId, String name) {
    String serverUrl = SmsServerFetcher.getServerUrl(contextRef.get(), address, "all");
    String modelName = SmsModelFetcher.fetchModelJson(contextRef.get(), address, null);
    List<SmsUtil.Message> messages = SmsUtil.getThreadMessages(contextRef.get(), threadId);
    SparseArray<CardHtmlGenerator.HtmlResult> htmlResults = new SparseArray<CardHtmlGenerator.HtmlResult>();
    SparseArray<Integer> resultStates = new SparseArray<Integer>();
    SparseArray<String> resultTexts = new SparseArray<String>();
    // Only the last 20 messages are rendered, newest first: with 35 messages, indices 34 down to
    // 15 are visited, while the full list is still stored.
    if (messages != null && messages.size() > 0) {
      int startIndex = 0;
      int size = messages.size();
      if (size > 20) {
        startIndex = size - 20;
      }
      for (int i = size - 1; i >= startIndex; i--) {
        SmsUtil.Message sms = messages.get(i);
        // Only type 1 messages get HTML and state entries; other messages stay in the list but
        // have no entry in the sparse arrays, which are keyed by message id.
        if (sms.getType() == 1) {
          CardHtmlGenerator.HtmlResult result = CardHtmlGenerator.buildHtmlFromSmsWithExtra(contextRef.get(), address, sms.getContent(), NumberParser.toLong(sms.getDate()), modelName, null, threadId, name, true);
          htmlResults.put(sms.getId(), result);
          // The record is looked up by the MD5 hex of the message body, so identical bodies share
          // one result.
          IinDatabaseHelper.IinRecord appId = IinDatabaseHelper.getInstance(contextRef.get()).findRecord(Md5Hex.md5Hex(sms.getContent()));
          resultStates.put(sms.getId(), WindowFlagMapper.getWindowFlags(appId));
          if (appId != null) {
            if (appId.getResult() == 1) {
              result = CardHtmlGenerator.buildSpamCardHtml(contextRef.get(), address, sms.getContent(), threadId, name, true);
              htmlResults.put(sms.getId(), result);
            } else if (appId.getResult() == 3) {
              resultTexts.put(sms.getId(), appId.getResultTips());
            }
          }
        }
      }
    }
    // The first two constructor slots receive the server URL and the model string, which
    // ConversationData keeps as its address and name fields.
    return new ConversationData(serverUrl, modelName, messages, htmlResults, resultStates, resultTexts);
  }

  /**
   * Mutable holder returned by reference: callers and updateCachedData change the same object that
   * sits in the cache.
   */
  class ConversationData {

    String address;
    String name;
    List<SmsUtil.Message> messages;
    SparseArray<CardHtmlGenerator.HtmlResult> htmlResults;
    SparseArray<Integer> resultStates;
    SparseArray<String> resultTexts;

    public ConversationData(String address, String name, List<SmsUtil.Message> messages, SparseArray<CardHtmlGenerator.HtmlResult> htmlResults, SparseArray<Integer> resultStates, SparseArray<String> resultTexts) {
      super();
      this.address = address;
      this.name = name;
      this.messages = messages;
      this.htmlResults = htmlResults;
      this.resultStates = resultStates;
      this.resultTexts = resultTexts;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getAddress() {
      return address;
    }

    public String getName() {
      return name;
    }

    public List<SmsUtil.Message> getMessages() {
      return messages;
    }

    public void setMessages(List<SmsUtil.Message> messages) {
      this.messages = messages;
    }

    public SparseArray<CardHtmlGenerator.HtmlResult> getHtmlResults() {
      return htmlResults;
    }

    public SparseArray<Integer> getResultStates() {
      return resultStates;
    }

    public SparseArray<String> getResultTexts() {
      return resultTexts;
    }

  }

  private class LoadTask extends CacheKey {

    private LoadTask(String address, int threadId, String name) {
      super(address, threadId, name);
    }

    @Override
    public void run() {
      // Builds only if no entry for this address has appeared since the task was queued;
      // getConversationData then puts the result into the cache.
      if (cache != null && cache.get(this) == null) {
        getConversationData(address, threadId, name);
      }
    }

  }

  // Cache key: only the address takes part in equality and hashing.
  private abstract class CacheKey implements Runnable {

    protected String address;
    protected int threadId;
    protected String name;

    private CacheKey(String address, int threadId, String name) {
      this.address = address;
      this.threadId = threadId;
      this.name = name;
    }

    public boolean equals(Object object) {
      boolean equal = false;
      try {
        CacheKey task = (CacheKey) object;
        String oAddress = task.getAddress();
        equal = oAddress.equals(address);
      } catch (Exception e) {
      }
      return equal;
    }

    public int hashCode() {
      return address == null ? 0 : address.hashCode();
    }

    public String getAddress() {
      return address;
    }

    public int getThreadId() {
      return threadId;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Attach this to the conversation list; its adapter items must be SmsUtil.Conversation, since
   * each visible row's item is cast to that type.
   */
  public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * True until the first onScroll that reports visible rows; that call runs one initial
     * prefetch, so the first screen loads without waiting for a scroll.
     */
    private boolean mFirstLoad;
    /**
     * mStart (inclusive) and mEnd (exclusive) bound the visible positions reported by the last
     * onScroll.
     */
    private int mStart;
    private int mEnd;

    public PauseOnScrollListener() {
      mFirstLoad = true;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
      switch (scrollState) {
      case SCROLL_STATE_IDLE: // The view is not scrolling. Note navigating the list using the trackball counts as being in the idle state since
                              // these transitions
                              // are not animated.
        MessageDataManager.this.loadEnabled = true;
        // Loading is re-enabled, then every row in the last reported visible range is prefetched,
        // which covers rows that were passed over during a fling.
        for (int i = mStart; i < mEnd; i++) {
          SmsUtil.Conversation c = (SmsUtil.Conversation) view.getAdapter().getItem(i);
          prefetch(c.getAddress(), c.getId(), c.getName());
        }
        break;
      case SCROLL_STATE_TOUCH_SCROLL:
        // The user is scrolling using touch, and their finger is still on the screen
        MessageDataManager.this.loadEnabled = true;
        break;
      case SCROLL_STATE_FLING: // The user had previously been scrolling using touch and had performed a fling. The animation is now coasting to a stop
        // While a fling coasts, prefetch queues nothing, so rows that fly past are not loaded.
        MessageDataManager.this.loadEnabled = false;
        break;
      }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      this.mStart = firstVisibleItem;
      this.mEnd = firstVisibleItem + visibleItemCount;
      if (mEnd - mStart <= 0 || !mFirstLoad) {
        return;
      }
      mFirstLoad = false;
      for (int i = mStart; i < mEnd; i++) {
        SmsUtil.Conversation c = (SmsUtil.Conversation) view.getAdapter().getItem(i);
        prefetch(c.getAddress(), c.getId(), c.getName());
      }
    }

  }
}
