/*
 * Holds a login token; the private constructor means instances come only from
 * SessionInfoBuilder.build(), and the token stays null if setToken is never called.
 */
package cmcc.gz.gz10086.andcontacts.config;

/**
 * 授权信息
 */
public class SessionInfo {

    //登录凭证
    private String token;

    private SessionInfo(SessionInfoBuilder sessionInfoBuilder) {
        token = sessionInfoBuilder.token;
    }

    //SessionInfo的建造器
    public static final class SessionInfoBuilder {
        //登录凭证
        private String token;

        public SessionInfoBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public SessionInfo build() {
            return new SessionInfo(this);
        }

    }

    public String getToken() {
        return token;
    }
}
