/*
 * Static helpers for talking to the contact sync server over HTTP(S), plus digest, user-agent and
 * XML login-response helpers. doRequest is the core: HttpGet, both HttpPost overloads and
 * syncContacts build their inputs, call it and decode the returned bytes as UTF-8. The endpoint
 * fields are mutable static state that every caller shares. setSyncUrl stores the sync URL as
 * given and then calls setBaseUrl, which rebuilds the non-final derived URLs. transformXmlToDom
 * parses a response and hands the root to stepThrough, which fills an Auth object in place.
 */
package com.chinamobile.icloud.im.sync.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Holds only static members. The non-final URL fields are read and written without
 * synchronization, so a URL change should finish before requests that depend on it start.
 */
@SuppressWarnings("deprecation")
public final class HttpUtils {
  /**
   * Written into the user agent instead of the release string when that string does not start with
   * a digit.
   */
  private final static double PREVIOUS_VERSION = 3.1;
  /**
   * Buffer size for the BufferedOutputStream that collects the response body in doRequest.
   */
  private final static int IO_BUFFER_SIZE = 4 * 1024;
  
  public final static String PARAM_TYPE = "authType";
  public final static String PARAM_USERNAME = "username";
  public final static String PARAM_PASSWORD = "password";
  public final static String PARAM_TOKEN = "password";
  public final static String PARAM_QUERY = "query";
  public final static String PARAM_UID = "userId";  
  public final static String PARAM_MOBILE = "mobile";
  /**
   * Used as both the connect and the read timeout in doRequest and queryCloundContactCnt; 60 *
   * 1000 = 60000 ms.
   */
  public final static int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;
  public final static int SO_TIMEOUT_MS = 120 * 1000;
  public final static String URL_MCLOUD = "dev/mcloud/jsonrpc_api.php";
  public final static String URL_RPC = "mcloud/jsonrpc_api.php";
  public final static String URL_SYNC = "mcloud/jsonrpc_api.php";
  /**
   * Other URLs are built by appending paths directly, so this value should end with "/";
   * setBaseUrl keeps the trailing slash when it finds one after the host.
   */
  public static String BASE_URL = "https://sync.example/";
  /**
   * This field and the three below are computed once at class load and change again only through
   * setBaseUrl.
   */
  public static String BASE_URL_MCLOUD = BASE_URL + "mcloud/jsonrpc_api.php";
  public static String BASE_URL_PIM = BASE_URL + "pim/jsonrpc_api.php";
  private static String SYNC_URL_1 = BASE_URL + "mcloud/jsonrpc_api.php";
  private static String SYNC_URL = SYNC_URL_1;

  private final static String BASE_URL_OLDER = "https://203.0.113.35/";
  private final static String BASE_URL_OUTER = "https://sync.example/";
  /**
   * Five %s slots, filled in order with source, version, action, parameter name and parameter
   * value. It is final and built on BASE_URL_OLDER, so setBaseUrl does not change it.
   */
  public final static String QUERY_URI = BASE_URL_OLDER + "mcontact_api.php?from=%s&platform=mcontact&client_id=4&version=%s&action=%s&%s=%s";
  /**
   * Final, so it keeps the BASE_URL_PIM value from class load even after setBaseUrl rebuilds
   * BASE_URL_PIM.
   */
  public final static String AUTH_URI = BASE_URL_PIM;
  /**
   * The single %s takes a query string; setBaseUrl rebuilds it from the new base.
   */
  private static String LOGIN_URI = BASE_URL + "c/jsonrpc_api.php?%s";
  private final static String BASE_URL_HTTPS = "https://sync.example/";
  public static final String MONITORLOG_LOGUPLOAD_URL = "http://logs.example/logupload/api/log/errorUpload.action";  
  public static final String MONITORLOG_LOGSETTINGINFO_URL = "http://logs.example/logupload/api/logSetting/getLogSetting";
  public final static String QUERYACTION = "queryContactCount";
  
  /**
   * Goes through doRequest with no body producer and no compression, so the request is still sent
   * as a POST with an empty body. Any exception is printed and turned into a null result.
   */
  public static String HttpGet(Context context, String url, ConnObservable connObservable){
	  String rc = null;
      Log.e("ContactManager", " "+url);
      try {
          byte[] rep = doRequest(context, url, connObservable, null, false);
          if (rep != null) {
              rc = new String(rep, "UTF-8");
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return rc;
  }
  
  /**
   * Returns null when doRequest throws or returns null; callers cannot tell a failure from an
   * empty reply except by null.
   */
  public static String HttpPost(Context context, String url, ConnObservable connObservable, ContentProducer contentProducer, boolean isCompressed) {
      String rc = null;
      try {
          byte[] rep = doRequest(context, url, connObservable, contentProducer, isCompressed);
          if (rep != null) {
              rc = new String(rep, "UTF-8");
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return rc;
  }
  
  /**
   * content.getBytes() uses the platform default charset. The producer closes the output stream
   * itself. A fresh ConnObservable means no outside code can cancel this request.
   */
  public static String HttpPost(Context context, String url, final String content) {
	  String rc = null;
      try {
          ConnObservable connObservable = new ConnObservable();
          ContentProducer contentProducer = new ContentProducer() {
              public void writeTo(OutputStream outStream) throws IOException {
                  outStream.write(content.getBytes());
                  outStream.flush();
                  outStream.close();
              }
        };
        byte[] rep = doRequest(context, url, connObservable, contentProducer,false);
        if (rep != null) {
            rc = new String(rep, "UTF-8");          
        }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return rc;
  }
  
  /**
   * Computes the MD5 digest as a lowercase hex string.
   * 
   * @param message
   *            the string to hash; each char is truncated to one byte
   * @return MD5
   */
  public static String MD5(String message) {
      MessageDigest messageDigest = null;
      StringBuffer md5StrBuff = new StringBuffer();
      try {
          messageDigest = java.security.MessageDigest.getInstance("MD5");
      } catch (Exception e) {
          e.printStackTrace();
          return "";
      }
      char[] chair = message.toCharArray();
      byte[] btar = new byte[chair.length];
      for (int i = 0; i < chair.length; i++) {
          btar[i] = (byte) chair[i];
      }
      // Calculate the message digest
      byte[] byteArray = messageDigest.digest(btar);
      for (int i = 0; i < byteArray.length; i++) {
          // Using converted to 16 Binary number to represent byte
          if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
              md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
          } else {
              md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
          }
      }
      return md5StrBuff.toString(); // Get string MD5 value
  }
  
  /**
   * Unlike MD5 this hashes s.getBytes() in the default charset, so non-ASCII input is encoded, not
   * truncated. Result is 40 hex chars, or "" if SHA-1 is unavailable.
   */
  public static String Sha1(String s) {
      MessageDigest digest = null;
      try {
          digest = MessageDigest.getInstance("SHA-1");
      } catch (Exception e) {
          e.printStackTrace();
          return "";
      }
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();
      // Create Hex String
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
          // Same two-character padding as in MD5, e.g. byte 0x05 becomes "05".
          if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
              hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
          } else {
              hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
          }
      }
      return hexString.toString();
  }
  
  /**
   * Maps the three legacy codes that Locale can report to their current ISO forms; any other
   * value, including null, is returned unchanged.
   */
  private static String convertObsoleteLanguageCodeToNew(String language) {
      if (language == null) {
          return null;
      }
      if ("iw".equals(language)) {
          // Hebrew
          return "he";
      } else if ("in".equals(language)) {
          // Indonesian
          return "id";
      } else if ("ji".equals(language)) {
          // Yiddish
          return "yi";
      }
      return language;
  }
  
  /**
   * Copies until read returns -1 and closes neither stream; the caller owns both.
   */
  public static void copy(InputStream input, OutputStream output) throws IOException {
      byte[] buffer = new byte[4096];
      int count = 0;
      while((count = input.read(buffer)) != -1) {
          output.write(buffer, 0, count);
      }
  }
  
  /**
   * Same as the full doRequest with no extra headers.
   */
  public static byte[] doRequest(Context applicationContext, String url,
          ConnObservable connObservable, ContentProducer contentProducer, boolean isCompressed) throws IOException, Exception {
      return doRequest(applicationContext, url, connObservable, contentProducer, isCompressed, null);
  }
  
  /**
   * Sends a POST request and returns the response body
   * 
   * @param applicationContext
   *            Context
   * @param url
   *            request desc url
   * @param connObservable
   *            connect observable
   * @param contentProducer
   *            writes the request body
   * @return byte[] response
   * @throws IOException
   *             if the request fails
   */
  public static byte[] doRequest(Context applicationContext, String url,
          ConnObservable connObservable, ContentProducer contentProducer, boolean isCompressed, HashMap<String, String> headers) throws IOException, Exception {
      InputStream respIn = null;
      OutputStream respOut = null;
      OutputStream bufferedOut = null;
      HttpURLConnection urlConn = null;
      ConnObserver connObserver = null;
      // An https URL is opened directly as HttpsURLConnection. Any other scheme goes through
      // getURLConnection, which returns null if the URL cannot be opened.
      if (url.startsWith("https")) {            
          URL url1 = new URL(url);
          urlConn = (HttpsURLConnection) url1.openConnection();
      } else {
          
          urlConn = (HttpURLConnection) getURLConnection(applicationContext, url);
      }
      final HttpURLConnection finalConn = urlConn;
      // When the observable calls connChange, the connection is disconnected on a new thread. That
      // aborts a write or read blocked in the calling thread, which then fails with an
      // IOException. finalConn exists because the anonymous class needs an effectively final
      // variable.
      connObserver = new ConnObserver() {
          public void connChange() {
              if (finalConn != null) {
                  new Thread(new Runnable() {
                      public void run() {
                          finalConn.disconnect();
                      }
                  }).start();
              }
          }
      };
      try {
          urlConn.setDoInput(true);
          urlConn.setDoOutput(true);

          // Every request made through doRequest is a POST, whatever the caller's intent.
          urlConn.setRequestMethod("POST");
          urlConn.setRequestProperty("Connection", "Keep-Alive");
          urlConn.setRequestProperty("Charset", "GB2312");
          urlConn.setRequestProperty("content-type", "text/html");
          
          // Caller headers are set after the defaults, so a key such as "content-type" replaces
          // the default value.
          if(headers != null){
              for(String key:headers.keySet()){
                  urlConn.setRequestProperty(key, headers.get(key));
              }
          }
          // Sets the connect timeout
          urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);

          // Sets the read timeout
          urlConn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
          
          // A custom "Compress" header, not Content-Encoding; the response is checked for the same
          // header below.
          if(isCompressed) {
              urlConn.setRequestProperty("Compress", "gzip");
          }
          
          // The observer is attached only after connect returns, so a cancel signalled while
          // connecting is not seen.
          urlConn.connect(); 
          
          connObservable.attach(connObserver);         
          respOut = urlConn.getOutputStream();
          // The body must be written before getInputStream, which sends the request and waits for
          // the reply. A null producer sends an empty body.
          if (contentProducer != null) contentProducer.writeTo(respOut);
          // SyncContactJsonProducer is closed right after writing its body.
          if(contentProducer instanceof SyncContactJsonProducer){
        	  ((SyncContactJsonProducer)contentProducer).close();
          }
          
          
          // For an error status HttpURLConnection throws an IOException here, and it reaches the
          // caller after the finally block.
          respIn = urlConn.getInputStream();         
          int responseCode = urlConn.getResponseCode();
          
          // Check whether the server sent a gzip-compressed body
          boolean isGzip = false;
          // Only the exact, case-sensitive value "gzip" in the response's "Compress" header
          // selects decompression; otherwise the body is copied as received.
          String ss = urlConn.getHeaderField("Compress");
          if(ss != null && ss.equals("gzip")) {
              isGzip = true;
              Log.e("ContactManager", "Compress:" + ss);
          } else {
              isGzip = false;
          }
          ByteArrayOutputStream baos = null; 
          byte[] clientString = null;
          // Decompresses the whole body into memory, so the returned array is the inflated
          // payload.
          if(isGzip && respIn != null){
              GZIPInputStream gzipin=new GZIPInputStream(new BufferedInputStream(respIn));           
              baos = new ByteArrayOutputStream();
              bufferedOut = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
              copy(gzipin, bufferedOut);
              bufferedOut.flush();
              clientString = baos.toByteArray();              
              gzipin.close(); 
          } else {
              baos = new ByteArrayOutputStream();
              bufferedOut = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
              copy(respIn, bufferedOut);
              bufferedOut.flush();
              clientString = baos.toByteArray();              
              bufferedOut.close();
              bufferedOut = null;
          }
          
          respOut.close();
          return clientString; 
          
      } finally {
          try {
              if (respIn != null) respIn.close();
              if (bufferedOut != null) bufferedOut.close();
              if (respOut != null) respOut.close();
          } finally {
              if (connObserver != null) connObservable.detach(connObserver);
              if (urlConn != null) urlConn.disconnect();
          }
      }
  }
  
  /**
   * Downloads an avatar and re-encodes it as JPEG
   * 
   * @param url
   * @return the JPEG bytes, or null on failure
   */
  public static byte[] downloadAvatar(String url) {
      // Uses the connection's default method. The image is decoded and re-encoded as JPEG at
      // quality 95. The buffer is pre-sized to width*height*4, e.g. 40000 bytes for 100x100. If
      // decodeStream returns null, getWidth throws; that exception, like any other, is reported to
      // ContactManager and the method returns null.
      URL netUrl;
      try {
          netUrl = new URL(url);
          HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
          conn.connect();

          try {
              BitmapFactory.Options opts = new BitmapFactory.Options();
              Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream(), null, opts);
              ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getWidth()
                      * bitmap.getHeight() * 4);
              bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
              baos.flush();
              baos.close();
              bitmap.recycle();
              return baos.toByteArray();

          } finally {
              conn.disconnect();
          }
      } catch (Exception e) {
          ContactManager.getInstance().onThrowException(e);
          e.printStackTrace();
      }
      return null;
  }
  
  /**
   * Create a Random String
   * 
   * @param strLen
   *            number of random integers to append
   * @return String
   */
  public static String generateString(int strLen) {
      // strLen counts random ints, not characters. Each int may be negative and up to 11
      // characters long, so strLen 2 can give something like "-1394827361702".
      StringBuffer strBuf = new StringBuffer();
      Random rand = new Random();
      for (int i = 0; i < strLen; ++i) {
          strBuf.append(rand.nextInt());
      }

      return strBuf.toString();
  }
  
  /**
   * A fixed literal; setBaseUrl and setSyncUrl do not affect it.
   */
  public static String getAoiUrl() {
      return "https://sync.example/mcloud/jsonrpc_api.php";
          
  }
  
  // Return a WebKit-style user agent string for this device.
  public static String getCurrentUserAgent() {
      // Builds the Android part of the agent as "<release>; <language>-<country>; <model>
      // Build/<id>". For example release "4.4", locale zh_CN, model "X" and id "KOT49H" give "4.4;
      // zh-cn; X Build/KOT49H". An empty country still adds the dash, e.g. "en-".
      Locale locale = Locale.getDefault();
      StringBuffer buffer = new StringBuffer();

      // acquire the release version
      String version = Build.VERSION.RELEASE;
      if (version.length() > 0) {
          if (Character.isDigit(version.charAt(0))) {
              // Release is a version, eg "3.1"
              buffer.append(version);
          } else {
              // Release is a codename, eg "Petit Four"
              // Note: Should not happen: Previous versions return PREVIOUS_VERSION
              buffer.append(PREVIOUS_VERSION);
          }
      } else {
          // default to "1.0"
          buffer.append("1.0");
      }
      buffer.append("; ");

      String language = locale.getLanguage();
      if (language != null) {
          buffer.append(convertObsoleteLanguageCodeToNew(language));
          String country = locale.getCountry();
          if (country != null) {
              buffer.append("-");
              buffer.append(country.toLowerCase());
          }
      } else {
          // default to "en"
          buffer.append("en");
      }

      // Append the model (release builds only) and the build ID.
      buffer.append(";");
      // The model is added only on release builds, where CODENAME is "REL".
      if ("REL".equals(Build.VERSION.CODENAME)) {
          String buildModel = Build.MODEL;
          if (buildModel.length() > 0) {
              buffer.append(" ");
              buffer.append(buildModel);
          }
      }
      String buildID = Build.ID;
      if (buildID.length() > 0) {
          buffer.append(" Build/");
          buffer.append(buildID);

      }
       String mobileStr  = "Mobile ";

      // The assembled buffer fills the first %s and "Mobile " the second.
      return String.format(
              "Mozilla/5.0 (Linux; U; Android %s)AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s Safari/534.30",
              buffer, mobileStr);
  }
  
  public static String getPimSyncUrl(){
      return BASE_URL_PIM;
  }
  
  /**
   * Recomputed from BASE_URL on each call, so it tracks setBaseUrl the same way BASE_URL_PIM does.
   */
  public static final String getReportUrl() {
      return BASE_URL + "pim/jsonrpc_api.php";
  }
  
  /**
   * Returns the exact URL last given to setSyncUrl, not one rebuilt from BASE_URL.
   */
  public static String getSyncUrl(){
      return SYNC_URL;
  }

  /**
   * Retrieve the URLConnection object for net access
   */
  public static URLConnection getURLConnection(Context context, String strURL) {
      // Returns null if the URL is malformed or cannot be opened; the error is only printed.
      URLConnection conn = null;
      try {
          URL url = new URL(strURL);
          conn = url.openConnection();
      } catch (Exception e) {
          e.printStackTrace();
      }

      return conn;
  }
  
  /**
   * True only when the active network's extra info equals "cmwap", ignoring case. No active
   * network or empty extra info gives false.
   */
  public static boolean isCmwap(Context ctx) throws Exception {
      boolean result = false;
      ConnectivityManager cm = (ConnectivityManager) ctx
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      if (info != null) {
          String extraInfo = info.getExtraInfo();
          if (!TextUtils.isEmpty(extraInfo)) {
              if (extraInfo.toLowerCase().equals("cmwap")) {
                  result = true;
              }
          }
      }
      return result;
  }
  
  /**
   * Returns the cloud contact count, or -1 on any failure. If the Auth session is empty, it
   * queries with "mcontact_session" and getmContact_session(); otherwise it uses "session" and
   * getSession(). The version comes from Auth, or from ContactManager.getVersion(null) when empty.
   */
  public static int queryCloundContactCnt(Context context, Auth auth) {
      String errorResponse = "";
      int queryRet = -1;//query result
      int contactCount = 0;
      try {
          //query count from cloud
          String paramName = "";
          String paramValue = "";
          if (TextUtils.isEmpty(auth.getSession())){
              paramName = "mcontact_session";               
          } else {
              paramName = "session";
          }
          if (TextUtils.isEmpty(auth.getSession())) {
              paramValue = auth.getmContact_session();
          } else {
              paramValue = auth.getSession();
          }
          String version = "";
          if(TextUtils.isEmpty(auth.getApkVersion())) {
              version = ContactManager.getVersion(null);
          } else {
              version = auth.getApkVersion();
          }
          // The values are inserted into QUERY_URI as given, without URL encoding.
          final String url = String.format(HttpUtils.QUERY_URI, ContactManager.getInstance().getFrom(), version, 
                  HttpUtils.QUERYACTION, paramName, paramValue);
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          
          if (connection != null) {
              connection.setConnectTimeout(HttpUtils.HTTP_REQUEST_TIMEOUT_MS);
              connection.setReadTimeout(HttpUtils.HTTP_REQUEST_TIMEOUT_MS);
              connection.connect();
              HttpURLConnection urlConnection = connection;
              
              BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));  
              StringBuilder sb = new StringBuilder();  
              String line = null;  
              while((line = in.readLine()) != null){              
                  sb.append(line);  
              }  
              in.close(); 
              JSONObject returnJson = VCardParser.getJsonObj(sb.toString());
              // getString throws when "result" is missing, and parseInt throws on a non-numeric
              // value; both land in the catch and give -1.
              String result = returnJson.getString("result");
              queryRet =  result == null ? 0 : Integer.parseInt(result);
              // Only result 1 counts as success; an empty "contact_count" then means 0 and any
              // other result means -1.
              if(queryRet == 1) {
                  errorResponse = returnJson.optString("contact_count");
                  contactCount = Integer.valueOf(TextUtils.isEmpty(errorResponse) ? "0" : errorResponse.toString());
              } else {
                  contactCount = -1;
              }
          } else {              
              queryRet = -1;   
              contactCount = -1;
          }
      } catch (Exception e) {
          e.printStackTrace();
          contactCount = -1;
      }
      return contactCount;
  }
  
  /**
   * A null argument leaves every URL unchanged.
   */
  public static void setBaseUrl(String urlStr){
      if(urlStr != null){
      // look for the first '/' after the scheme and host start
      int index = urlStr.indexOf("/", 9);
      if(index != -1){
          BASE_URL = urlStr.substring(0, index + 1);
      } else {
          BASE_URL = urlStr;
      }
          // SYNC_URL is not rebuilt here; only setSyncUrl sets it.
          BASE_URL_MCLOUD = BASE_URL + "mcloud/jsonrpc_api.php";
          BASE_URL_PIM = BASE_URL + "pim/jsonrpc_api.php";
          LOGIN_URI = BASE_URL + "c/jsonrpc_api.php?%s";
          SYNC_URL_1 = BASE_URL + "mcloud/jsonrpc_api.php";
          Log.e("ContactManager:", "setSyncUrl BASE_URL_MCLOUD: "+ BASE_URL_MCLOUD);
          Log.e("ContactManager:", "setSyncUrl LOGIN_URI: "+ LOGIN_URI);
          Log.e("ContactManager:", "setSyncUrl BASE_URL_PIM: "+ BASE_URL_PIM);
          Log.e("ContactManager:", "setSyncUrl SYNC_URL_1: "+ SYNC_URL_1);
      } 
  }
  
  /**
   * SYNC_URL keeps the full URL as given, while setBaseUrl reduces it to scheme and host for the
   * other endpoints.
   */
  public static void setSyncUrl(final String url) {
      SYNC_URL = url;
      Log.e("ContactManager:", "setSyncUrl url: "+ SYNC_URL);
      setBaseUrl(url);
  }
  
  /**
   * Walks the tree depth-first. A text node sets the Auth field chosen by its parent element's
   * name, and names not listed are ignored. Several text children under one element each call the
   * setter, so the last one wins. CDATA sections are not TEXT_NODE, so their contents are skipped.
   */
  private static void stepThrough(Node node, Auth result) { 
      String node_name = node.getNodeName();
      Node child;
      for (child = node.getFirstChild(); child != null; child = child.getNextSibling()) { 
          if (child.getNodeType() != Node.TEXT_NODE) {
              stepThrough(child, result);
           } else {
               if (node_name.equals("phonenumber")) {
                   result.setUsername(((Text) child).getData());
               } else if (node_name.equals("session")) {
                   result.setSession(((Text) child).getData());
               } else if(node_name.equals("user_id_139")){
                   result.setUserId(((Text) child).getData());
               } else if(node_name.equals("session_key")){
                   result.setSessionkey(((Text) child).getData());
               } else if(node_name.equals("error_response")){
                   result.setAuth(false);
                   result.setMessage(((Text) child).getData());
               } else if(node_name.equals("error")){
                   result.setAuth(false);
                   result.setMessage(((Text) child).getData());
               }
           }
      } 
  } 
  
  /**
   * Compression is requested only when the producer is a SyncContactJsonProducer that reports it.
   * Unlike HttpPost, exceptions reach the caller.
   */
  public static String syncContacts(Context applicationContext, String url, ConnObservable connObservable,
          ContentProducer contentProducer) throws IOException, Exception {
      byte[] rep = doRequest(applicationContext, url, connObservable, contentProducer, 
              (contentProducer instanceof SyncContactJsonProducer) ? 
                      ((SyncContactJsonProducer)contentProducer).getCompressStatus() : false);
      if (rep != null) {
          return new String(rep, "UTF-8");
      }
      return null;
  }
  
  public static void transformXmlToDom(final String xmlStr, Auth auth) {
      try {
          // Removes U+FEFF wherever it appears, not only at the start, then trims, so a leading
          // byte-order mark does not break parsing.
          String regEx = "\\ufeff";  
          Pattern p = Pattern.compile(regEx,Pattern.UNICODE_CASE);  
          Matcher m = p.matcher(xmlStr);  
          String xml = m.replaceAll("").trim();
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
          try {
              // External entities are turned off. A parser that does not support these features
              // throws ParserConfigurationException, which is ignored and parsing goes ahead.
              factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
              factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          } catch (ParserConfigurationException ignored) {
              // not every parser supports these features
          }
          factory.setExpandEntityReferences(false);
          DocumentBuilder builder = factory.newDocumentBuilder(); 
          Document doc = builder.parse(new InputSource(new StringReader(xml))); 
          Element root = doc.getDocumentElement(); 
          stepThrough(root, auth);
      } catch (Exception e) {
          ContactManager.getInstance().onThrowException(e);
          e.printStackTrace();
      }
  }
   
}
