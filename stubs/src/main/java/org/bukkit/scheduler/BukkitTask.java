// Stand-in for Paper's API 1.20.4: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    boolean isCancelled();

    void cancel();
}
