/*
 * A single method turns a width-by-height byte buffer into a decode result.
 */
package decoder;

public interface Decoder {

    public DecodeResult2 decode(byte[] cell, int width, int height);

}
