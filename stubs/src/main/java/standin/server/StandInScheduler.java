// Stand-in for a Paper server's scheduler: a task runs when the server has been ticked past its delay.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long due;
        private boolean cancelled;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(runnable, tick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    /** Moves the server on by that many ticks (20 a second), running each task as it falls due. */
    void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= tick) {
                    tasks.remove(task);
                    if (!task.cancelled)
                        task.runnable.run();
                }
            }
        }
    }
}
