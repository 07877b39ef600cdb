/*
 * Checks TaskExecutor's named queues on the plain JVM. Tasks submitted to one queue run in
 * submission order on a worker thread named "task-" plus the queue name, and a queue created with
 * two workers runs two tasks at the same time.
 */
package com.bravovio.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {
    static class RecordingTask extends BackgroundTask {
        /**
         * The log is shared by every task and written from worker threads, so callers pass in a
         * thread-safe list.
         */
        final List<String> log;
        final String name;
        final CountDownLatch done;

        RecordingTask(List<String> log, String name, CountDownLatch done) {
            this.log = log;
            this.name = name;
            this.done = done;
        }

        @Override
        protected void doInBackground() {
            // Logging the thread name with the task name lets one assertion check both the order
            // and which worker ran the task.
            log.add(name + "@" + Thread.currentThread().getName());
            done.countDown();
        }
    }

    @Test
    public void queuedTasksRunInOrderOnTheQueuesWorker() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        RecordingTask first = new RecordingTask(log, "a", done);
        // No createQueue call comes before this, yet the assertion below expects the tasks to run
        // on a worker named "task-orders".
        TaskExecutor.submit("orders", first);
        TaskExecutor.submit("orders", new RecordingTask(log, "b", done));
        TaskExecutor.submit("orders", new RecordingTask(log, "c", done));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a@task-orders", "b@task-orders", "c@task-orders"), log);
        // Two different tasks return unequal values from execute().
        assertNotEquals(first.execute(), new RecordingTask(log, "d", done).execute());
    }

    @Test
    public void aQueueRunsAsManyTasksAtOnceAsItHasWorkers() throws Exception {
        TaskExecutor.createQueue("pair", 2);
        CountDownLatch bothStarted = new CountDownLatch(2);
        CountDownLatch finished = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            TaskExecutor.submit("pair", new BackgroundTask() {
                @Override
                protected void doInBackground() {
                    bothStarted.countDown();
                    try {
                        // Each task waits until both have started. With only one worker the second
                        // task could not start, the wait would time out, and finished would never
                        // reach zero.
                        if (bothStarted.await(5, TimeUnit.SECONDS)) {
                            finished.countDown();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        assertTrue(finished.await(5, TimeUnit.SECONDS));
    }
}
