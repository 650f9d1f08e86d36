package continuation;

// Interface for frames of coroutine stacks
public interface CoroutineStackFrame {
    /**
     * Returns the calling frame, or null at the outermost frame.
     */
    CoroutineStackFrame getCallerFrame();

    StackTraceElement getStackTraceElement();
}
