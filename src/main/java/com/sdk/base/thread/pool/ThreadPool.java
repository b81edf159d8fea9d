/*
 * A pool that sends rejected tasks to an ExecutionHandler; after each task ends, afterExecute asks
 * that handler for as many tasks as the queue has free slots and resubmits them. The no-arg setup
 * bounds the queue at 128, while the int setup is fixed-size with an unbounded queue.
 */
package com.sdk.base.thread.pool;

import com.sdk.base.thread.ThreadConstant;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolExecutor{

	private static final String TAG = ThreadPool.class.getSimpleName();

	private ExecutionHandler handler= new ExecutionHandler();

	private static final int QUEUE_SIZE = 128;

	public ThreadPool(){
		super(ThreadConstant.CORE_POOL_SIZE,
    			ThreadConstant.MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS,
    			new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),new Factory());
    	setRejectedExecutionHandler(handler);
	}

	public ThreadPool(int threadSize){
		super(threadSize,threadSize, 0L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(),new Factory());
		setRejectedExecutionHandler(handler);
	}

    @Override
    protected synchronized void afterExecute(Runnable r, Throwable t) {
    	super.afterExecute(r, t);
        // Free slots are counted against 128: with 100 queued, take(28) is called, while an empty
        // queue gives 128 and no refill.
        int free = QUEUE_SIZE - getQueue().size();
        if (free > 0 && free < QUEUE_SIZE) {
            submit(handler.take(free));
        }
    }

    private void submit(Collection<Runnable> collection) {
        if (collection != null && collection.size() > 0) {
            for (Runnable runnable : collection) {
                submit(runnable);
            }
        }
    }

}
