package cn.cydatix.online.smsapi;

/**
 * 短信归类请求回调接口
 */
public interface IdentifyCallback<T> {

    /**
     * 请求短信企业认证回调接口
     *
     * @param model 认证信息对象
     */
    void requestSuccess(T model);

    /**
     * 请求失败
     */
    void requestFail();
}
