/*
 * Byte output stream whose backing arrays come from a Volley ByteArrayPool and are handed back
 * when the stream grows or closes, so repeated use reuses buffers instead of allocating new ones.
 */
package cn.a.a.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Asks for at least 256 bytes, so small size hints still get a usable buffer.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    private void ensureCapacity(int minCapacity) {
        if(count + minCapacity > buf.length) {
            // Requests double the needed total: with a 256-byte buffer holding 250 bytes, writing
            // 10 more requests 520.
            byte newBuf[] = pool.getBuf((count+minCapacity)*2);
            System.arraycopy(buf,0,newBuf,0,count);
            pool.returnBuf(buf);
            buf = newBuf;
        }
    }
    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[]buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer,offset,len);
    }
}
