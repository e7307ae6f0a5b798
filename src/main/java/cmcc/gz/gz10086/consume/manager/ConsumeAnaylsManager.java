/*
 * Shares one list of monthly consumption records through a static field, so every caller in the
 * process sees the same list.
 */
package cmcc.gz.gz10086.consume.manager;

import cmcc.gz.gz10086.consume.model.ConsumeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费分析管理类，存储消费分析查询结果信息
 * 
 * 
 */
public class ConsumeAnaylsManager {
               
    public static List<ConsumeInfo> mMonthConsumeList = new ArrayList<ConsumeInfo>();
    
    public static List<ConsumeInfo> getMonthConsumeList() {
        return mMonthConsumeList;
    }

    /**
     * Replaces the shared reference, so a list fetched earlier through the getter keeps its old
     * contents and is no longer the shared one.
     */
    public static void setMonthConsumeList(List<ConsumeInfo> mMonthConsumeList) {
        ConsumeAnaylsManager.mMonthConsumeList = mMonthConsumeList;
    }
    
}
