// Stand-in for the LPEX editor's LpexParser (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * A document parser of an LpexView. The view makes it from the class named by
 * "set updateProfile.parserClass.<name> <class>" and selected by "set updateProfile.parser <name>"
 * when "updateProfile" runs; the class needs a public constructor taking the LpexView, or none.
 */
public interface LpexParser
{
  /** Parses the whole document ("parse all" command, and after a load). */
  void parseAll();
}
