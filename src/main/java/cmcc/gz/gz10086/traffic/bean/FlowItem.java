package cmcc.gz.gz10086.traffic.bean;

/**
 * One line of the traffic report.
 */
public class FlowItem {
}
