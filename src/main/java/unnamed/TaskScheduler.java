/*
 * Immutable holder for the five collaborators a scheduler is built from: the executor that runs
 * its work, a service registry, a work planner and two event storages, the second one named guard.
 */
package unnamed;

import java.util.concurrent.Executor;

/** The scheduler built by ShareHelper.get() from the five parts it is given. */
public final class TaskScheduler {
    public final Executor executor;
    public final ServiceRegistry registry;
    public final WorkPlanner planner;
    public final EventStorage eventStorage;
    public final EventStorage guard;

    public TaskScheduler(Executor executor, ServiceRegistry registry, WorkPlanner planner,
                         EventStorage eventStorage, EventStorage guard) {
        this.executor = executor;
        this.registry = registry;
        this.planner = planner;
        this.eventStorage = eventStorage;
        this.guard = guard;
    }
}
