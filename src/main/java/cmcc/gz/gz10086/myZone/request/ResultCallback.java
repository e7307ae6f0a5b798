package cmcc.gz.gz10086.myZone.request;

/**
 * 回调接口
 */
public interface ResultCallback<T> {
    /**
     * 获取结果数据并可根据结果进行进一步的逻辑控制
     * @param data 响应后获取的数据
     */
    void onResult2(final T data);
}
