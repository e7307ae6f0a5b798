package com.chinamobile.icloud.im.monitor.mode;

/** One timed step of a sync, as the monitor log reports it. */
public class MethodLogInfo {

    /**
     * Every field is text, the times and cost included, and stays null until set.
     */
    private String interfaceName;
    private String interfaceBehavior;
    private String interfaceStartTime;
    private String interfaceEndTime;
    /**
     * Stored as given: nothing here checks that it matches the end time minus the start time.
     */
    private String interfaceCost;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceBehavior() {
        return interfaceBehavior;
    }

    public void setInterfaceBehavior(String interfaceBehavior) {
        this.interfaceBehavior = interfaceBehavior;
    }

    public String getInterfaceStartTime() {
        return interfaceStartTime;
    }

    public void setInterfaceStartTime(String interfaceStartTime) {
        this.interfaceStartTime = interfaceStartTime;
    }

    public String getInterfaceEndTime() {
        return interfaceEndTime;
    }

    public void setInterfaceEndTime(String interfaceEndTime) {
        this.interfaceEndTime = interfaceEndTime;
    }

    public String getInterfaceCost() {
        return interfaceCost;
    }

    public void setInterfaceCost(String interfaceCost) {
        this.interfaceCost = interfaceCost;
    }
}
