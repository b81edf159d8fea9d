package com.sdk.base.thread.pool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps the tasks a pool rejected (unless it is shut down) so the pool can resubmit them later
 * through take.
 */
public class ExecutionHandler implements RejectedExecutionHandler {

    private final ArrayDeque<Runnable> rejected = new ArrayDeque<>();

    @Override
    public synchronized void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            rejected.add(r);
        }
    }

    /**
     * Hands back and forgets up to n of the kept tasks, oldest first.
     */
    public synchronized Collection<Runnable> take(int n) {
        List<Runnable> tasks = new ArrayList<>();
        while (tasks.size() < n && !rejected.isEmpty()) {
            tasks.add(rejected.poll());
        }
        return tasks;
    }
}
