package com.caltavio;

import cmcc.gz.app.common.base.util.CryptoUtil;

public class SecretUtils {
	/**
	 * Null input and any exception from Des3Util both return an empty string; the exception is
	 * only printed.
	 */
	public static String EncyptDes3ECB(String content){
		String encstring = "";
		try
		{
			if( content == null )
			{
				encstring = "";
			}
			else
			{
				encstring =  Des3Util.des3EncodeECB(content) ;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return encstring;
	}

	/**
	 * Same contract as encryption: null input or a thrown exception yields an empty string.
	 */
	public static String DecyptDes3ECB( String content)
	{
		String decstring = "";
			try
			{
				if( content == null )
				{
					decstring = "";
				}
				else
				{
					decstring =  Des3Util.ees3DecodeECB(content) ;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return decstring;
	}

	/**
	 * Null gives an empty string; nothing is caught here, so CryptoUtil exceptions reach the
	 * caller.
	 */
	public static String EncyptRsa( String content)
	{
		if( content == null)
			return "";
		else
			return CryptoUtil.rsaEncrypt(content);

	}

	/**
	 * Decrypts with the CLIENT_RSA_PRIVATE key source.
	 */
	public static String DecyptRsa( String content)
	{
		if( content == null)
			return "";
		else
			return CryptoUtil.rsaDecrypt(CryptoUtil.KeySource.CLIENT_RSA_PRIVATE, content);
	}



	/**
	 * CBC variant; null or any exception returns an empty string.
	 */
	public static String EncyptDes3CBC( String content )
	{
		String encstring = "";
		try
		{
			if (content == null) {
				encstring = "";
			} else {
				encstring = Des3Util.des3EncodeCBC(content);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return encstring;
	}

	public static String DecyptDes3CBC(String content)
	{
		String decstring = "";
				try
				{
					if( content == null )
					{
						decstring = "";
					}
					else
					{
						decstring =  Des3Util.des3DecodeCBC(content) ;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			return decstring;
	}
}
