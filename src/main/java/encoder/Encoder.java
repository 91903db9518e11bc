package encoder;

/**
 * Encodes the text of an EncoderState in one mode, from its position on.
 */
public interface Encoder {
    void encode(EncoderState state);
}
