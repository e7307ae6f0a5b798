package com.zentezo.strangecallssdk.util;

public class StringCodec {
	// Wraps the Base64 of the input in a fixed prefix and suffix, then Base64-encodes the result
	public static String encode(String raw){
		String encrypt =
				"phonemark"+
				new String(android.util.Base64.encode(raw.getBytes(), android.util.Base64.DEFAULT))
				+"sdk";
		return new String(android.util.Base64.encode(encrypt.getBytes(), android.util.Base64.DEFAULT));
	}
	
	public static String decode(String encrypt){
		String output=new String(android.util.Base64.decode(encrypt.getBytes(), android.util.Base64.DEFAULT));
		output = output.substring(9, output.length()-3);
		return new String(android.util.Base64.decode(output.getBytes(), android.util.Base64.DEFAULT));
	}
}
