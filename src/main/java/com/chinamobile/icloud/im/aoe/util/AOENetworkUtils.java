/*
 * Sends HTTP GET and POST requests and returns the whole response body as one string, or null when
 * the URL is empty or any exception is thrown. Arguments come as varargs: params[0] is the URL,
 * params[1] an optional request body and params[2] an optional single "name=value" header. Each
 * method opens a connection, sets 60-second connect and read timeouts, reads the response through
 * copy into an in-memory buffer, and then closes the streams and disconnects in nested finally
 * blocks. doPostWithGzip also gzips the request body and unzips the response when the server's
 * "compress" header says gzip.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class AOENetworkUtils
{
    public static final int WEIBOLOGINACTION = 101;
    public static final int SMSLOGINACTION = 102;
    public static final int GETSMSACTION = 103;

    /**
     * 4096 bytes, used both as the read chunk in copy and as the BufferedOutputStream size in
     * doGet and doPost.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * 60000 ms, applied separately to connect and to read, so a stalled request can wait up to a
     * minute in each phase before the catch block returns null.
     */
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;

    /**
     * Only params[0] is read. The connection always comes from HttpUtils.getURLConnection, even
     * for https URLs, unlike the two POST methods.
     */
    public static String doGet(Context context, String... params)
    {
        String resultstr = null;
        if (TextUtils.isEmpty(params[0])){
            return null;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        OutputStream out = null;
        try{
            urlConnection = (HttpURLConnection) HttpUtils.getURLConnection(context, params[0]);
            urlConnection.setDoInput(true);
            // No output is enabled, so the request stays a GET.
            urlConnection.setDoOutput(false);

            urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.connect();

            // The inner finally closes the streams before the outer finally disconnects, so the
            // connection is released only after its streams.
            try{
                in = urlConnection.getInputStream();

                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                // The buffer holds up to 4096 bytes before passing them on, which is why
                // out.flush() must run before toByteArray; without it, a 1000-byte response would
                // come back empty.
                out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);

                copy(in, out);

                out.flush();
                byte[] data = dataStream.toByteArray();

                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                resultstr = new String(dataStream.toByteArray());
            }finally{
                if (in != null){
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            }
        }catch (Exception e){
            // HttpURLConnection.getInputStream throws for 4xx and 5xx responses, so callers get
            // null for HTTP errors as well as for network failures.
            e.printStackTrace();
            return null;
        }finally{
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }

        return resultstr;
    }

    /**
     * A body is written whenever params has at least two entries, even an empty one. Plain http
     * URLs go through HttpUtils, while https URLs are opened directly.
     */
    public static String doPost(Context context, String... params){
        String resultstr = null;
        if (TextUtils.isEmpty(params[0])){
            return null;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        OutputStream out = null;

        try{
            String url = params[0];
            if (url.startsWith("https")) {
                urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            } else {
                urlConnection = (HttpURLConnection) HttpUtils.getURLConnection(context, params[0]);
            }
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            
            //设置请求头
            if(params.length > 2 && !TextUtils.isEmpty(params[2])){
            	// The header is split on "=". "token=abc" adds header token: abc, but "k=a=b"
            	// sends only "a" as the value. Supplying a header also switches the content type
            	// to JSON; without one it is text/html.
            	String[] headparams = params[2].split("=");
				if(headparams != null && 
						headparams.length > 0){
					urlConnection.addRequestProperty(headparams[0], headparams[1]);
				}
            	urlConnection.setRequestProperty("content-Type", "application/json;charset=utf-8");
            }else{
            	urlConnection.setRequestProperty("content-type", "text/html");
            }
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // This is a plain request header. The body's encoding is set by the OutputStreamWriter
            // below, which uses the default charset.
            urlConnection.setRequestProperty("Charset", "GB2312");
            urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.connect();

            try{
                if (params.length > 1){
                    OutputStreamWriter requestOutput = new OutputStreamWriter(urlConnection.getOutputStream());
                    requestOutput.write(params[1]);
                    // Closing the writer flushes its buffered characters into the request body.
                    // Without it, the server could receive a partial body before getInputStream
                    // reads the response.
                    requestOutput.close();
                }
                
                in = urlConnection.getInputStream();

                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);

                copy(in, out);

                out.flush();
                byte[] data = dataStream.toByteArray();

                resultstr = new String(dataStream.toByteArray());
            }finally{
                if (in != null){
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally{
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }

        return resultstr;    
    }
    /**
     * Same request flow as doPost, but the body is gzipped and the response is decoded according
     * to the server's "compress" header.
     */
    public static String doPostWithGzip(Context context, String... params){
        String resultstr = null;
        if (TextUtils.isEmpty(params[0])){
            return null;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        OutputStream out = null;

        try{
            String url = params[0];
            if (url.startsWith("https")) {
                urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            } else {
                urlConnection = (HttpURLConnection) HttpUtils.getURLConnection(context, params[0]);
            }
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            
            //设置请求头
            if(params.length > 2 && !TextUtils.isEmpty(params[2])){
            	String[] headparams = params[2].split("=");
				if(headparams != null && 
						headparams.length > 0){
					urlConnection.addRequestProperty(headparams[0], headparams[1]);
				}
            	urlConnection.setRequestProperty("content-Type", "application/json;charset=utf-8");
            }else{
            	urlConnection.setRequestProperty("content-type", "text/html");
            }
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "GB2312");
            // This custom header goes alongside the gzip-compressed body. It is not the standard
            // Content-Encoding header.
            urlConnection.setRequestProperty("compress", "gzip");
            urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConnection.connect();

            try{
                if (params.length > 1){
                    // Closing the writer also closes the GZIPOutputStream, which writes the gzip
                    // trailer. The server needs that trailer to decompress the body.
                    OutputStreamWriter requestOutput = new OutputStreamWriter(new GZIPOutputStream(urlConnection.getOutputStream()));
                    requestOutput.write(params[1]);
                    requestOutput.close();
                }
                
                // The response header chooses the decoding. Absent or empty means a raw copy;
                // exactly "gzip" (case-sensitive) means gunzip; any other value also means a raw
                // copy.
                String isattached = urlConnection.getHeaderField("compress");
                if (TextUtils.isEmpty(isattached)){
                	in = urlConnection.getInputStream();
                    final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                    
                    copy(in, out);
                    out.flush();
                    byte[] data = dataStream.toByteArray();
                    resultstr = new String(dataStream.toByteArray());
                } else if (isattached.compareTo("gzip") == 0){
                    in = urlConnection.getInputStream();
                    // The response is decompressed 1024 bytes at a time until read returns -1. out
                    // stays null in this branch, so the finally block closes only in.
                    GZIPInputStream gzipinput = new GZIPInputStream(in);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true){
                        int count = gzipinput.read(buffer, 0, 1024);
                        if (count == -1){
                            break;
                        }
                        outputStream.write(buffer, 0, count);
                    }
                    byte[] ret = outputStream.toByteArray();
                    resultstr = new String(ret);
                } else {
                	in = urlConnection.getInputStream();
                    final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    // This differs from the first branch only in its 1024-byte buffer. The result
                    // is the same.
                    out = new BufferedOutputStream(dataStream, 1024);
                    
                    copy(in, out);
                    out.flush();
                    byte[] data = dataStream.toByteArray();
                    resultstr = new String(dataStream.toByteArray());
                }
            }finally{
                if (in != null){
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally{
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }

        return resultstr;
    }

    /**
     * Copies until end of stream but neither flushes nor closes either stream. Callers must flush
     * a buffered output before reading it, as the methods above do.
     */
    public static void copy(InputStream inputstream, OutputStream outputstream)
            throws IOException{
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int len;
        while ((len = inputstream.read(buffer)) != -1){
            outputstream.write(buffer, 0, len);
        }
    }
}
