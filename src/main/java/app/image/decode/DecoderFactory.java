/*
 * Builds a Decoder for the given data and request options, one per input.
 */
package app.image.decode;

public interface DecoderFactory {
    Decoder create(Object data, o.m_2 request);
}
