package app.support;

import java.io.IOException;
import java.io.OutputStream;

/** Writes bytes and little-endian numbers to a stream; a failed write is a LoggingException. */
public class ByteWriter
{
    public final OutputStream out;

    public ByteWriter(OutputStream out) { this.out = out; }

    public void write(byte[] bytes)
    {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new LoggingException(e);
        }
    }

    public void writeByte(int val) { write(new byte[]{(byte) val}); }

    public void writeShort(int val) { write(new byte[]{(byte) val, (byte) (val >> 8)}); }
}
