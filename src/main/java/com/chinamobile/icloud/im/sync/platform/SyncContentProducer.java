package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.IOException;
import java.io.OutputStream;

/** The old text protocol's body: the session block, the action, then the vCard text. */
public class SyncContentProducer implements ContentProducer {

    private final int action;
    private final Auth auth;
    private final String content;

    public SyncContentProducer(int action, Auth auth, String content) {
        this.action = action;
        this.auth = auth;
        this.content = content;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The body is BEGIN:AUTH, mcontact_session=<session>, END:AUTH, action:<n>, a blank line,
        // then the content. For example, action 2 writes "action:2" and then an empty line.
        StringBuilder sb = new StringBuilder("BEGIN:AUTH\nmcontact_session=").append(auth.getmContact_session())
                .append("\nEND:AUTH\naction:").append(action).append("\n\n");
        // Null content still sends the session block and the action.
        if (content != null) {
            sb.append(content);
        }
        // The whole body goes out as UTF-8 bytes.
        out.write(sb.toString().getBytes("UTF-8"));
        out.flush();
    }
}
