// Stand-in for the LPEX editor's LpexLanguageHelp (outside product, not on any registry): the type only, as this program calls none of its members.
package com.ibm.lpex.alef;

/**
 * The language help of a text editor's source language (see the editor's setLanguageHelp).
 */
public interface LpexLanguageHelp
{
}
