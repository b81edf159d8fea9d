/*
 * A fixed-size executor: core and maximum threads both equal maxThread, 500 by default. The
 * queue's capacity is Integer.MAX_VALUE, so extra tasks wait in the queue instead of starting more
 * threads.
 */
package com.sdk.base.thread.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IOThreadPool extends ThreadPoolExecutor{

	private static final int MAX_THREAD = 500;

	private static final int QUEUE_SIZE = Integer.MAX_VALUE;

	public IOThreadPool(){
		this(MAX_THREAD);
	}

	public IOThreadPool(int maxThread){
		this(maxThread , QUEUE_SIZE);
	}

    private IOThreadPool(int maxThread ,int queueCapacity ) {
    	super(maxThread, maxThread, 0L, TimeUnit.SECONDS,
    			new LinkedBlockingQueue<Runnable>(queueCapacity));
    }

    @Override
    protected synchronized void afterExecute(Runnable r, Throwable t) {
    	super.afterExecute(r, t);
    }
}
