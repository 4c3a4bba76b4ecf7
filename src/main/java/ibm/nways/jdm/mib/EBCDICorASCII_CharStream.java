package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.InputStream;

/**
 * The CharStream MibParserTokenManager reads a MIB file through. The whole input is read on the
 * first readChar, so a stream that is never parsed (System.in) is never touched. Each byte passes
 * as the char 0..255 of the same value, so non-ASCII bytes inside comments and quoted strings lex,
 * and a last line without a line break gets one, so a comment there still ends.
 */
public class EBCDICorASCII_CharStream implements CharStream
{
    private InputStream in;
    private int startLine;
    private int startColumn;
    private int tabSize = 8;
    private boolean trackLineColumn = true;

    // The text, and the line and column of each of its chars.
    private char[] buf;
    private int[] lines;
    private int[] columns;
    // Index of the last char read, and of the first char of the current token.
    private int pos = -1;
    private int tokenBegin = 0;

    public EBCDICorASCII_CharStream(InputStream in, int startLine, int startColumn)
    {
        this.in = in;
        this.startLine = startLine;
        this.startColumn = startColumn;
    }

    private void fill() throws IOException
    {
        // A form feed (page breaks in MIBs cut from RFC text) is read as a space.
        String text = new String(in.readAllBytes(), "ISO-8859-1").replace('\f', ' ');
        // Without the added line break, a comment on the last line would run to end of input.
        if (!text.endsWith("\n"))
            text += "\n";

        buf = text.toCharArray();
        lines = new int[buf.length];
        columns = new int[buf.length];
        int line = startLine;
        // One before startColumn because the loop increments first, so the first char gets
        // startColumn.
        int column = startColumn - 1;
        boolean prevCR = false;
        boolean prevLF = false;
        for (int i = 0; i < buf.length; i++)
        {
            column++;
            // A line starts after an LF, or after a CR not followed by LF, so CRLF counts once. In
            // "a\r\nb", "b" is on the next line, column 1.
            if (prevLF || (prevCR && buf[i] != '\n'))
            {
                line++;
                column = 1;
            }
            prevCR = buf[i] == '\r';
            prevLF = buf[i] == '\n';
            if (buf[i] == '\t')
                column = column - 1 + tabSize - ((column - 1) % tabSize);
            lines[i] = line;
            columns[i] = column;
        }
    }

    public char readChar() throws IOException
    {
        if (buf == null)
            fill();
        // pos stays on the last char, so every further call throws again. JavaCC token managers
        // take this IOException as end of input.
        if (pos + 1 >= buf.length)
            throw new IOException("end of input");
        return buf[++pos];
    }

    public char BeginToken() throws IOException
    {
        char c = readChar();
        tokenBegin = pos;
        return c;
    }

    public void backup(int amount)
    {
        // The whole text is in buf, so chars read again after a backup are the same ones.
        pos -= amount;
    }

    public String GetImage()
    {
        // Chars from tokenBegin through pos, both inclusive.
        return new String(buf, tokenBegin, pos - tokenBegin + 1);
    }

    public char[] GetSuffix(int len)
    {
        char[] suffix = new char[len];
        // The last len chars read, ending at pos.
        System.arraycopy(buf, pos - len + 1, suffix, 0, len);
        return suffix;
    }

    public void Done()
    {
    }

    // Positions before the first char or past the end are clamped into the text.
    private int at(int i)
    {
        // Before the first readChar, pos is -1; clamping maps it to char 0.
        return Math.max(0, Math.min(i, buf.length - 1));
    }

    public int getBeginLine()
    {
        return lines[at(tokenBegin)];
    }

    public int getBeginColumn()
    {
        return columns[at(tokenBegin)];
    }

    public int getEndLine()
    {
        return lines[at(pos)];
    }

    public int getEndColumn()
    {
        return columns[at(pos)];
    }

    public int getLine()
    {
        return getEndLine();
    }

    public int getColumn()
    {
        return getEndColumn();
    }

    public void setTabSize(int i)
    {
        // fill computes all columns once, so only a value set before the first readChar affects
        // them.
        tabSize = i;
    }

    public int getTabSize()
    {
        return tabSize;
    }

    public boolean getTrackLineColumn()
    {
        return trackLineColumn;
    }

    public void setTrackLineColumn(boolean trackLineColumn)
    {
        this.trackLineColumn = trackLineColumn;
    }
}
