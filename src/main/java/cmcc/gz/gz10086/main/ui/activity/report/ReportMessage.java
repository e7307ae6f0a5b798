package cmcc.gz.gz10086.main.ui.activity.report;

/** One notice of the home tab's report centre (/app/getReportMsg.app). */
public class ReportMessage {
    private final String id;
    private final String title;
    private final String content;
    private final String time;
    private final String imageHref;

    /**
     * Values are stored as given, nulls included, and never change after construction.
     */
    public ReportMessage(String id, String title, String content, String time, String imageHref) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.imageHref = imageHref;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageHref() {
        return imageHref;
    }
}
