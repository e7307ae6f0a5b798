package cn.cydatix.online.smsapi;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 异常信息截取工具
 * Exception formatter
 * 内部类，不对外公开
 */
class ExceptionFormatter {
    /**
     * 获取异常堆栈信息
     * Get the Stack Trace from any Exception
     *
     * @param exception
     * @return
     */
    protected static String getStackTraceString(Exception exception) {
        // This text is returned only if writing the trace fails.
        String ret = "unknown exception";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            // Closing the PrintStream flushes it so baos holds the full trace before toString.
            exception.printStackTrace(ps);
            ps.close();
            ret = baos.toString();
        } catch (Exception e) {
        }
        return ret;
    }
}
