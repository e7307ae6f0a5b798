package cn.cydatix.online.smsapi;

/**
 * A mutable pair. The no-argument constructor leaves key and value null until they are set.
 */
class StringKeyValuePair {
    private String key;
    private String value;

    StringKeyValuePair() {
    }

    StringKeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
