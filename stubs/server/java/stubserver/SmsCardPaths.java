package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SMS card SDK's look-ups and reports (cn.cydatix.online.smsapi.Consts points here). */
public final class SmsCardPaths {

    public static void register(StubServer s) {
        s.register("/app/smsapi/search", (params, account) -> {
            String fuzzy = params.get("fuzzy");
            if (fuzzy == null || fuzzy.trim().isEmpty()) {
                throw new StubServer.Failure("400", "no search word");
            }
            List<Object> found = new ArrayList<Object>();
            for (String entry : account.getProperty("smscards.ports", "").split(";")) {
                String[] portName = entry.split("\\|");
                if (portName.length == 2 && (portName[0].contains(fuzzy) || portName[1].contains(fuzzy))) {
                    found.add(StubServer.map("Sourport", portName[0], "ManuAlias", portName[1]));
                }
            }
            return StubServer.map("Returncode", found.isEmpty() ? "404" : "200", "Result", found);
        });
        s.register("/app/smsapi/reportRubbishSms", (params, account) -> {
            String tbid = params.get("Tbid");
            if (tbid == null || tbid.isEmpty()) {
                throw new StubServer.Failure("400", "report incomplete");
            }
            String reports = account.getProperty("smscards.rubbishReports", "");
            Map<String, Object> answer;
            if (("," + reports + ",").contains("," + tbid + ",")) {
                answer = StubServer.map("Returncode", "201", "Returnmessage", "already reported");
            } else {
                account.setProperty("smscards.rubbishReports", reports.isEmpty() ? tbid : reports + "," + tbid);
                answer = StubServer.map("Returncode", "200", "Returnmessage", "reported");
            }
            return answer;
        });
    }
}
