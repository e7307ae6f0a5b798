package com.chinamobile.icloud.im.exception;

/** A system permission the sync needs is not granted. */
public class NoPermissionException extends Exception {
    public NoPermissionException() {
        // Fixed message; every instance carries the same text.
        super("无系统权限，请设置!");
    }
}
