package com.chinamobile.icloud.im.exception;

/** The app says it may not read, write or delete contacts. */
public class NoRWDException extends Exception {
    public NoRWDException() {
        // Fixed message; every instance carries the same text.
        super("无读写删联系人权限，请设置!");
    }
}
