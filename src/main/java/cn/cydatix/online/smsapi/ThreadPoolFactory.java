/*
 * Builds executors with one core thread, an unbounded LinkedBlockingQueue and a maximum of twice
 * the processor count plus one, for example 9 on four cores.
 */
package cn.cydatix.online.smsapi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolFactory {
    private final static int maxPoolSize;

    static {
        int cpuNum = Runtime.getRuntime().availableProcessors();
        maxPoolSize = cpuNum * 2 + 1;
    }

    public ExecutorService createExecutor() {
        // ThreadPoolExecutor adds threads beyond the core only when its queue refuses a task, so
        // with this queue tasks normally run one at a time.
        return new ThreadPoolExecutor(1,
                maxPoolSize,
                20, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
