package unnamed;

/** Handed in by the caller. */
public interface Scheduler {
}
