// Stand-in for the IBM i tools utilities' PaddedStringBuffer (outside code, not on any registry): a string buffer that pads or cuts its text to a length.
package com.ibm.etools.iseries.util;

public class PaddedStringBuffer
{
  private final StringBuffer fBuffer;

  public PaddedStringBuffer(String text)
  {
    fBuffer = new StringBuffer(text == null ? "" : text); //$NON-NLS-1$
  }

  /**
   * Append the pad character until the text is the given length; longer text stays as it is.
   */
  public void padRight(char pad, int length)
  {
    while (fBuffer.length() < length)
      fBuffer.append(pad);
  }

  /**
   * Pad on the right with the pad character, or cut, so that the text has exactly the given length.
   */
  public void padRightOrTruncateToLength(int length, char pad)
  {
    if (fBuffer.length() > length)
      fBuffer.setLength(Math.max(length, 0));
    else
      padRight(pad, length);
  }

  public String toString()
  {
    return fBuffer.toString();
  }
}
