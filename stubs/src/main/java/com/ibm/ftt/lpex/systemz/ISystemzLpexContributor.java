// Stand-in for the remote-system tools' ISystemzLpexContributor (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.lpex.systemz;

/**
 * A contributor of language support to the z/OS LPEX editors; it is bound to an editor before use.
 */
public interface ISystemzLpexContributor
{
  void initializeEditor(SystemzLpex editor);
}
