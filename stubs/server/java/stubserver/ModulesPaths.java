package stubserver;

import java.util.Map;
import java.util.Properties;

/** Paths of the modules part: the analytics collector and the QR code service. */
public final class ModulesPaths {

    public static void register(StubServer s) {
        s.register("/dcs/v1/events", ModulesPaths::event);
    }

    /** Takes one analytics event for the collector id of the account; counts it and keeps the last one. */
    static Object event(Map<String, String> params, Properties account) {
        if (!account.getProperty("calnenix.dcsid", "").equals(params.get("dcsid"))) {
            throw new StubServer.Failure("4001", "unknown collector id");
        }
        String uri = params.get("dcsuri");
        String data = params.get("data");
        if ((uri == null || uri.isEmpty()) && data == null) {
            throw new StubServer.Failure("4002", "event without path");
        }
        int count = Integer.parseInt(account.getProperty("calnenix.events", "0")) + 1;
        account.setProperty("calnenix.events", String.valueOf(count));
        account.setProperty("calnenix.lastEvent", data != null ? data : params.toString());
        return StubServer.map("received", count);
    }
}
