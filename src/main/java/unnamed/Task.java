package unnamed;

/** An asynchronous operation; see TaskBase. */
public abstract class Task extends TaskBase {
}
