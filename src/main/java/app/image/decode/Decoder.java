/*
 * Contract for turning one input into a decoded result inside a coroutine.
 */
package app.image.decode;

public interface Decoder {
    Object decode(kotlin.coroutines.Continuation continuation);
}
