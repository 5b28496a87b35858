// Stand-in for the LPEX editor's LpexStringTokenizer (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Splits a command's parameters at blanks, where a quoted string ("..." or '...', the quote
 * character doubled inside it) is one token, quotes included.
 */
public class LpexStringTokenizer
{
  private final String fText;
  private int fIndex;

  public LpexStringTokenizer(String text)
  {
    fText = (text != null)? text : ""; //$NON-NLS-1$
  }

  public boolean hasMoreTokens()
  {
    skipBlanks();
    return fIndex < fText.length();
  }

  /** Returns the next token, or null when there is none. */
  public String nextToken()
  {
    skipBlanks();
    if (fIndex >= fText.length())
      return null;
    int start = fIndex;
    char c = fText.charAt(fIndex);
    if (c == '"' || c == '\'')
    {
      fIndex++;
      while (fIndex < fText.length())
      {
        if (fText.charAt(fIndex) == c)
        {
          if (fIndex + 1 < fText.length() && fText.charAt(fIndex + 1) == c)
            fIndex += 2;
          else
          {
            fIndex++;
            break;
          }
        }
        else
          fIndex++;
      }
    }
    while (fIndex < fText.length() && !Character.isWhitespace(fText.charAt(fIndex)))
      fIndex++;
    return fText.substring(start, fIndex);
  }

  private void skipBlanks()
  {
    while (fIndex < fText.length() && Character.isWhitespace(fText.charAt(fIndex)))
      fIndex++;
  }

  /**
   * Whether a token is one whole quoted string: it starts and ends with the same quote
   * character, which is doubled wherever it stands inside.
   */
  public static boolean isValidQuotedString(String token)
  {
    if (token == null || token.length() < 2)
      return false;
    char quote = token.charAt(0);
    if ((quote != '"' && quote != '\'') || token.charAt(token.length() - 1) != quote)
      return false;
    for (int i = 1; i < token.length() - 1; i++)
    {
      if (token.charAt(i) == quote)
      {
        if (i + 1 < token.length() - 1 && token.charAt(i + 1) == quote)
          i++;
        else
          return false;
      }
    }
    return true;
  }

  /** Returns the text in double quotes, with the double quotes in it doubled. */
  public static String addQuotes(String text)
  {
    return "\"" + ((text != null)? text.replace("\"", "\"\"") : "") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  }
}
