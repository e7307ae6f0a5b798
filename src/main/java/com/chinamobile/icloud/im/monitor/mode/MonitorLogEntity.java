package com.chinamobile.icloud.im.monitor.mode;

import java.util.List;

/** What one sync did and how it went, kept and uploaded for the monitor. */
public class MonitorLogEntity {

    /**
     * Every field is kept as text, counts and times included, so nothing here checks that a count
     * is a number or a time well formed; fields never set stay null.
     */
    private String appVersion;
    private String deviceId;
    private String userId;
    private String session;
    private String deviceName;
    private String from;
    private String imei;
    private String network;
    private String operator;
    private String osVersion;
    private String userBehavior;
    /**
     * The start and end are stored separately from userCost, and nothing here works the cost out
     * from them.
     */
    private String userBehaviorStartTime;
    private String userBehaviorEndTime;
    private String localContactsCount;
    private String userCost;
    private String iswhiteList;
    private String mobile;
    private String errorType;
    private String errorCause;
    /**
     * The client counts and the service counts are kept apart, and each side has its own add,
     * delete and update count.
     */
    private String clientAddCount;
    private String clientDeleteCount;
    private String clientUpdateCount;
    private String serviceAddCount;
    private String serviceDeleteCount;
    private String serviceUpdateCount;
    /**
     * Stored separately from localContactsCount, so the two can differ.
     */
    private String serviceContactsCount;
    /**
     * The timed steps of this sync, one MethodLogInfo each, and null until a list is set.
     */
    private List<MethodLogInfo> methodInfoList;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUserBehavior() {
        return userBehavior;
    }

    public void setUserBehavior(String userBehavior) {
        this.userBehavior = userBehavior;
    }

    public String getUserBehaviorStartTime() {
        return userBehaviorStartTime;
    }

    public void setUserBehaviorStartTime(String userBehaviorStartTime) {
        this.userBehaviorStartTime = userBehaviorStartTime;
    }

    public String getUserBehaviorEndTime() {
        return userBehaviorEndTime;
    }

    public void setUserBehaviorEndTime(String userBehaviorEndTime) {
        this.userBehaviorEndTime = userBehaviorEndTime;
    }

    public String getLocalContactsCount() {
        return localContactsCount;
    }

    public void setLocalContactsCount(String localContactsCount) {
        this.localContactsCount = localContactsCount;
    }

    public String getUserCost() {
        return userCost;
    }

    public void setUserCost(String userCost) {
        this.userCost = userCost;
    }

    public String getIswhiteList() {
        return iswhiteList;
    }

    public void setIswhiteList(String iswhiteList) {
        this.iswhiteList = iswhiteList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCause() {
        return errorCause;
    }

    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }

    public String getClientAddCount() {
        return clientAddCount;
    }

    public void setClientAddCount(String clientAddCount) {
        this.clientAddCount = clientAddCount;
    }

    public String getClientDeleteCount() {
        return clientDeleteCount;
    }

    public void setClientDeleteCount(String clientDeleteCount) {
        this.clientDeleteCount = clientDeleteCount;
    }

    public String getClientUpdateCount() {
        return clientUpdateCount;
    }

    public void setClientUpdateCount(String clientUpdateCount) {
        this.clientUpdateCount = clientUpdateCount;
    }

    public String getServiceAddCount() {
        return serviceAddCount;
    }

    public void setServiceAddCount(String serviceAddCount) {
        this.serviceAddCount = serviceAddCount;
    }

    public String getServiceDeleteCount() {
        return serviceDeleteCount;
    }

    public void setServiceDeleteCount(String serviceDeleteCount) {
        this.serviceDeleteCount = serviceDeleteCount;
    }

    public String getServiceUpdateCount() {
        return serviceUpdateCount;
    }

    public void setServiceUpdateCount(String serviceUpdateCount) {
        this.serviceUpdateCount = serviceUpdateCount;
    }

    public String getServiceContactsCount() {
        return serviceContactsCount;
    }

    public void setServiceContactsCount(String serviceContactsCount) {
        this.serviceContactsCount = serviceContactsCount;
    }

    public List<MethodLogInfo> getMethodInfoList() {
        return methodInfoList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setMethodInfoList(List<MethodLogInfo> methodInfoList) {
        this.methodInfoList = methodInfoList;
    }
}
