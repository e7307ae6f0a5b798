/*
 * Draws QR grids from QRCoder onto Android bitmaps and can save a bitmap as a PNG. Each
 * AndroidQREncode overload asks CreateQrCode for a grid, scales it with enlarge, creates a bitmap
 * and paints the grid on it through the two-argument onDraw. That onDraw fills the canvas white
 * and draws a black 3-pixel square for each true cell. The last scaled grid stays in bEncoding,
 * where getbEncoding can read it.
 */
package com.veltato.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lorraro.barcode.generator.qrcode.QRCoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrEncode extends View {

	/**
	 * Holds the enlarged grid from the latest AndroidQREncode call; it is null before the first
	 * call.
	 */
	private boolean[][] bEncoding = null;
	
	public enum ErrorCorrect {
		L,M,Q,H
	}
	
	public enum PlatformSize {
		Big,Normal,Small
	}
	
	
	public QrEncode(Context context) {
		super(context);
	}
	/**
	 * 函数功能：将二维码图片转化成bitmap
	 * 输入参数：string strEncoding-二维码内容
	 * @return 生成的图片bitmap
	 */
	public Bitmap AndroidQREncode(String strEncoding)
	{
		// This overload always uses level Q, margin 5 and a threefold enlargement. The bitmap side
		// then multiplies the enlarged length by 3 again.
		int codeSide = 3;
		Bitmap tempBitmap=null;
		QRCoder mycode = new QRCoder();
		try
		{
			bEncoding = mycode.CreateQrCode(strEncoding, 0, "Q", 5);			
			if(bEncoding.length>0)
			{
				bEncoding = enlarge(bEncoding,codeSide);
				//对原数据进行放大
				int w=bEncoding.length*codeSide;
				int h=bEncoding.length*codeSide;
				tempBitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_4444);
				
				Canvas canvas=new Canvas(tempBitmap);
				onDraw(canvas,bEncoding);
				canvas.save(canvas.ALL_SAVE_FLAG);  
				canvas.restore();
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		return tempBitmap;
	}

	/**
	 * 函数功能：将二维码图片转化成bitmap
	 * 输入参数：string strEncoding-二维码内容
			     int codeVersion-未使用
			     ErrorCorrect error-二维码纠错级别,共L,M,Q,H四个级别
			     PlatformSize size-二维码尺寸，分Small，Normal，Big，按需使用即可
	 * @return 生成的图片bitmap
	 */
	public Bitmap AndroidQREncode(String strEncoding, int codeVersion,ErrorCorrect error,PlatformSize size){
		// Small keeps a 1x scale, Normal enlarges 3x and Big enlarges 5x. Any level other than L,
		// M or Q becomes H.
		int codeSide = 1;
		String err = "";
		if (error.equals(error.L)) {
			err = "L";
		}else if (error.equals(error.M)){
			err = "M";
		}else if (error.equals(error.Q)){
			err = "Q";
		}else {
			err = "H";
		}
		
		if (size.equals(size.Big)) {
			codeSide = 5;
		}else if (size.equals(size.Normal)) {
			codeSide = 3;
		}
		Log.i("MainActivity", "QREncode");
		Bitmap tempBitmap=null;
		QRCoder mycode = new QRCoder();
		try
		{
			bEncoding = mycode.CreateQrCode(strEncoding, 0, err, 5);
			bEncoding = enlarge(bEncoding, codeSide);
			// The bitmap side is length*3 to match the 3 px cells onDraw paints, plus its offset
			// of 12 on both sides so the code stays centred.
			int w=bEncoding.length*3+24;
			int h=bEncoding.length*3+24;
			tempBitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
			
			Canvas canvas=new Canvas(tempBitmap);
			onDraw(canvas,bEncoding);
			canvas.save(canvas.ALL_SAVE_FLAG);  
			canvas.restore();
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		
		return tempBitmap;
	}

  public boolean[][] getbEncoding(){
      return bEncoding;
  }
  
  /**
   * Reads the grid as bImage[x][y] and assumes it is square. A true cell at x 2, y 0 fills pixels
   * 18 to 21 across and 12 to 15 down, because the padding of 10 plus the 2 blank pixels shift
   * every cell by 12.
   */
  public void onDraw(Canvas canvas,boolean[][] bImage) {
      super.onDraw(canvas);
      canvas.drawColor(Color.WHITE);
      Paint paint =new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.BLACK);
      paint.setStrokeWidth(1);
      int intPadding = 10;//边界
      int CodeSideX1, CodeSideX2, CodeSideY1, CodeSideY2;
      int codeSide=3;
      for (int i=0; i<bImage.length; i++)
      {
          for(int j=0; j<bImage.length; j++)
          {
              if(bImage[j][i] == true)
              {
                  CodeSideX1 = j * codeSide+intPadding+2;//2为留出的空白
                  CodeSideY1 = i * codeSide+intPadding+2;
                  CodeSideX2 = CodeSideX1 + codeSide;
                  CodeSideY2 = CodeSideY1 + codeSide;
                  canvas.drawRect(new Rect(CodeSideX1,CodeSideY1,CodeSideX2,CodeSideY2), paint);
              }
          }
      }

  }
  /**
	 * 将图片放大codeSide×codeSide倍
	 */
	private boolean[][] enlarge(boolean[][] bImage,int codeSide){
		// Copies each cell into a codeSide-by-codeSide block. With codeSide 3, bTemp[i][j] reads
		// bImage[i/3][j/3], so rows 0 to 2 all come from source row 0, and a 35-cell grid becomes
		// 105 cells.
		boolean[][] bTemp = new boolean[bImage.length*codeSide][bImage[0].length*codeSide];
		for(int i=0; i<bImage.length*codeSide; i++)
		{
		    for(int j=0; j<bImage.length*codeSide; j++)
		    {
		    	if ( i/codeSide < bImage.length && j/codeSide < bImage.length)	{
		    		bTemp[i][j] = bImage[i/codeSide][j/codeSide];
		    	}
		    }
		}
		return bTemp;
	}
	 /**
	  * Writes the bitmap as a PNG at quality 100 to bitName.png in the external storage root. A
	  * failure to create the file is thrown to the caller, while failures during writing are only
	  * printed.
	  */
	 public  void  saveMyBitmap(String bitName,Bitmap mBitmap)
			    throws IOException  {
			  String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/";
			  File f = new File(sdCardDir + bitName + ".png");
			  f.createNewFile();   
			  try   {
			      FileOutputStream fOut = new FileOutputStream(f);
			      mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			      fOut.flush();
			      fOut.close();
			  }  catch  (IOException e)  {
			      e.printStackTrace();
			  }
			}

}
