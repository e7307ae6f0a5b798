package com.chinamobile.icloud.im.sync.util.http.entity;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a request body. */
public interface ContentProducer {
    /**
     * Writes the full request body to the given stream.
     */
    void writeTo(OutputStream outstream) throws IOException;
}
