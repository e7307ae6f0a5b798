/*
 * Shares one fixed pool of five threads, created lazily on first use through double-checked
 * locking on lock. Its threads are named with the pool size and a number counting from 1.
 */
package cmcc.gz.gz10086.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonThreadPool {
	
	private static final int          POOL_SIZE = 5;
	private static ExecutorService executor;
	private static Object lock = new Object();
	private static final ThreadFactory threadFactory = new ThreadFactory() { 
		private final AtomicInteger counter = new AtomicInteger(1);    

		@Override
		public Thread newThread (Runnable r) {
			return new Thread(r, "CommonThreadPool(" + POOL_SIZE + " FixedThreadPool) Thread #" + counter.getAndIncrement());
		}
	};
	
	/**
	 * Null tasks are ignored; other tasks go to the shared pool, which is created if needed.
	 */
	static void submit(Runnable task){
		if(task != null){
			getExecutor().submit(task);
		}
	}
	
	public static ExecutorService getExecutor (){
		if(executor == null){
			synchronized (lock) {
				if (executor == null) {
					executor = Executors.newFixedThreadPool(POOL_SIZE, threadFactory);
				}
			}
		}
		return executor;
	}

	/**
	 * Returns the same pool as getExecutor.
	 */
	public static ExecutorService getThreadPool() {
		return getExecutor();
	}
}
