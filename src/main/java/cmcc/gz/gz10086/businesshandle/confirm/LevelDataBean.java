package cmcc.gz.gz10086.businesshandle.confirm;

import java.io.Serializable;
import java.util.Map;

/** Carries a business level's data map to the level page in an intent's extras ("data"). */
public class LevelDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Serialized along with the bean in the intent's extras, so the map's values must be
	 * Serializable too.
	 */
	private Map<String, Object> levelMap;

	public Map<String, Object> getLevelMap() {
		return levelMap;
	}

	public void setLevelMap(Map<String, Object> levelMap) {
		this.levelMap = levelMap;
	}
}
