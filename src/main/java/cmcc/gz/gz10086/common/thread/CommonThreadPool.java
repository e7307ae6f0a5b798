package cmcc.gz.gz10086.common.thread;

/** Another name of {@link cmcc.gz.gz10086.common.threadpool.CommonThreadPool}. */
public class CommonThreadPool extends cmcc.gz.gz10086.common.threadpool.CommonThreadPool {
}
