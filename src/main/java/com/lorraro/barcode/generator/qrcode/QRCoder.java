/*
 * Turns text and an error-correction letter into a square grid of dark (true) and light QR
 * modules, and asks QrEncoder for the version a text would need. Both methods map the letter to
 * two bit values in a QrConfig, which they pass to the static QrEncoder methods. CreateQrCode
 * reuses the codeData field, so each call on one instance overwrites it.
 */
package com.lorraro.barcode.generator.qrcode;

public class QRCoder {
	private QrEncoder			encoder		= new QrEncoder();
	private QrCodeData	codeData	= new QrCodeData();
	
  public final boolean[][] CreateQrCode(String strData, int version, String errCorrectionLevel, int pixelSize)
  {
     boolean bImage[][] = null;
     QrConfig qrConfig = null;
     int eclevel_bit = 0;
     int typenumer_bit = 0;
     // Null or empty data, a null level, or any letter other than L, M, Q or H returns null. An
     // empty level means M, and case and outer spaces are ignored.
     if (strData == null || strData.isEmpty())
        return null;
     if (errCorrectionLevel == null)
        return null;
     if (errCorrectionLevel.isEmpty())
        errCorrectionLevel = "M";
     errCorrectionLevel = errCorrectionLevel.toUpperCase();
     errCorrectionLevel = errCorrectionLevel.trim();
     // eclevel_bit is the two-bit level indicator from the QR format information (L=01, M=00,
     // Q=11, H=10). typenumer_bit numbers the levels 0 to 3, from L to H.
     if (errCorrectionLevel.equals("L"))
     {
        eclevel_bit = 1;
        typenumer_bit = 0;
     }
     else if (errCorrectionLevel.equals("M"))
     {
        eclevel_bit = 0;
        typenumer_bit = 1;
     }
     else if (errCorrectionLevel.equals("Q"))
     {
        eclevel_bit = 3;
        typenumer_bit = 2;
     }
     else if (errCorrectionLevel.equals("H"))
     {
        eclevel_bit = 2;
        typenumer_bit = 3;
     }
     else
     {
        return null;
     }
     qrConfig = new QrConfig(typenumer_bit, eclevel_bit, errCorrectionLevel);
     try
     {
        QrEncoder.encode(strData, version, qrConfig, pixelSize, codeData);
     }
     catch(Exception exp)
     {
     	exp.printStackTrace();
     }
     // The side is the encoded size plus pixelSize on each edge, so a size of 25 with pixelSize 5
     // gives 35. A matrix value of 1 becomes true and any other value becomes false.
     int imgsize = codeData.getSize() + pixelSize*2;
     bImage = new boolean[imgsize][imgsize];
     BitMatrix bitMatrix = codeData.getMatrix();
     for (int row = 0; row < imgsize; ++row) {
  	    for (int col = 0; col < imgsize; ++col) {
  	    	if(bitMatrix.get(row,col) == 1){
  	    		bImage[row][col] =  true;
  	    	}else{
  	    		bImage[row][col] =  false;
  	    	}
  	    }
     }
     return bImage;
  }
  
  /**
   * 
   * @param strData
   *          要编码的数据
   * @param iEccLevel
   *          纠错等级，L,M,Q,H
   * @return 
   * 返回 -1 表示输入参数错误或计算失败
   */
  public final int calcVersion(String strData, String iEccLevel)
  {
     QrConfig qrConfig = null;
     int eclevel_bit = 0;
     int typenumer_bit = 0;

     int code = 0;
     String err = iEccLevel;
     // This method does not upper-case the letter, so a lowercase letter returns -1.
     err = err.trim();
     if (err.equals("L"))
     {
        eclevel_bit = 1;
        typenumer_bit = 0;
     }
     else if (err.equals("M"))
     {
        eclevel_bit = 0;
        typenumer_bit = 1;
     }
     else if (err.equals("Q"))
     {
        eclevel_bit = 3;
        typenumer_bit = 2;
     }
     else if (err.equals("H"))
     {
        eclevel_bit = 2;
        typenumer_bit = 3;
     }
     else
     {
        return -1;
     }
     qrConfig = new QrConfig(typenumer_bit, eclevel_bit, err);
     try {
    	 code = QrEncoder.getVersion(strData,qrConfig);
     }catch (Exception e) {
       	 e.printStackTrace();
       	 code = -1;
     }
     
     return code;
  }
  
}
