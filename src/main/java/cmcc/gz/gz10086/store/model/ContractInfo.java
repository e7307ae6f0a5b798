package cmcc.gz.gz10086.store.model;

import java.util.Map;

/** A purchase contract offered with a phone: grade orders the list (1 first). */
public class ContractInfo {
	public String id;
	public int grade;
	public String name;
	public String price;
	public String refPrice;

	public static ContractInfo from(Map map) {
		ContractInfo info = new ContractInfo();
		info.id = "" + map.get("contract_id");
		// grade has to be an integer; a missing one becomes "null", and parseInt throws on it.
		info.grade = Integer.parseInt("" + map.get("grade"));
		info.name = "" + map.get("contract_name");
		info.price = "" + map.get("price");
		info.refPrice = "" + map.get("ref_price");
		return info;
	}
}
