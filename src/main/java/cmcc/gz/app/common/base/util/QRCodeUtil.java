/*
 * Turns a text message into a black-and-white QR code bitmap. The caller picks a content kind: 1
 * puts a vCard header in front, 2 puts an http scheme in front, and any other kind returns null.
 * The resulting text is encoded by ZXing as UTF-8 into a bit matrix of the requested size. The
 * matrix is then copied pixel by pixel into an ARGB_8888 bitmap.
 */
package cmcc.gz.app.common.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    private static final int BUSINESSCARD=1;
    private static final int THEURL=2;
    public static Bitmap getQRCode(int internet_type,String message,int width,int height){
        Bitmap bitmap = null;
        // A null or empty message skips encoding, so the method returns null.
        if(message!=null&&!message.equals("")&&message.length()>=1){
            String type="";
            switch (internet_type) {
                case BUSINESSCARD:
                    type="BEGIN:VCARD\nVERSION:3.0\n";
                    break;
                case THEURL:
                    type="http://";
                    break;
                default:
                    return null;
            }
            if(!message.startsWith(type)&&!(internet_type==THEURL&&message.startsWith("https://"))){
                message=type+message;
            }

            try {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                hst.put(EncodeHintType.CHARACTER_SET,"utf-8");
                BitMatrix martix = new QRCodeWriter().encode(message, BarcodeFormat.QR_CODE, width, height, hst);
                // The buffer is row-major with index h*width+w, so the stride passed to setPixels
                // must be width.
                int[] pixels = new int[width*height];
                for(int h=0;h<height;h++){
                    for(int w=0;w<width;w++){
                        if(martix.get(w, h)){
                            pixels[h*width+w]=0xff000000;  //black color
                        }else{
                            pixels[h*width+w]=0xffffffff;  //white color
                        }
                    }
                }

                bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            } catch (WriterException e) {
                // If encoding fails, bitmap stays null, and the caller gets null just as for bad
                // input.
                e.printStackTrace();
            }

        }

        return bitmap;
    }
}
