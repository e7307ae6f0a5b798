/*
 * Sends a POST request over HTTP or HTTPS and returns the whole response body as a byte array,
 * gunzipping it when the server marks it compressed. The post method opens the connection and sets
 * its headers and timeouts, streams the producer's body, then buffers the response. While the
 * request runs, a ConnObserver is attached to the caller's ConnObservable so another component can
 * abort it by disconnecting. Observer removal and disconnect happen in a finally block on every
 * path.
 */
package com.chinamobile.icloud.im.sync.util.http;

import android.content.Context;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.ConnObserver;
import com.chinamobile.icloud.im.sync.util.IcloudHostnameVerifier;
import com.chinamobile.icloud.im.sync.util.IcloudX509TrustManager;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class AspHttpClient {
	
	/**
	 * 60000 ms, which post applies to both the connect timeout and the read timeout.
	 */
	public static final  int HTTP_REQUEST_TIMEOUT_MS = 60000;
	public static final  int SO_TIMEOUT_MS = 120000;
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	
	/**
	 * Copies in 4096-byte chunks until read returns -1; it neither flushes nor closes either
	 * stream, so callers must flush before reading the destination.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
	
	/**
	 * Returns null instead of throwing when the URL cannot be parsed or opened; the exception is
	 * only printed.
	 */
	private static URLConnection getURLConnection(Context context, String url)
	{
		URL urlConn = null;
		URLConnection conn = null;
		try
		{
			//取得资源对象
			urlConn = new URL(url);
			//使用openConnection打开链接
			conn = urlConn.openConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return conn;
	}	

	/**
	 * Blocks until the full response is read; a null producer sends no body, and prop entries are
	 * added as extra request headers.
	 */
	public byte[] post(Context context, String url, ConnObservable observable, ContentProducer producer, boolean compress, HashMap<String,String> prop) throws IOException, java.lang.Exception{
		byte[] result = null;		
		HttpURLConnection client = null;
		
		if(url.startsWith("https"))
		{
			URL urlCtn = new URL(url); 
			HttpsURLConnection https = (HttpsURLConnection)urlCtn.openConnection(); 
			// Certificate and host checks for HTTPS depend entirely on IcloudX509TrustManager and
			// IcloudHostnameVerifier rather than platform defaults.
			TrustManager[] tm = {new IcloudX509TrustManager()};
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tm, new java.security.SecureRandom());
			SSLSocketFactory ssf = sslContext.getSocketFactory();
			https.setSSLSocketFactory(ssf);
			https.setHostnameVerifier(new IcloudHostnameVerifier());
			client = https;	
		}
		else
		{
			client = (HttpURLConnection)getURLConnection(context, url);
		}

		// A final alias is needed so the anonymous observer can capture the connection.
		final HttpURLConnection connection = client;
		ConnObserver connObs = null;
		try 
		{
			// Lets the observable abort the request by disconnecting on another thread
			connObs = new ConnObserver()
			{
				// Disconnects on a new thread so the notifying thread does not block on the
				// socket; the blocked post call then fails out of its I/O.
				public void connChange()
				{
					if(connection != null)
						new Thread(new Runnable(){
							public void run()
							{
								connection.disconnect();
							}
						}).start();
				}
			};
			client.setDoInput(true);
			client.setDoOutput(true);
			client.setRequestMethod("POST");   
			client.setRequestProperty("Connection", "Keep-Alive");   
			client.setRequestProperty("Charset", "GB2312");
			client.setRequestProperty("content-type", "text/html");
			// Caller properties are applied after the defaults, so a key such as content-type
			// replaces the default value.
			if(prop != null)
			{
				 for(String key : prop.keySet()) {   
						client.setRequestProperty(key,prop.get(key));
				}  
			}
			
			client.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS); 
			client.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);

			// Only announces gzip support through the Compress header; this method does not
			// compress the request body itself.
			if(compress)
			{
				client.setRequestProperty("Compress","gzip");
			}
			client.connect();

			// Attached only after connect succeeds, so an abort signalled earlier is not seen by
			// this request.
			observable.attach(connObs);
			
			OutputStream out = client.getOutputStream();
			
			InputStream in = null;
			OutputStream tmpos = null;
			try 
			{
				if(producer != null)
				{
					producer.writeTo(out);
					if(producer instanceof SyncContactJsonProducer){
						((SyncContactJsonProducer)producer).close();
					}
				}

				in = client.getInputStream();
				client.getResponseCode();

				boolean isgzip = false;
				// Only an exact, case-sensitive Compress: gzip response header triggers
				// decompression; Content-Encoding is not checked.
				String compresss = client.getHeaderField("Compress");
				if(compresss != null && compresss.equals("gzip"))
				{	
					isgzip = true;
					Log.e("ContactManager",  "Compress:" + compresss);
				}
				
				if(isgzip && in !=null)
				{
					GZIPInputStream gzipin = new GZIPInputStream(new BufferedInputStream(in));
					ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					tmpos = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
					copy(gzipin, tmpos);
					// Flushing first moves the last buffered bytes into dataStream before
					// toByteArray copies them.
					tmpos.flush();
					result = dataStream.toByteArray();
					gzipin.close();
				}
				else
				{
					ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					tmpos = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
					copy(in, tmpos);
					tmpos.flush();
					result = dataStream.toByteArray();
				}
			}
			finally
			{
				if(in != null) in.close();
				if(tmpos != null) tmpos.close();
				if(out != null) out.close();
			}
		}
		finally 
		{   
			if(connObs != null)  observable.detach(connObs);
			// Runs even when writing or reading throws, so the connection is always released.
			if(client != null)  client.disconnect();
		}
		return result;
	}
}
