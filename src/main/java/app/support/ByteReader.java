package app.support;

import java.io.IOException;
import java.io.InputStream;

/** Reads bytes from a stream; a failed or short read is a LoggingException. */
public class ByteReader
{
    public final InputStream in;

    public ByteReader(InputStream in) { this.in = in; }

    public void readFully(byte[] buf)
    {
        try {
            int n = 0;
            while (n < buf.length) {
                int count = in.read(buf, n, buf.length - n);
                if (count < 0) throw new LoggingException("End of stream after " + n + " of " + buf.length + " bytes");
                n += count;
            }
        } catch (IOException e) {
            throw new LoggingException(e);
        }
    }
}
