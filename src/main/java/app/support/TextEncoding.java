/*
 * Provides charset constants and writes strings in a compact form: a short character count, a
 * one-byte flag, then Latin-1 bytes, or UTF-16LE bytes when any character is above U+00FF. isWide
 * chooses the form, encodedSize predicts its byte count, and readUtf16 reads back a UTF-16LE body
 * of a known character count.
 */
package app.support;

import java.nio.charset.Charset;

public class TextEncoding
{
    public static final Charset LATIN1,
            UTF16LE,
            UTF8,
            BIG5;

    static {
        AppLog.get(TextEncoding.class);
        LATIN1 = Charset.forName("ISO-8859-1");
        UTF16LE = Charset.forName("UTF-16LE");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("cp1252");
        BIG5 = Charset.forName("Big5");
    }

    /**
     * Example: "abc" gives 3*1+3 = 6 bytes, and a two-character string with one character above
     * U+00FF gives 2*2+3 = 7.
     */
    public static int encodedSize(String val) { return (val.length()*(isWide(val) ? 2 : 1)) + 3; } // Chars*size + 2 length + 1 encoding flag

    /** Returns true if the string has a character above U+00FF; false for null. */
    public static boolean isWide(String s)
    {
        if (s == null) return false;
        for (char c : s.toCharArray()) {
            if (c > 255) return true;
        }
        return false;
    }

    public static void writeLatin1(String str, ByteWriter w) { w.write(str.getBytes(LATIN1)); }
    public static void writeUtf16(String str, ByteWriter w) { w.write(str.getBytes(UTF16LE)); }
    public static String readUtf16(ByteReader reader, int lengthChars)
    {
        // Each character takes two bytes in UTF-16LE, so a count of 5 reads 10 bytes.
        byte[] rawStr = new byte[lengthChars * 2];
        reader.readFully(rawStr);
        return new String(rawStr, UTF16LE);
    }

    public static void writeString(ByteWriter writer, String s)
    {
        writer.writeShort(s.length()); // Char length, not byte length.
        boolean isWide = isWide(s);
        writer.writeByte(isWide ? 1 : 0);
        if (isWide) writer.write(s.getBytes(UTF16LE));
        else writer.write(s.getBytes(LATIN1));
    }
}
