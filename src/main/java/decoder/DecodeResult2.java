/*
 * Carries one decode outcome: the decoded object, the grey image Mat, and the processed crop.
 */
package decoder;

import org.opencv.core.Mat;

public class DecodeResult2 {

    public Object decoded;

    public Mat image;

    public Mat processed;

    public DecodeResult2(){

    }

    public DecodeResult2(Object decoded, Mat image, Mat processed) {
        this.decoded = decoded;
        this.image = image;
        this.processed = processed;
    }
}
