/*
 * Plain data holder for a welcome item: an integer order, which WelcomeItemComparator sorts by,
 * and a title.
 */
package cmcc.gz.gz10086.welcome.model;

public class WelcomeItem {

    private int order;

    private String title;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
