/*
 * Declares an empty public class with no fields or methods.
 */
package cn.cydatix.online.smsapi;

public class MessagePushUtil {
}
