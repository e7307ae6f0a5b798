/*
 * Holds a login flag and an account name, created only through SyncConfigBuilder.build(), which
 * copies the builder's current values; the builder's setters return it for chaining.
 */
package cmcc.gz.gz10086.andcontacts.config;

public class SyncConfig {
    /**
     * A boxed Boolean, so it is null rather than false when setLoggedIn is never called.
     */
    private Boolean loggedIn;
    private String accountName;

    private SyncConfig(SyncConfigBuilder builder) {
        loggedIn = builder.loggedIn;
        accountName = builder.accountName;
    }

    public static final class SyncConfigBuilder {
        private Boolean loggedIn;
        private String accountName;

        public SyncConfigBuilder setLoggedIn(Boolean loggedIn) {
            this.loggedIn = loggedIn;
            return this;
        }

        public SyncConfigBuilder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public SyncConfig build() {
            return new SyncConfig(this);
        }

    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public String getAccountName() {
        return accountName;
    }
}
