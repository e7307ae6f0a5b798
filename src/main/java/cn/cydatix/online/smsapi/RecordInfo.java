/*
 * Holds a counted, timestamped record with a tag, flags and an expiry time. Tag and expireTime can
 * be set but have no getters here, while count, timestamp and flags can be both read and written.
 */
package cn.cydatix.online.smsapi;

class RecordInfo {
    private String tag;
    private int count;
    private long timestamp;
    private int flags;
    private long expireTime;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
