package com.sdk.base.thread.pool;

import com.sdk.base.thread.ThreadConstant;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CPUThreadPool extends ThreadPoolExecutor{

	private static final String TAG = CPUThreadPool.class.getSimpleName();

	private ExecutionHandler handler= new ExecutionHandler();

	private static final int QUEUE_SIZE  = 128;

	public CPUThreadPool(){
		this(QUEUE_SIZE);
	}

    /**
     * @param queueCapacity
     *          可允许挂起的任务个数
     */
    public CPUThreadPool(int queueCapacity) {
    	// Core is CORE_POOL_SIZE + 1 and max is MAXIMUM_POOL_SIZE + 2. With this bounded queue,
    	// threads above core start only once the queue is full. Tasks beyond max threads plus
    	// queue go to the handler. Idle extra threads end after 60 seconds.
    	super(ThreadConstant.CORE_POOL_SIZE + 1,
    			ThreadConstant.MAXIMUM_POOL_SIZE + 2, 60L, TimeUnit.SECONDS,
    			new LinkedBlockingQueue<Runnable>(queueCapacity),new Factory());
    	setRejectedExecutionHandler(handler);
    }

    @Override
    protected synchronized void afterExecute(Runnable r, Throwable t) {

    	super.afterExecute(r, t);
        // Free slots are counted against the fixed 128, not queueCapacity. For example, 100 queued
        // tasks gives free = 28.
        int free = QUEUE_SIZE - getQueue().size();
        // Nothing is resubmitted when the queue is full (free 0) or empty (free 128).
        if (free > 0 && free < QUEUE_SIZE) {
            submit(handler.take(free));
        }
    }

    /**
     * Null or empty does nothing. Each task goes through submit(Runnable), so it can be rejected
     * again.
     */
    private void submit(Collection<Runnable> collection) {
        if (collection != null && collection.size() > 0) {
            for (Runnable runnable : collection) {
                submit(runnable);
            }
        }
    }

}
