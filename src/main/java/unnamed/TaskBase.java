package unnamed;

import java.util.concurrent.Executor;

/**
 * Base type of an asynchronous operation.
 */
public abstract class TaskBase {

    /**
     * Returns true if this task has completed execution.
     */
    public abstract boolean isComplete();

    /**
     * Returns true if this task completed successfully.
     */
    public abstract boolean isSuccessful();

    /**
     * Returns the result of this {@code Task}.
     */
    public abstract Object getResult();

    /**
     * Returns the result of this {@code Task}.
     */
    public abstract Object getResult(Class type);

    /**
     * Returns the {@link Exception} that caused this task to fail, if any.
     */
    public abstract Exception getException();

    /**
     * Adds a listener that will be called on {@code executor} if the {@code Task} completes
     * successfully.
     */
    public abstract Task addOnSuccessListener(Executor
            executor, OnSuccessListener listener);

    /**
     * Adds a listener that will be called on {@code executor} if the {@code Task} fails.
     */
    public abstract Task addOnFailureListener(Executor
            executor, OnFailureCallback listener);

    /**
     * Adds a listener that will be called when the {@code Task} completes.
     */
    public abstract Task addOnCompleteListener(OnCompleteListener
            listener);

    /**
     * Adds a listener that will be called on {@code executor} if the {@code Task} is canceled.
     */
    public abstract Task addOnCanceledListener(Executor executor,
            OnCanceledListener listener);

    /**
     * Adds a continuation that will be run on {@code executor}.
     */
    public abstract Task continueWith(Executor executor, Continuation continuation);

    /**
     * Adds a continuation that is run with this task's success.
     */
    public abstract Task onSuccessTask(SuccessContinuation continuation);
}
