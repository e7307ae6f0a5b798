/*
 * Forwards each call of an authentication interface to a shared IAuthHelper loaded by
 * DynamicLoad.initInterface, and makes sure a background thread is copying the device log into a
 * file. The constructor stores the context, starts that log copy, logs the version, copies a hash
 * into shared preferences through FileUtil, and then runs init, which fills the static helper only
 * while it is still null. Most public methods call startLogOutput before they delegate, so a log
 * thread that has finished is replaced by a new one. Every delegating method uses helper directly,
 * so it relies on init having loaded it.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.dynamic.DynamicLoad;
import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.util.CommonUtil;
import com.cmcc.sso.sdk.util.FileUtil;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 核心交互类
 */
public class AuthnHelper implements IAuthHelper {
	
	/**
	 * Static, so one loaded implementation is shared by every instance in the process; init sets
	 * it and nothing here resets it.
	 */
	private static IAuthHelper helper = null;
	/**
	 * startLogOutput creates a new thread only when this one is null or no longer alive.
	 */
	private Thread logThread = null;
	private Context mContext = null;
	
	/**
	 * The order matters: init must run before helper.setDefaultUI. The null check covers
	 * DynamicLoad returning nothing, and later instances reuse the helper that is already loaded.
	 */
	public AuthnHelper(Context context) {
		mContext = context; 
		startLogOutput(mContext);
		LogUtil.info("SSO SDK VERSION: " + Config.CMCC_SSO_SDK_VERION);
		FileUtil.copyHashToSp(context);
		init(context);
		if(helper != null){
			helper.setDefaultUI(false);
		}
	}
	
	/**
	 * Runs a shell command through Runtime.exec and returns its Process, or null when exec throws;
	 * the only commands used here are logcat ones.
	 */
	private Process excuteProcess(String cmd){
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return process;
	}
	
	/**
	 * Picks the file the log thread appends to, using a "lastLogTime" value in shared preferences
	 * to rotate. A timestamp from an earlier month clears all log files, and a file over 2 MB is
	 * swapped for the path that FileUtil.changeLogFile returns. Returns null only if creating the
	 * file throws IOException.
	 */
	private File initLogFile(Context context){
		File logFile = new File(Config.getLogFilePath(context));
		if(logFile.exists()){//log文件是否存在
				
			// The stored value is a millisecond count written as a string from
			// System.currentTimeMillis.
			String lastLogTime = SpUtils.get4Sp(context, "lastLogTime", ""); //获取日志文件最后写入时间
			
			LogUtil.debug("last log time: " + lastLogTime);
			
			// An existing file with no recorded time is only stamped with the current time; no
			// month or size check happens on this pass.
			if(TextUtils.isEmpty(lastLogTime)){//如果日志文件最后写入时间为空
				SpUtils.save2Sp(context, "lastLogTime", System.currentTimeMillis()+"");//存储当前时间
			}else{
				
				float fileLength = logFile.length();//获取当前日志文件大小
				if(!CommonUtil.isCurrentMonth(lastLogTime)){//如果日志文件最后写入时间不是当前的月份
					
					FileUtil.clearAllLogFile(context);//删除全部日志文件
					SpUtils.save2Sp(context, "lastLogTime", System.currentTimeMillis()+"");//存储当前时间为日志文件最后写入时间
					// The path is fetched again after clearing, and the existence check below
					// creates the file if it is absent.
					logFile = new File(Config.getLogFilePath(context));//获取日志文件名
					
				}else{
					
					// The limit is 1024*1024*2 = 2,097,152 bytes. For example, a 3,000,000-byte
					// file from this month moves writing to a new path, while a file of exactly
					// 2,097,152 bytes is kept.
					if(fileLength > 1024*1024*2){//如果日志文件大小超过2M
						
						String path = FileUtil.changeLogFile(context);
						
						LogUtil.debug(logFile.getName() + " log file is full, changing log file to " + path );
						
						logFile = new File(path);//获取新的日志文件名
					}
				}
			}
		}else{
			
			// On a first run with no file, stamp the current time so a later call has a month to
			// compare.
			SpUtils.save2Sp(context, "lastLogTime", System.currentTimeMillis()+"");
		}
		
		// This check covers a first run, a cleared directory and a freshly rotated path alike.
		if(!logFile.exists()){
			try {
				logFile.createNewFile();//创建日志文件
			} catch (IOException e) {
				logFile = null;
				e.printStackTrace();
			}
		}
		return logFile;
	}
	
	/**
	 * Starts at most one live log-copy thread per instance. Because it is called before nearly
	 * every operation, copying restarts once the previous thread has exited. A null context, or a
	 * file that could not be created, leaves no thread started.
	 */
	private void startLogOutput(Context context){
		if((logThread == null || !logThread.isAlive()) && context != null){
			final File logFileForWrite = initLogFile(context);
			if(logFileForWrite != null){
				logThread = new Thread(new Runnable() {
					@Override
					public void run() {
						BufferedReader bufferedReader = null;
						StringBuffer localStringBuffer = null;
						OutputStream outputStream = null;
						try {
							// Opens the file in append mode, so a reused file keeps its earlier
							// content.
							outputStream = new FileOutputStream(logFileForWrite, true);
							// "logcat -d" dumps the current log buffer and exits, so the read loop
							// below ends once that dump is consumed.
							Process localProcess = excuteProcess("logcat -d");
							bufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
							localStringBuffer = new StringBuffer();

							int n = 0;
							String line = null;

							for(;;){
								line = bufferedReader.readLine();
								if(line == null){
									break;
								}
								
								localStringBuffer.append(line + "\n");
								n++;
								
								//每累计超过50行写入一次日志文件
								if(n>50){
									
									if(localStringBuffer.toString() != null){
										
										outputStream.write(localStringBuffer.toString().getBytes());
										outputStream.flush();
										
										localStringBuffer.delete(0, localStringBuffer.length()-1);
									}
									n=0;
								}
							}
							
							// Clears the device log buffer after the dump so the next thread does
							// not copy the same lines again.
							excuteProcess("logcat -c");
							
							LogUtil.debug( "thread " + Thread.currentThread().getId() + " log thread stopping ..." );
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							//写入剩余日志并关闭流
							try {
								 // Clears the buffer again, then writes whatever text is still
								 // held in the buffer before closing both streams; failures here
								 // are only printed.
								 excuteProcess("logcat -c");
								if(outputStream != null){
									if(localStringBuffer != null && localStringBuffer.toString() != null)
										outputStream.write(localStringBuffer.toString().getBytes());
									
									outputStream.flush();
									outputStream.close();
								}
								if(bufferedReader!=null){
									bufferedReader.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}		
					}
				});
				// A daemon thread, so a copy that is still running does not keep the process
				// alive.
				logThread.setDaemon(true); 
				logThread.start();
			}
		}
	}
	
    /**
     * Synchronized on this instance, so two calls on it cannot both see helper as null; after the
     * first load, calls only log that it is already set.
     */
    @Override
    public synchronized void init(Context context) {
    	startLogOutput(context);
    	if(helper == null){
    		helper = DynamicLoad.initInterface(context);
    	}else{
			LogUtil.info("helper already inited...");
    	}
    }
    
    @Override
    public void setDefaultUI(boolean isDefaultUI) {
		// The argument is only logged; the shared helper always receives false.
		startLogOutput(mContext);
    	LogUtil.info("isDefaultUI = " + isDefaultUI);
    	helper.setDefaultUI(false);
    }
	
	/**
	 * Like the operations below, it restarts log copying if needed, logs the call and passes every
	 * argument unchanged. It returns nothing, so any result has to come back through the listener.
	 */
	@Override
	public void getAccessToken(String appid, String encryptnumber,
			String token_rand, String signmethod, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccessToken called.");
		helper.getAccessToken(appid, encryptnumber, token_rand, signmethod,
				listener);
	}

	@Override
	public void getAppPassword(String appid, String userName,
			String signmethod, String token_rand, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPassword called.");
        helper.getAppPassword(appid, userName, signmethod, token_rand, listener);
	}

	@Override
	public void getAppPasswordWithoutCache(String appid, String userName,
			String signmethod, String token_rand, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordWithoutCache called.");
		helper.getAppPasswordWithoutCache(appid, userName, signmethod, token_rand, listener);
	}

	@Override
	public void getAccessTokenByCondition(String conditions, String appid,
			int networktype, String signmethod, String token_rand,
			TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccessTokenByCondition called.");
		helper.getAccessTokenByCondition(conditions, appid, networktype, signmethod, token_rand, listener);
	}

	@Override
	public void getAppPasswordByCondition(String conditions, String appid,
			int netWorktype, String signmethod, String token_rand,
			TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordByCondition called.");
		helper.getAppPasswordByCondition(conditions, appid, netWorktype, signmethod, token_rand, listener);
	}

	@Override
	public void changeAccount(String simCondition, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("changAccount called.");
		helper.changeAccount(simCondition, listener);
	}

	@Override
	public void getAccountList(String number, String token, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccountList called.");
		helper.getAccountList(number, token, listener);
	}

	@Override
	@Deprecated
	public void cleanSSO(TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("cleanSSO called.");
		helper.cleanSSO(listener);
	}

	@Override
	public void getSmsCode(String mobileNum, String templateId, String expireTime,
			String sign, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getSmsCode called.");
		helper.getSmsCode(mobileNum, templateId, expireTime, sign, listener);
	}

	@Override
	public void checkSmsCode(String mobileNum, String authCode, String expireTime,
			String sign, String bizType, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("checkSmsCode called.");
		helper.checkSmsCode(mobileNum, authCode, expireTime, sign, bizType, listener);
		
	}

	@Override
	public void selectSimLogin(int simId, long timeout, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("selectSimLogin called.");
		helper.selectSimLogin(simId, timeout, listener);
	}

	@Override
	public void registerUser(String dataString, String contact, String password,
			String mobileNum, String addlevel, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("registerUser called.");
		helper.registerUser(dataString, contact, password, mobileNum, addlevel, listener);
		
	}
	
	@Override
	public void registerForRandom(String contact, String mobileNum, String dataString,
			String smsCode,String ranCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("registerUser called.");
		helper.registerForRandom(contact, mobileNum, dataString, smsCode, ranCode,listener);
	}
	@Override
	public void resetPassword(String sessionId, String mobileNum, String password,
			String smsCode, String ranCode,TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("resetPassword called.");
		helper.resetPassword(sessionId, mobileNum, password, smsCode, ranCode, listener);
		
	}
	
	@Override
	public void resetPwdForRandom(String sessionId, String mobileNum, String password,
			String smsCode,String ranCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("resetPwdForRandom called.");
		helper.resetPwdForRandom(sessionId, mobileNum, password, smsCode, ranCode, listener);
	}

	@Override
	public void changePassword(String mobileNum, String password,
			String newPassword, String type, String addLevel,
			TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("changePassword called.");
		helper.changePassword(mobileNum, password, newPassword, type, addLevel, listener);
		
	}

	@Override
	@Deprecated
	public void setConnectUrl(String releaseUrl, String testUrl) {
		startLogOutput(mContext);
		LogUtil.info("setConnectUrl called.");
		helper.setConnectUrl(releaseUrl, testUrl);
		
	}

	@Override
	@Deprecated
	public void checkNewVersion(TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("checkNewVersion called.");
		helper.checkNewVersion(listener);
	}

	@Override
	public void getSimInfo(String token, String appId, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getSimInfo called.");
		helper.getSimInfo(token, appId, listener);
		
	}

	@Override
	@Deprecated
	public void sendMessage(String token, String appId, String msg,
			String number, int type, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("sendMessage called.");
		helper.sendMessage(token, appId, msg, number, type, listener);
	}

	@Override
	@Deprecated
	public void dial(String token, String appId, String number, int type,
			TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("dial called.");
		helper.dial(token, appId, number, type, listener);
	}

	@Override
	@Deprecated
	public void disableLog() {
		startLogOutput(mContext);
		LogUtil.info("disableLog called.");
		helper.disableLog();
	}

	/**
	 * Unlike the other forwarding methods, this does not start log copying. It switches LogUtil on
	 * this side first and then passes the same flag to helper.
	 */
	@Override
	public void enableLog(boolean enable) {
		LogUtil.info("enableLog called: " + enable);
		if(enable){
			LogUtil.enableLog();
		}else{
			LogUtil.disableLog();
		}
		helper.enableLog(enable);
	}

	@Override
	public void getAccessTokenBySimId(String appid, String encryptnumber,
			int simId, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccessTokenBySimId called.");
		helper.getAccessTokenBySimId(appid, encryptnumber, simId, listener);
	}

	@Override
	public void getAppPasswordBySimId(String appid, String userName,
			int simId, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordBySimId called.");
		helper.getAppPasswordBySimId(appid, userName, simId, listener);
	}
	
	@Override
	public void disableWapInWifi() {
		startLogOutput(mContext);
	    LogUtil.info("disableWapInWifi called.");
	    helper.disableWapInWifi();
	}
}
