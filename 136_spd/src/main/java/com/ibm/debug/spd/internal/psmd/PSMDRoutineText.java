/*
 * Holds a routine's source text together with its boffset and bsize values. The text is either set
 * directly or decoded once, as UTF-8, from the bytes given to setBinText.
 */
package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;

public class PSMDRoutineText {

  private int fBoffset;
  private int fBSize;
  private String fText;
  private byte[] fBinText;
  /**
   * Becomes true once fText is settled. After that, getText returns the cached string and ignores
   * any later setBinText.
   */
  private boolean fBinProcessed = false;

  public PSMDRoutineText(int boffset, int bsize) {
    fBoffset = boffset;
    fBSize = bsize;
  }

  public int getBoffset() {
    return fBoffset;
  }

  public void setBoffset(int boffset) {
    fBoffset = boffset;
  }

  public int getBSize() {
    return fBSize;
  }

  public void setBSize(int size) {
    fBSize = size;
  }

  public String getText() {
    if (!fBinProcessed) {
      try {
        // If decoding fails, the error is logged and null is cached as the text, so decoding is
        // not retried.
        fText = new String(fBinText, "UTF-8"); //$NON-NLS-1$
      } catch (UnsupportedEncodingException e) {
        SPDUtils.logError(e);
        fText = null;
      }

      fBinProcessed = true;
    }
    return fText;
  }

  public void setText(String text) {
    fText = text;
    fBinProcessed = true;
  }

  public void setBinText(byte[] binText) {
    fBinText = binText;
  }
}
