package com.zentezo.strangecallssdk.config;

/**
 * 服务器配置参数
 */
public class ServerConfig {

  /**
   * Only URL_MAIN is read by DataUploader; the number calls (register, marks, offline library,
   * common numbers) go to URL_API. The app points both at its server when it starts.
   */
  public static final String URL_TEST = "http://10.9.20.31:8080/mmliteserver/pim/jsonrpc_api.php";
  public static String URL_MAIN = "https://a.rpc-host.example/pim/jsonrpc_api.php";
  public static String URL_API = "https://api.callsdk.example/pim/jsonrpc_api.php";
  public static final String URL_HTTP = "http://a.rpc-host.example/pim/jsonrpc_api.php";
  public static final String URL_BACKUP = "https://a1.rpc-host.example/pim/jsonrpc_api.php";
  /**
   * Mutable at runtime; DataUploader reads it on every upload.
   */
  public static boolean useHttps = true;
	
	public static String updateNumberMarkPath = "phonemark/sdk/updateNumberMark";
	public static String batchGetNumberMarkPath = "phonemark/sdk/batchGetNumberMark";
	public static String getNumberMarkPath = "phonemark/sdk/getNumberMark"; // 获取单个号码的标记
	public static String isNeedUpdatePath = "phonemark/sdk/isNeedUpdate"; // 检查是否有更新
	public static String updateCachePath = "phonemark/sdk/updateCache"; // 更新缓存
	public static String cancelNumberMarkPath = "phonemark/sdk/cancelNumberMark"; // 取消标记
	public static String yellowPagePath = "yellowpage/index"; // 电话黄页
	/**
	 * Sent as the JSON-RPC "method" value, not appended to the URL.
	 */
	public static String sendLogPath = "log/sendbilog"; // 上传日志
	public static String deviceRegPath = "device/reg"; // 设备注册
	public static String deviceGeneralRegPath = "device/general/reg"; // 通用设备注册
}
