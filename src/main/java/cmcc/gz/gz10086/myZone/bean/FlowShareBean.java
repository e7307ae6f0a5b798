/*
 * Mutable holder for one flow-share entry: member name and phone, start and expiry times kept as
 * plain strings, a remark, an allotted count and a level. Setters store values exactly as given,
 * with no parsing, defaults or range checks, so unset strings stay null and the ints start at
 * zero.
 */
package cmcc.gz.gz10086.myZone.bean;

/**
 * 流量共享数据对象
 */
public class FlowShareBean {

    private String name;//成员姓名
    private String phone;//成员手机号码
    private String startTime;//共享起始时间
    private String endTime;//共享失效时间
    private String remark;//共享说明
    private int count;//设置分配的流量共享数量
    private int level;//共享的级别{0:主共享人，1：成员}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Any int is stored here, although the field note gives meaning only to 0 and 1.
        this.level = level;
    }
}
