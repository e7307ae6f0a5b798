package cn.a.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final b pool;

    public PooledByteArrayOutputStream(b pool, int size) {
        this.pool = pool;
        this.buf = pool.a(Math.max(size, 256));
    }

    private void ensureCapacity(int minCapacity) {
        if(count + minCapacity > buf.length) {
            byte newBuf[] = pool.a((count+minCapacity)*2);
            System.arraycopy(buf,0,newBuf,0,count);
            pool.a(buf);
            buf = newBuf;
        }
    }
    @Override
    public void close() throws IOException {
        pool.a(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.a(buf);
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
