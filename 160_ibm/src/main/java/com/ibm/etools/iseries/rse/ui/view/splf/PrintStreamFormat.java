package com.ibm.etools.iseries.rse.ui.view.splf;

import java.io.EOFException;

/**
 *  As data is handed in, recognize and remove escape
 *  sequences and turn 0x0C characters into CR LF pairs.<p>
 *
 *  A two-character escape is dropped. An escape whose second
 *  character is in the range 0x21 - 0x2F starts a complex sequence,
 *  which is skipped up to and including a final character in the
 *  range 0x40 - 0x5E. When an escape runs past the end of the buffer,
 *  more data is fetched from the caller.
 */
public class PrintStreamFormat
{
	private    SpoolTextReader    caller;
	private    byte[]          ibuf;
	private    byte[]          obuf;
	private    int             iLen;
	private    int             inpi;
	private    int             outi;
	private    byte[]          numbuf = new byte[40];   // for parameter strings

 static final  byte            ESCAPE   = (byte)0x1B;
 static final  byte            FORMFEED = (byte)0x0C;
 static final  byte            CR       = (byte)0x0D;
 static final  byte            LF       = (byte)0x0A;

	 public PrintStreamFormat(SpoolTextReader spr)
	{
		caller = spr;
	}

	/**
	 * Filters one chunk and returns what caller.appendText returns; -1 means stop, either from the
	 * length cutoff or because data ended inside an escape.
	 */
	public int stripCommands(byte[] buf, int len)
	{
		try
		{
		ibuf = buf;
		iLen = len;
		inpi = 0;
		//  Do a quick scan for escape or form feed character as a shortcut
		for ( ; inpi < iLen && ESCAPE != ibuf[inpi] && FORMFEED != ibuf[inpi]; inpi++) {}
		if (inpi >= iLen)        return caller.appendText(ibuf, iLen);   // No escape
		obuf = new byte[ibuf.length*2]; // For worst case.. every byte a form feed
		System.arraycopy(ibuf, 0, obuf, 0, inpi);
		outi = inpi;
		while ( inpi < iLen )
		{
			byte b = ibuf[inpi];
			if (ESCAPE == b)
			{
				// Skip the escape and the character after it. If that
				// character starts a complex sequence, skip the rest of
				// the sequence as well.
				getNext();    // Get '1B'
				byte x = getNext();  // Get second escape character...
        // Only a second character from 0x21 to 0x2F starts a complex sequence; any other second
        // character ends the escape after two bytes.
        if ( x<48  || x>126 )
        {
            if ( x>=33 && x<=47 )
            {
                handleComplexEscape();
                continue;
            }
        }
			}
			else if (FORMFEED == b)
			{
				obuf[outi++] = CR;
				obuf[outi++] = LF;
				inpi++;
			}
			else
			{
				obuf[outi++] = b;
				inpi++;
			}
		}  // End while ( ibuf )
		}
		catch     ( EOFException e)
		{
			return -1;                      // EOF while reading 2-byte esc.
		}
		return caller.appendText(obuf, outi);
	}


/**
 * When the buffer runs out, flushes the output so far, resets outi and refills ibuf in place from
 * the caller. Throws EOFException when the caller returns no more data.
 */
private  byte  getNext()
	throws EOFException
{
		if (inpi < iLen) return ibuf[inpi++];
		caller.appendText(obuf, outi);
		outi = 0;
		int len = caller.getNextBytes(ibuf);
		if (len > 0)
		{
			iLen = len;
			inpi = 0;
			return ibuf[inpi++];
		}
		throw new EOFException();
	}
  /**
   * Skips a complex sequence. The byte after the second escape character is always skipped. Then
   * each parameter (optional sign, digits and dots) is read until a final byte arrives. End of
   * data quietly ends the sequence, leaving inpi at iLen so stripCommands finishes.
   */
  private    void        handleComplexEscape()
{
    try
    {
      byte c = getNext();
      byte finalc = 0;
      do                 // for each parameter added to string...
      {
        c = getNext();
        boolean have_number = false;
          if ( '+'==c )
      		c = getNext();
          else
            if ( '-'==c )
      		c = getNext();

        int numbufi = 0;
        while ( Character.isDigit(c) || '.'==c )
        {
          have_number = true;
          numbuf[numbufi++] = c;
      		c = getNext();
        }
        // A byte from 0x40 to 0x5E ends the sequence. Any other byte, including a negative one
        // above 0x7F, starts another parameter.
        finalc = c;
      } while ( finalc<64 || finalc>94 );
    }catch(EOFException e)
    {  }
}
}
