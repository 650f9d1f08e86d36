package coroutines;

// Key of an Element in a CoroutineContext; keys are compared by identity
public interface Key {
}
