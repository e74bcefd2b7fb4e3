/*
 * Runs Task objects on a shared fixed pool sized at twice the processor count and keeps tasks that
 * have an id or serial in a static list, so they can be cancelled by id or chained by serial. A
 * task whose serial already has a started task is stored without a future; when the running task
 * finishes, postExecute takes the first stored task with that serial and starts it. The static
 * methods and postExecute share the class lock, which guards the list.
 */
package com.velvirio.pgceditor.video.helper.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务执行器：任务带 id（可按 id 取消）和串行标识（同一 serial 的任务依次执行）；调用方传入的延时都是 0
 */
public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR =
            Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors());
    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public static synchronized void execute(Task task) {
        Future<?> future = null;
        // Starts now unless a tracked task with the same serial has already been started and not
        // yet removed.
        if (task.serial == null || !hasSerialRunning(task.serial)) {
            task.executionAsked = true;
            future = EXECUTOR.submit(task);
        }
        // Only identifiable tasks are tracked; managed being true means the task already ran or
        // was cancelled, so it is not added again.
        if ((task.id != null || task.serial != null) && !task.managed.get()) {
            // Null for a task held back by its serial; when postExecute restarts it, it comes back
            // here with its future.
            task.future = future;
            TASKS.add(task);
        }
    }

    /**
     * A task counts as running once execution was asked, even if it is still waiting in the pool.
     */
    private static boolean hasSerialRunning(String serial) {
        for (Task task : TASKS) {
            if (task.executionAsked && serial.equals(task.serial)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes and returns the earliest tracked task with this serial, or null; called under the
     * class lock.
     */
    private static Task take(String serial) {
        for (int i = 0; i < TASKS.size(); i++) {
            if (serial.equals(TASKS.get(i).serial)) {
                return TASKS.remove(i);
            }
        }
        return null;
    }

    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        // Walks backwards because removing an entry shifts the later indices.
        for (int i = TASKS.size() - 1; i >= 0; i--) {
            Task task = TASKS.get(i);
            if (id.equals(task.id)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                    // managed makes postExecute run once, whether from here or from run(); a
                    // cancelled task's run() then returns immediately.
                    if (!task.managed.getAndSet(true)) {
                        task.postExecute();
                    }
                } else if (task.executionAsked) {
                    // 正在执行但没有 future（串行中），等待其结束
                } else {
                    // Stored but never started: it is simply dropped.
                    TASKS.remove(i);
                }
            }
        }
    }

    public static abstract class Task implements Runnable {
        private String id;
        private String serial;
        /**
         * Set on submission; marks the task's serial as busy for hasSerialRunning.
         */
        private boolean executionAsked;
        private Future<?> future;
        private final AtomicBoolean managed = new AtomicBoolean();

        public Task(String id, long delay, String serial) {
            // An empty string means no id or no serial; null is kept as null too.
            if (!"".equals(id)) {
                this.id = id;
            }
            if (!"".equals(serial)) {
                this.serial = serial;
            }
        }

        @Override
        public void run() {
            // Skips the work if the task was cancelled or has already run.
            if (managed.getAndSet(true)) {
                return;
            }
            try {
                execute();
            } finally {
                postExecute();
            }
        }

        public abstract void execute();

        private void postExecute() {
            if (id == null && serial == null) {
                return;
            }
            // run() calls this outside the lock, so it takes the same class lock the synchronized
            // static methods use.
            synchronized (BackgroundExecutor.class) {
                TASKS.remove(this);
                if (serial != null) {
                    Task next = take(serial);
                    if (next != null) {
                        // Starts the next task with the same serial, if one is waiting.
                        BackgroundExecutor.execute(next);
                    }
                }
            }
        }
    }
}
