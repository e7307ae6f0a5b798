/*
 * Holds integer message codes, grouped into blocks that are offset from a base of 100000: login
 * results at 101001 to 101004 and search results at 102001 and 102002.
 */
package cmcc.gz.gz10086.common;

public class Constants {
    
    /**
     * 消息定义
     *
     */
    public static class Message {
        
        /** 基础 */
        private static final int BASE = 100000;
        
        /** 登录 */
        private static final int LOGIN_BASE = BASE + 1000;
        
        public static final int LOGIN_RESULT = LOGIN_BASE + 1;
        
        public static final int LOGOUT_RESULT = LOGIN_BASE + 2;
        
        public static final int REGION_SET_CHANGE_RESULT = LOGIN_BASE + 3;
        
        public static final int MAIN_SLIDMENU_CHANGE_RESULT = LOGIN_BASE + 4;
        
        /**
         * The search block starts at 102000, so HISTORY_SEARCH_RESULT is 102001 and
         * HOT_SEARCH_RESULT is 102002.
         */
        private static final int SEARCH_BASE = BASE + 2000;
        
        /** 历史搜索记录 */
        public static final int HISTORY_SEARCH_RESULT = SEARCH_BASE + 1;
        
        /** 热门搜索记录 */
        public static final int HOT_SEARCH_RESULT = SEARCH_BASE + 2;
    }
    
}
