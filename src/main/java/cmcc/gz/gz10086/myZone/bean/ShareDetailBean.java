/*
 * Holds one row of a product query result: a total amount, a card offset, a title and subtitle, an
 * icon url, a kind, a selected flag and a type name and id. Accessors read and write fields
 * directly with no checks, so offset and kind accept any int beyond the values listed beside them.
 * The nested ShareType class only groups three int constants.
 */
package cmcc.gz.gz10086.myZone.bean;

/**
 * 通信飞享产品查询返回对象
 */
public class ShareDetailBean {

    private int total;//总流量数
    private int offset;//主副卡标识，0：主卡，1：副卡
    private String title;//标题
    private String subtitle;//子标题
    private String url;//判断使用4G还是2G的高亮图标
    private int kind;//种类标识{0:剩余流量，1：已使用流量，2：超标流量}
    private boolean selected;//是否选中该行
    private String typeName;
    private int typeId;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Each instance keeps its own selected flag, so rows toggle independently.
        this.selected = selected;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Final nested holder of the named values 0, 1 and 2, read as
     * ShareDetailBean.ShareType.TYPE_NORMAL and so on.
     */
    public static final class ShareType {

        public final static int TYPE_NORMAL = 0;

        public final static int TYPE_SHARED = 1;

        public final static int TYPE_FAILED = 2;
    }
}
