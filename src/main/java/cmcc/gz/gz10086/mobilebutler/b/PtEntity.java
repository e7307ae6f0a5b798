/*
 * Serializable record of one activity entry: its name, a join flag and a URL, set through the
 * constructor or the setters. Being Serializable lets it be put into an Intent or Bundle.
 */
package cmcc.gz.gz10086.mobilebutler.b;

import java.io.Serializable;

public class PtEntity  implements Serializable{
    private String acName;  // 活动名称
    /**
     * join is an int flag, not a boolean; toString labels it isJoin.
     */
    private int join;    // 是否参与
    private String url;     // 地址

    public String getAcName() {
        return acName;
    }
    public void setAcName(String acName) {
        this.acName = acName;
    }
    public int getJoin() {
        return join;
    }
    public void setJoin(int join) {
        this.join = join;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public String toString() {
        return "PtEntity [acName=" + acName + ", isJoin=" + join + ", url="
                + url + "]";
    }
    public PtEntity(String acName, int join, String url) {
        super();
        this.acName = acName;
        this.join = join;
        this.url = url;
    }

}
