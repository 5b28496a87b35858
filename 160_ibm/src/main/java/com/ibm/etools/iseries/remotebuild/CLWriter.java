package com.ibm.etools.iseries.remotebuild;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

/**
 * This class writes out lines in the CL source format on
 * iSeries-style files.
 */

public class CLWriter
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private Writer writer;
    private boolean hasPrefix = true;
    /**
     * Counts data characters only; with a prefix each line also carries 12 characters ahead of the
     * data, 6 of sequence number and 6 of date.
     */
    private int dataLength = 80;
    private int lineNumber = 0;
    /**
     * Captured once, so every line this writer produces carries the same date.
     */
    private Calendar now = Calendar.getInstance();

    /**
     * Create a new, default CL writer
     */

    public CLWriter(Writer writer)
    {
        this.writer = writer;
    }


    /**
     * Create a new CL writer and set some of the class properties.
     *
     * @param writer The stream to which the text will be written.
     * @param dataLength The length of a data record.
     * @param hasPrefix Whether the records have prefix info.
     */

    public CLWriter(Writer writer, int dataLength, boolean hasPrefix)
    {
        this.writer = writer;
        // dataLength must be at least 2; at 1 the chunk length is zero and a non-empty write
        // divides by zero.
        this.dataLength = dataLength;
        this.hasPrefix = hasPrefix;
    }

    /**
     * Write out a CL command to the stream.  The command can be any
     * length, and may extend across a number of lines.  Breaking the
     * command into lines is handled internally.
     */

    public void write(CLCommand command)
    {
        write(command.toString());
    }

    /**
     * Write out a string to the stream.  The string can be any
     * length, and may extend across a number of lines.  Breaking the
     * string into lines is handled internally.
     *
     * Every line but the last holds one character less than the data
     * record, leaving room for the continuation character.
     */

    public void write(String s)
    {
        // An empty string still produces one record, with the prefix if enabled.
        if (s.length() == 0)
        {
            writeChunk("", true); //$NON-NLS-1$
            return;
        }

        // At dataLength 80 a 200-character string gives n = 3: two 79-character lines ending in
        // '-', then a 42-character last line. The last line may fill the whole record, so an
        // 80-character string is one line.
        int chunkLength = this.dataLength - 1;
        int n = (s.length() - 1) / chunkLength;
        if ((n * chunkLength) < (s.length() - 1))
        {
            n = n + 1;
        }
        int p = 0;
        for (int i = 1;i < n;i++)
        {
            String chunk = s.substring(p, p + chunkLength);
            writeChunk(chunk, false);
            p += chunkLength;
        }

        String chunk = s.substring(p);
        writeChunk(chunk, true);
    }

    /**
     * Close the stream to which the text is being written
     */

    public void close()
    {
        try
        {
            writer.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Write a chunk to the stream.  The chunk can be at most a
     * record long.
     */

    private void writeChunk(String chunk, boolean isLast)
    {
        try
        {
            if (this.hasPrefix)
            {
                this.writer.write(getLineNumberString());
                this.writer.write(getDateString());
            }
            this.writer.write(chunk);
            if (!isLast)
            {
                // The continuation mark follows the chunk, so every non-final line holds exactly
                // dataLength characters.
                this.writer.write('-');
            }
            this.writer.write('\n');
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Return a new line number as a String
     */
    private String getLineNumberString()
    {
        // The number advances by 100 before formatting, so the first line is 000100.
        this.lineNumber = this.lineNumber + 100;
        return this.format(this.lineNumber, 6);
    }

    /**
     * Return as a String the current date formatted for the source file.  This
     * is really a terrible formatting technique, but filling out the prefix
     * must be an internalized requirement of the compilers.
     */

    private String getDateString()
    {
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero; January becomes 1 and is written as 01.
        int month = now.get(Calendar.MONTH) - now.getMinimum(Calendar.MONTH) + 1;
        int date = now.get(Calendar.DATE);

        StringBuffer b = new StringBuffer(6);
        // Only the last two year digits survive, e.g. 2003 gives 03, so the field reads YYMMDD.
        b.append(format(year, 2));
        b.append(format(month, 2));
        b.append(format(date, 2));
        return b.toString();
    }

    /**
     * Return a string representing the integer and having the specified
     * length.
     *
     * @param n The number whose externalized representation will be returned
     * @param length The length of the formatted value.
     */

    private String format(int n, int length)
    {
        StringBuffer s = new StringBuffer(length);
        s.append(n);
        while (s.length() < length)
        {
            s.insert(0, '0');
        }
        // Excess leading digits are dropped, so line number 1000000 would print as 000000.
        while (s.length() > length)
        {
            s.deleteCharAt(0);
        }
        return s.toString();
    }

}
