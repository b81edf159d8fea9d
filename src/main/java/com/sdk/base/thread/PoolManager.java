/*
 * Central static entry point for running SDK work off and on the main thread. Every lazy accessor
 * is synchronized on the class, so concurrent first calls still build only one executor or
 * Handler. All pools except io are wrapped in Pool, which maps each Future to its runnable so the
 * *Remove methods can cancel every unfinished run of a given runnable. Main-thread work goes
 * through a single Handler, which is why removeUi and clearUi reach exactly what was posted here.
 */
package com.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

import com.sdk.base.thread.pool.CPUThreadPool;
import com.sdk.base.thread.pool.Factory;
import com.sdk.base.thread.pool.IOThreadPool;
import com.sdk.base.thread.pool.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared executors, each created on first use: io (IOThreadPool), shortTime
 * (CPUThreadPool), longTime (ThreadPool), single (one thread), scheduled, and a Handler on the
 * main looper (always posts, even from the main thread). Delays and periods are in milliseconds.
 */
public class PoolManager {

    /**
     * io is held as a bare executor and its submissions are not tracked, so there is no remove for
     * io work.
     */
    private static ThreadPoolExecutor io;
    private static Pool shortTime;
    private static Pool longTime;
    private static Pool single;
    private static Pool scheduled;
    private static Handler ui;

    public static synchronized Future io(Runnable runnable) {
        if (io == null) {
            io = new IOThreadPool();
        }
        return io.submit(runnable);
    }

    private static synchronized Pool shortTime() {
        if (shortTime == null) {
            shortTime = new Pool(new CPUThreadPool());
        }
        return shortTime;
    }

    private static synchronized Pool longTime() {
        if (longTime == null) {
            longTime = new Pool(new ThreadPool());
        }
        return longTime;
    }

    private static synchronized Pool single() {
        if (single == null) {
            single = new Pool(new ThreadPool(1));
        }
        return single;
    }

    private static synchronized Pool scheduled() {
        if (scheduled == null) {
            ScheduledThreadPoolExecutor executor =
                    new ScheduledThreadPoolExecutor(ThreadConstant.CORE_POOL_SIZE, new Factory());
            // Cancelled tasks leave the queue at once instead of waiting there until their delay
            // expires.
            executor.setRemoveOnCancelPolicy(true);
            scheduled = new Pool(executor);
        }
        return scheduled;
    }

    private static synchronized Handler ui() {
        if (ui == null || ui.getLooper() != Looper.getMainLooper()) {
            ui = new Handler(Looper.getMainLooper());
        }
        return ui;
    }

    public static Future shortTime(Runnable runnable) {
        return shortTime().submit(runnable);
    }

    public static List<Future> shortTime(Collection<Runnable> runnables) {
        return shortTime().submit(runnables);
    }

    public static void shortTimeRemove(Runnable runnable) {
        shortTime().remove(runnable);
    }

    public static void shortTimeRemove(Collection<Runnable> runnables) {
        shortTime().remove(runnables);
    }

    public static Future longTime(Runnable runnable) {
        return longTime().submit(runnable);
    }

    public static List<Future> longTime(Collection<Runnable> runnables) {
        return longTime().submit(runnables);
    }

    public static void longTimeRemove(Runnable runnable) {
        longTime().remove(runnable);
    }

    public static void longTimeRemove(Collection<Runnable> runnables) {
        longTime().remove(runnables);
    }

    public static Future single(Runnable runnable) {
        return single().submit(runnable);
    }

    public static void singleRemove(Runnable runnable) {
        single().remove(runnable);
    }

    /**
     * Runs at a fixed rate every period after delay; a period of 0 or less runs once after delay.
     */
    public static Future scheduled(Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period, true);
    }

    /**
     * Like scheduled, but period is the pause between the end of one run and the next start.
     */
    public static Future scheduledEnd(Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period, false);
    }

    private static Future schedule(Runnable runnable, long delay, long period, boolean fixedRate) {
        Pool pool = scheduled();
        // The cast holds because scheduled() only ever wraps a ScheduledThreadPoolExecutor.
        ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) pool.executor;
        TimeUnit ms = TimeUnit.MILLISECONDS;
        Future future;
        // scheduled(r, 500, 0) runs once after 500 ms. scheduled(r, 0, 1000) starts at 0, 1000,
        // 2000 and so on. For scheduledEnd(r, 0, 1000) with a 300 ms run, the starts are 0, 1300,
        // 2600.
        if (period <= 0) {
            future = executor.schedule(runnable, delay, ms);
        } else if (fixedRate) {
            future = executor.scheduleAtFixedRate(runnable, delay, period, ms);
        } else {
            future = executor.scheduleWithFixedDelay(runnable, delay, period, ms);
        }
        // Tracked like plain submissions so scheduledRemove can cancel it. A periodic Future stays
        // undone until it is cancelled or a run throws, so it stays tracked until then.
        return pool.track(future, runnable);
    }

    public static void scheduledRemove(Runnable runnable) {
        scheduled().remove(runnable);
    }

    public static void scheduledRemove(Collection<Runnable> runnables) {
        scheduled().remove(runnables);
    }

    public static void runUiThread(Runnable runnable) {
        ui().post(runnable);
    }

    public static void runUiThread(Collection<Runnable> runnables) {
        for (Runnable runnable : runnables) {
            runUiThread(runnable);
        }
    }

    public static void runUiThread(Runnable runnable, long delay) {
        ui().postDelayed(runnable, delay);
    }

    public static void runUiThread(Collection<Runnable> runnables, long delay) {
        for (Runnable runnable : runnables) {
            runUiThread(runnable, delay);
        }
    }

    /**
     * time is on the SystemClock.uptimeMillis() clock.
     */
    public static void runUiThreadAtTime(Runnable runnable, long time) {
        ui().postAtTime(runnable, time);
    }

    public static void runUiThreadAtTime(Collection<Runnable> runnables, long time) {
        for (Runnable runnable : runnables) {
            runUiThreadAtTime(runnable, time);
        }
    }

    public static void removeUi(Runnable runnable) {
        ui().removeCallbacks(runnable);
    }

    public static void removeUi(Collection<Runnable> runnables) {
        for (Runnable runnable : runnables) {
            removeUi(runnable);
        }
    }

    /**
     * Drops everything still queued on the main thread through this class.
     */
    public static void clearUi() {
        // A null token makes the Handler remove all of its callbacks and messages, whatever token
        // they were posted with.
        ui().removeCallbacksAndMessages(null);
    }

    /**
     * An executor plus its unfinished work, so remove can find the runs of a runnable.
     */
    private static final class Pool {

        final ThreadPoolExecutor executor;
        /**
         * Finished entries are only pruned on the next track, so remove may still see done
         * futures. Calling cancel on those has no effect.
         */
        private final Map<Future, Runnable> tasks = new HashMap<>();

        Pool(ThreadPoolExecutor executor) {
            this.executor = executor;
        }

        Future submit(Runnable runnable) {
            return track(executor.submit(runnable), runnable);
        }

        List<Future> submit(Collection<Runnable> runnables) {
            List<Future> futures = new ArrayList<>();
            // A null collection yields an empty list instead of an exception.
            if (runnables != null) {
                for (Runnable runnable : runnables) {
                    futures.add(submit(runnable));
                }
            }
            return futures;
        }

        synchronized Future track(Future future, Runnable runnable) {
            // Pruning on each track stops the map from growing with every finished submission, at
            // the cost of a full scan per submit.
            tasks.keySet().removeIf(Future::isDone);
            tasks.put(future, runnable);
            return future;
        }

        /**
         * Cancels the unfinished runs of runnable: queued ones never start and periodic ones stop
         * repeating; one already running goes on to its end.
         */
        void remove(Runnable runnable) {
            // Holding the Pool lock while scanning keeps track from changing the map
            // mid-iteration. purge runs after the lock is released.
            synchronized (this) {
                for (Map.Entry<Future, Runnable> entry : tasks.entrySet()) {
                    // Compared by identity, so the same Runnable instance that was submitted must
                    // be passed. An equal but different object cancels nothing.
                    if (entry.getValue() == runnable) {
                        // With false, an execution already in progress is not interrupted; only
                        // later or queued runs are prevented.
                        entry.getKey().cancel(false);
                    }
                }
            }
            // Removes the cancelled tasks from the executor's work queue right away. Their futures
            // count as done and leave tasks at the next track.
            executor.purge();
        }

        void remove(Collection<Runnable> runnables) {
            if (runnables != null) {
                for (Runnable runnable : runnables) {
                    remove(runnable);
                }
            }
        }
    }
}
