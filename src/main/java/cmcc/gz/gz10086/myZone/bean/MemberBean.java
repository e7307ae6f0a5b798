/*
 * Mutable holder for one share-group member: name, phone, join and expiry times as unparsed
 * strings, and a role string. Each accessor reads or writes its field directly, and nothing is
 * validated, so unset fields stay null.
 */
package cmcc.gz.gz10086.myZone.bean;

/**
 * 流量共享数据对象
 */
public class MemberBean {

    private String memberName;//成员姓名
    private String memberPhone;//成员手机号码
    private String joinTime;//共享起始时间
    private String expireTime;//共享失效时间
    private String role;//用户角色

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        // role is free text, and no fixed set of values is enforced.
        this.role = role;
    }
}
