/*
 * Receives the result of an asynchronous personal-data fetch, with the result type chosen by the
 * caller.
 */
package cmcc.gz.gz10086.myZone.biz;

public interface FetchMyInfoDataCallback<T> {
    public void onCallback(T obj);
}
