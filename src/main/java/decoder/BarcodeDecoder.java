/*
 * Decodes barcodes from an 8-bit grey buffer by trying several strategies in turn and stopping at
 * the first one that returns a Result. decode runs ZXing on the full frame, then ZBar on the full
 * frame. It then has CellDecoder preprocess and deskew a region, and retries ZXing and, if
 * allowed, ZBar on that crop. The setters switch the full-frame ZXing pass and both ZBar passes,
 * and ZXing hints come from the instance map or the shared defaults. decodeBitmap converts an ARGB
 * bitmap with rgbToYuv420 and calls decode with TRY_HARDER temporarily added to those hints.
 */
package decoder;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvoro.android.bscan.core.detection.CellDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import config.DecodeHints;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import log.ErrorLog;
import log.Logger;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class BarcodeDecoder implements Decoder {

    private final MultiFormatReader reader;
    /**
     * When null, getHints falls back to DecodeHints.defaultHints.
     */
    private HashMap<DecodeHintType,Object> hints = null;
    /**
     * Gates the full-frame ZBar pass.
     */
    private boolean zbarEnabled = true;
    /**
     * Gates the ZBar retry on the deskewed crop, which runs only after ZXing fails there.
     */
    private boolean zbarSmallEnabled = true;
    /**
     * Gates only the full-frame ZXing pass; the deskewed crop is always tried with ZXing.
     */
    private boolean zxingEnabled = true;
    /**
     * A single scanner is reused by every decodeZbar call, which reads its results right after
     * each scan.
     */
    private ImageScanner scanner;


    public BarcodeDecoder() {
        this.reader = new MultiFormatReader();
        scanner = new ImageScanner();
        scanner.setConfig(0, 0, 0);

        // CODE128 is switched on here; decodeZbar labels every non-QR symbol as CODE_128.
        scanner.setConfig(Symbol.CODE128, 0, 1);
    }

    /**
     * Returns the shared DecodeHints.defaultHints map itself when no instance hints are set, so
     * in-place changes to the returned map reach every decoder that uses the defaults.
     */
    private HashMap<DecodeHintType, Object> getHints(){

        if (this.hints != null){
            return this.hints;
        }

        return DecodeHints.defaultHints;
    }

   /**
    * Converts row-major packed pixels into a full-size luma plane followed by one U/V pair per 2x2
    * block. Y is clamped to 16..255 and U/V to 0..255; each pixel of a block writes the same pair,
    * so the last one written wins. The pixel array must hold at least width*height ints.
    */
   public static byte[] rgbToYuv420(int[] argb8888, int mWidth, int mHeight) {
        int ySize = mWidth * mHeight;
        // Output is a width*height Y plane followed by room for the U/V pairs (width*height/2
        // bytes when both sides are even); for example, 4x2 pixels give 12 bytes.
        byte[] yuv = new byte[ySize + ((mHeight + 1) >> 1) * (mWidth + (mWidth & 1))];
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < mHeight; j++) {
            for (int i = 0; i < mWidth; i++) {
                // the low byte is taken as the red channel
                R = (argb8888[index] & 0xff);
                G = (argb8888[index] & 0xff00) >> 8;
                B = (argb8888[index] & 0xff0000) >> 16;

                // well known RGB to YUV algorithm
                Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;
                U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;
                V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;

                // a plane of Y followed by interleaved U/V pairs, each sampled every other
                //    pixel AND every other scanline.
                yuv[index] = (byte) ((Y < 16) ? 16 : ((Y > 255) ? 255 : Y));
                // The chroma rows for each row pair are mWidth bytes apart and i&~1 picks the even
                // column; for width 4 and height 2, pixel (3,1) writes U at 0*4+8+2=10 and V at
                // 11.
                int posUV = (j >> 1) * mWidth + ySize + (i & ~1);
                yuv[posUV] = (byte) (U < 0 ? 0 : ((U > 255) ? 255 : U));
                yuv[posUV + 1] = (byte) (V < 0 ? 0 : ((V > 255) ? 255 : V));
                index++;
            }
        }
        return yuv;
    }

    /**
     * Binarizes with HybridBinarizer and runs the multi-format reader with the current hints;
     * returns null when nothing is found (ReaderException) or on any other exception, which is
     * logged.
     */
    private Result decodeLuminance(LuminanceSource source){
        try {

            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));

            return this.reader.decode(image, getHints());

        } catch (ReaderException ignored) {
        } catch (Exception ex){
            Logger.error("BDecoder", "decode error:" + ex.getMessage());
        }

        return null;
    }

    /**
     * Scans the bytes as a GREY image of the given size and turns only the first reported symbol
     * into a Result with no result points and the input bytes as raw bytes. Returns null when
     * scanImage returns 0 or no symbol is reported.
     */
    private Result decodeZbar(ImageScanner scanner,byte[] image,int imgWidth,int imgHeight ){
        Image barcode = new Image(imgWidth,imgHeight, "GREY");
        barcode.setData(image);
        int result = scanner.scanImage(barcode);

        // The image is freed right after scanning; the symbols below are read from the scanner.
        barcode.destroy();

        if (result == 0){
            return null;
        }

        SymbolSet syms = scanner.getResults();
        for (Symbol sym : syms){

            String symData = sym.getData();

            Log.d("zbar","bounds: "+ Arrays.toString( sym.getBounds()));

            ResultPoint[] resultPoints = new ResultPoint[0];

            // Only two formats are reported: QR stays QR_CODE and every other symbol type becomes
            // CODE_128.
            BarcodeFormat format = (sym.getType() != Symbol.QRCODE) ? BarcodeFormat.CODE_128 : BarcodeFormat.QR_CODE;

            return  new Result(symData,image,resultPoints, format);
        }

        return null;
    }

    public void setZbarEnabled(boolean enabled) {
        this.zbarEnabled = enabled;
    }

    public void setZxingEnabled(boolean enabled) {
        this.zxingEnabled = enabled;
    }

    public void setHints(HashMap<DecodeHintType, Object> hints) {
        this.hints = hints;
    }

    public void setZbarSmallEnabled(boolean zbarSmallEnabled) {
        this.zbarSmallEnabled = zbarSmallEnabled;
    }

    /**
     * Returns at the first stage that yields a Result. Outside the exception path result.image
     * holds the Mat built from cell, and result.processed is set only when deskewing succeeds. Any
     * exception is logged and answered with a new DecodeResult2 whose fields are all null. cell
     * must hold width*height row-major bytes.
     */
    @Override
    public DecodeResult2 decode(byte[] cell, int width, int height){

        DecodeResult2 result = new DecodeResult2();
        try {
            // One unsigned byte per pixel, height rows of width bytes.
            Mat mat = new Mat(height,width,CvType.CV_8UC1);
            mat.put(0,0 ,cell);

            result.image = mat;


            Date startDate = new Date();


            // 原始图片
            if(zxingEnabled) {
                // PlanarYUVLuminanceSource reads the first width*height bytes as luminance, so a
                // buffer from rgbToYuv420 can be passed directly.
                LuminanceSource luminanceSource = new PlanarYUVLuminanceSource(cell, width, height, 0, 0, width, height, false);
                Result decodeResult = decodeLuminance(luminanceSource);

                Logger.debug("BDecoder","zxing" + " full decode use:" + (new Date().getTime() - startDate.getTime()));
                if (decodeResult != null) {

                    result.decoded = decodeResult;
                    return result;
                }
            }

            if (zbarEnabled){
                Date zbarSmallStartDate = new Date();
                Result zbarResult = decodeZbar(scanner,cell,width,height);
                Logger.debug("BDecoder","zbar" + " full decode use:" + (new Date().getTime() - zbarSmallStartDate.getTime()));
                if (zbarResult != null){

                    result.decoded = zbarResult;
                    return result;
                }
            }


            // locate the code region and decode the cropped image
            Mat origin = mat.clone();

            // CellDecoder receives the working Mat and a separate clone of it.
            CellDecoder hough = new CellDecoder(mat,origin);
            hough.preprocess();
            hough.decode();

            // Only a successful deskew gives a crop to retry; otherwise decoded stays null and the
            // result carries just the image.
            if (hough.deskew()){

                Mat processed = hough.image;
                // Sized at one byte per pixel of the processed Mat.
                byte[] data = new byte[processed.width() * processed.height()];
                processed.get(0,0,data);

                result.processed = processed;

                LuminanceSource source = new PlanarYUVLuminanceSource(data,processed.width(),processed.height(),0,0,processed.width(),processed.height(),false);
                result.decoded = decodeLuminance(source);

                // A null from ZBar here also leaves decoded null.
                if(result.decoded == null && zbarSmallEnabled) {

                    Date zbarSmallStartDate = new Date();
                    Result zbarResult = decodeZbar(scanner, data, processed.width(), processed.height());
                    Logger.debug("BDecoder","zbar" + " small decode use:" + (new Date().getTime() - zbarSmallStartDate.getTime()));
                    result.decoded = zbarResult;
                }

                processed.release();
            }

            if (origin != null){
                origin.release();
            }

        } catch (Exception e) {

            ErrorLog.log("BDecoder","decodeCell error",e);

            return new DecodeResult2();
        }

        return result;
    }

    /**
     * Reads every pixel, converts them with rgbToYuv420 and passes the buffer to decode. If
     * TRY_HARDER is absent it is added only for this call and then removed; an existing entry is
     * left as it is. Returns the decoded Result, or null when nothing is found or any Throwable is
     * caught.
     */
    public Result decodeBitmap(Bitmap bitmap){

        try{

            Result result;
            Date startDate = new Date();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            Date progressDate0 = new Date();
            Logger.debug("BDecoder","decode bitmap getPixels use:" + (progressDate0.getTime() - startDate.getTime()));
            byte[] cell = rgbToYuv420(pixels,width,height);

            Date progressDate1 = new Date();
            Logger.debug("BDecoder","decode bitmap rgb2YCbCr420 use:" + (progressDate1.getTime() - progressDate0.getTime() )
            + " width:" + width
            + " height:" + height);

            if (!getHints().containsKey(DecodeHintType.TRY_HARDER)){
                // The map from getHints is changed in place; with no instance hints this is the
                // shared default map.
                getHints().put(DecodeHintType.TRY_HARDER,1);

                result = (Result) decode(cell,width,height).decoded;

                getHints().remove(DecodeHintType.TRY_HARDER);
            }
            else {
                result = (Result) decode(cell,width,height).decoded;
            }


            if (result == null){
                return null;
            }

            return  result;
        }
        catch (Throwable e) {
            Logger.error("BDecoder", "decode bitmap error:" + e.getMessage());
        }

        return null;
    }
}
