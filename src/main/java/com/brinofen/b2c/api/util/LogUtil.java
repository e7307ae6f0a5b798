/*
 * Appends timestamped lines to a daily text file under external storage, and only while the public
 * debug flag is true. writer checks the flag. logWriter then has init make sure the folder and
 * file exist, opens the file in append mode and writes one line. Any IOException is printed and
 * swallowed.
 */
package com.brinofen.b2c.api.util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class LogUtil {

 public static boolean debug=false;
 
 private  static  String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/iposIntegrate/Log";
 /**
  * The date is taken once, when the class loads, so a process still running after midnight keeps
  * writing to the earlier day's file.
  */
 private  static String date = new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
  private  static String logFilePath = logPath+"/log"+date+".txt";

 /**
  * Synchronized, so concurrent calls write their lines one after another. Returns false when the
  * file cannot be created or written.
  */
 private static synchronized boolean logWriter(String log) {
	  boolean result=false;
	  String sysTime = new SimpleDateFormat("yyMMdd:HH:mm").format(System.currentTimeMillis());
	  FileOutputStream out=null;
	  if (init()) {	   
		  StringBuffer str = new StringBuffer();
		   str.append(sysTime).append("时发生:").append(log).append(System.getProperty("line.separator"));
		  try {
			  out = openLogOutputStream(logFilePath);		   
			  out.write(str.toString().getBytes()); 		
			  result=true;
		  } catch (IOException e) { 		
			  e.printStackTrace();
			  result=false;
		  } finally {
			  if(out!=null) {
				  try {
					  out.close();
				  } catch (IOException e) {
					  result=false;
					  e.printStackTrace();
				  }
			  }
		  }
	  }
	  return result;
 }
 public static void writer(String log) {
	 // The result of logWriter is discarded, so callers never learn that a write failed.
	 if(debug)logWriter(log);
 }

 private static boolean init(){
  boolean result=false;
  File fPath  = new File(logPath);
  if(!fPath.exists()){
   fPath.mkdirs();
  }
  File file=new File(logFilePath);
  try {
   if(!file.exists()){
    file.createNewFile();
   }
   result=true;
  } catch (IOException e) {
   result=false;
   e.printStackTrace();
  }
  return result;
 }
 private static FileOutputStream openLogOutputStream(String file) throws FileNotFoundException {
     return new FileOutputStream(file, true);
 }

}
