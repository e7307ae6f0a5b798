/*
 * Decodes QR codes locally through QrcodeDecoderApi. A raw pixel buffer goes straight to the
 * library. A Bitmap is converted to RGB_565 bytes, decoded into a 1024-byte scratch buffer and
 * then unpacked. Unpacking reads a four-digit length header, picks UTF-8 or GBK, and rewrites the
 * text into the caller's buffer as a zero-padded byte count followed by the text bytes. The Bitmap
 * path returns 1 when text was written, otherwise 0.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.veltato.decoder.QrcodeDecoderApi;

import java.nio.ByteBuffer;

public class Qr_decoder {	
    private  Context context;
    
    public Qr_decoder(Context context)
    {
        this.context = context;
    }
	/**
	 * Calls the library with flag 1; only if that returns a negative value or throws does it retry
	 * once with flag 0. A non-negative first result is unpacked directly, with no retry even when
	 * unpacking fails. The row stride passed is the width.
	 */
	private  int DecodeRGB565Data(DecodeHolder value,byte[] buf)
	{
        int ret;
        byte[] out = new byte[1024];
		QrcodeDecoderApi api = new  QrcodeDecoderApi();
        try
        {
            // The first decode call passes flag 1; a negative result retries with 0.
            ret = api.decoderRgb565(value.width, value.height, value.width, 1, value.pixels, out);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            ret = -1;
        }	        
        if(ret>=0)
        {
            return decoder(value.bitmap,ret,out,1,buf);
        }
        if(ret<0)
        {
            try
            {
                ret = api.decoderRgb565(value.width, value.height, value.width, 0, value.pixels, out);
                // decoder ignores the retry result and parses the header in out directly.
                ret = decoder(value.bitmap,ret,out,1,buf);
                if(ret==1)
                {
                	return 1;	                	
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }	                
        }
        return 0;
    }

	/**
	 * Reads a decimal length from the first four bytes of bitmapbuf (0012 means 12 bytes) and
	 * decodes that many bytes from offset 4. It then writes the prefix and text into buf the same
	 * way Qr_codec.qr_CodeValidate does. Returns 0 when the text's byte count exceeds buf.length
	 * or an exception occurs, such as a non-numeric header.
	 */
	private  int decoder( Bitmap temp, int resu,byte[] bitmapbuf, int bitmapty,byte[] buf)
	{
    	// 返回文字内容
    	int reslen=0;
		try {
			String sts=null;
			reslen = Integer.parseInt(new String(bitmapbuf, 0, 4));
			// 判断是GBK还是UTF-8
			boolean the = Function.BytesIsUTF8(bitmapbuf);
			if(the)
			{
				sts = new String(bitmapbuf, 4, reslen,"UTF-8");
			}
			else
				sts = new String(bitmapbuf, 4, reslen,"GBK");
			String bufsize = String.valueOf(buf.length);    
       		// The byte count uses the platform default charset, not necessarily the charset the
       		// text was read in.
       		int codsize   = sts.getBytes().length;                        
       		if(codsize<=Integer.parseInt(bufsize))                                                             
       		{   
       		        String resstr="";
       		        // 结果长度
       		        for (int i = 0; i <bufsize.getBytes().length-String.valueOf(codsize).getBytes().length; i++) {
   													
   					resstr+=String.valueOf("0");
       		       } 
   			        resstr=resstr+String.valueOf(codsize);
   			      // 将结果长度填入返回结果缓冲区
       		       for (int i = 0; i <resstr.getBytes().length; i++) {
						
															buf[i]=resstr.getBytes()[i];
       		       }  
       		        // 填入结果
       		     byte[] bytes1=sts.getBytes();
       		     for (int i = 0; i <bytes1.length; i++) {
					 if(buf.length>(resstr.getBytes().length+i))
					{
							buf[resstr.getBytes().length+i]=bytes1[i];
					}
					else
				 {
					 break;
				 }                                                
       			} 
       		    return 1;
       		}                  
		} catch (Exception e) {
			e.printStackTrace();
		}
        return 0;
	}

	/**
	 * 本地智能扫描，获得扫描来的信息。
	 * 
	 * @param width, 输入， 图片宽度。
	 * @param height，输入，图片高度。
	 * @param bitmaptype， 输入，图片格式。
	 * @param bitmapbuf，输入，图像缓冲区。
	 * @param buf，  输出, 运算结果，开始4个byte数字表示后面文字的长度,后面跟着文字。
	 * @return       结果0表示成功，其他表示错误码。
	 */
	public   int qr_decode(int width, int height,  int bitmaptype,byte[] bitmapbuf, byte[] buf)
	{
		// Returns the library's code unchanged, without the unpacking the Bitmap path does.
		QrcodeDecoderApi decoderApi=new QrcodeDecoderApi();
		int resu = decoderApi.decoder(width, height, bitmaptype, bitmapbuf, buf);
		return resu;
	}
	public   int qr_decode(Bitmap temp, byte[] buf)
	{
        int resu =0;
        // A null bitmap returns 0 without calling the library.
        if(temp!=null)
        {
        	DecodeHolder holder=getRGB565(temp);
        	resu=DecodeRGB565Data(holder,buf);
        }  
        return resu;
	}
	private DecodeHolder getRGB565(Bitmap temp)
    {
        DecodeHolder holder=null;
        if(temp!=null)
        {
            // RGB_565 takes 2 bytes per pixel, so a 640x480 bitmap needs a 614400-byte buffer; the
            // converted copy is kept in the holder.
            Bitmap bmp=temp.copy(Bitmap.Config.RGB_565,false);
            ByteBuffer buffer= ByteBuffer.allocate(bmp.getWidth()*bmp.getHeight()*2);
            bmp.copyPixelsToBuffer(buffer);
            holder=new DecodeHolder(this);
            holder.pixels = buffer.array();
            holder.width = bmp.getWidth();
            holder.height = bmp.getHeight();
            holder.bitmap = bmp;
        }
        return holder;
    }

	/**
	 * Carries the RGB_565 pixels and the size from getRGB565 to DecodeRGB565Data.
	 */
	static class DecodeHolder {
	    public Bitmap bitmap;
	    public int height;
	    public byte[] pixels;
	    public int width;
	    final Qr_decoder owner;

	    DecodeHolder(Qr_decoder qr_decoder) {
	        this.owner = qr_decoder;
	    }
	}
}
