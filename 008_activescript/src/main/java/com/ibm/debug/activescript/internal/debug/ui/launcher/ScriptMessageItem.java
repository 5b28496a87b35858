/*
 * Holds a message text, the start and length of each link in it and the matching addresses, and
 * maps a character offset back to the address that covers it.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

/**
 *	This class keeps track of the text, web address positions, and web
 *	addresses.
 */
final class ScriptMessageItem
{
  private String text;
  private int[][] linkRanges;
  private String[] hrefs;

  ScriptMessageItem(String text, int[][] linkRanges,  String[] hrefs)
  {
    this.text = text;
    this.linkRanges = linkRanges;
    this.hrefs = hrefs;
  }

  int[][]
  getLinkRanges()
  {
    return linkRanges;
  }

  String
  getText()
  {
    return text;
  }

  /**
   * An offset matches when it lies after a range's start and no further than its end; a link at 10
   * with length 20 matches 11 through 30.
   */
  boolean
  isLinkAt(int offset)
  {
    for (int i = 0; i < linkRanges.length; i++)
		{
			if (offset > linkRanges[i][0] &&
				offset <= linkRanges[i][0] + linkRanges[i][1])
				return true;
		}
		return false;
  }

  /**
   * Applies the same test as isLinkAt and returns the address at the matching index, or null.
   */
  String
  getLinkAt(int offset)
  {
    for (int i = 0; i < linkRanges.length; i++)
		{
			if (offset > linkRanges[i][0] &&
				offset <= linkRanges[i][0] + linkRanges[i][1])
				return hrefs [i];
		}
		return null;
  }
}
