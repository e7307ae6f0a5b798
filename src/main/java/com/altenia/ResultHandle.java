/*
 * Sorts a result map into system failure, business failure or success, and passes each case to the
 * matching abstract method. A subclass is built with the map and then ing() is called. Only after
 * that can getString and getList read fields of the stored response data.
 */
package com.altenia;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * 转为一种业务处理逻辑方式
 */
public abstract class ResultHandle extends OP
{
    private Context cxt;
    private Map<String, Object> resultMap;
    private Object data;

    public ResultHandle()
    {

    }

    public ResultHandle(Context cxt, Map<String, Object> resultMap)
    {
        this.resultMap = resultMap;
        this.cxt = cxt;
    }

    public void ing()
    {
        // success：true 处理成功 false处理失败
        boolean _success = (Boolean) resultMap.get("success");
        if (_success)
        {
            // 处理成功过业务处理
            // 判断业务处理结果 success：true 正常返回 false异常返回
            // 1.判断类型 List 还是Map
            data = resultMap.get("responseData");
            boolean success = false;// 先返回false
            // Only a Map whose own success is true reaches operData; a List or any other type
            // leaves success false and goes to fail.
            if (data instanceof Map)
            {
                Log.d("dxx", "事实证明我是一个map");
                // 这个就是Map
                success = (Boolean) ((Map) data).get("success");
            } else if (data instanceof List)
            {
                Log.d("dxx", "事实证明我是一个List");
            }
            // 业务处理成功1
            if (success)
            {
                operData(data);
            }
            // 业务处理失败1
            else
            {
                fail();
            }
        }
        // 处理失败过业务处理
        else
        {

            // A missing status reaches faileSys as the string "null".
            faileSys("" + resultMap.get("status"));
        }
    }

    public String getString(String name)
    {
        // Requires ing() to have stored a Map as data; a missing key gives the string "null"
        // rather than null.
        return "" + ((Map) data).get(name);
    }

    public List getList(String name)
    {
        return (List) ((Map) data).get(name);
    }

    /**
     * 处理失败时按 status 的处理方式
     */
    public abstract void faileSys(String status);

    /**
     * 以失败的方式处理 从数据来的标志来看是有问题的
     */
    public abstract void fail();

    

    /**
     * 操作data数据 
     */
    public abstract void operData(Object responseData);

}
