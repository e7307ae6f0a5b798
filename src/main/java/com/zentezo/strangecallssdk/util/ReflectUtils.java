package com.zentezo.strangecallssdk.util;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {
    private static final String TAG = "ReflectHelper";
    /**
     * 反射调用实例方法
     *
     * @param receiver 方法的调用者，也是方法所在的类的实例对象
     * @param methodName 被调用的方法名
     * @param parameterTypes 参数类型
     * @param parameterArgs 参数的传值
     * @return Object 方法的返回值，失败时为null
     */
    public static Object invokeInstanceMethod(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] parameterArgs) {

        Object result = null;

        if (receiver != null) {

            Class<?> receiverClass = receiver.getClass(); // 取得调用者的类

            try {
                // getMethod finds only public methods, including inherited ones; non-public
                // methods end up in the NoSuchMethodException branch and yield null.
                Method method = receiverClass.getMethod(methodName,
                        parameterTypes);

                // A null return cannot be told apart from a failure, since every exception also
                // leaves result as null.
                result = method.invoke(receiver, parameterArgs);
            } catch(NoSuchMethodException e){
                // 方法不存在时返回null
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 反射调用静态方法
     *
     * @param refClass 方法所在的类
     * @param methodName 被调用的方法名
     * @param parameterTypes 参数类型
     * @param parameterArgs 参数的传值
     * @return Object 方法的返回值，失败时为null
     */
    public static Object invokeStaticMethod(Class<?> refClass, String methodName, Class<?>[] parameterTypes, Object[] parameterArgs) {

        Object result = null;

        try {
            // getDeclaredMethod searches only refClass itself, so a static method inherited from a
            // superclass is not found; private ones are found.
            Method method = refClass.getDeclaredMethod(
                    methodName, parameterTypes);
            // Needed so that private or package-private static methods can be invoked.
            method.setAccessible(true);
            // The receiver is ignored for static methods, so null is passed.
            result = method.invoke(null, parameterArgs);

        } catch (NoSuchMethodException e) {
            // 方法不存在时返回null
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
