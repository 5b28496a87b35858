// Stand-in for the IBM i language editor's IISeriesRPGWizardConstants (outside code, not on any registry): the constants
// the RPG wizards share; the program uses none of them yet, so it only stands for the type.
package com.ibm.etools.iseries.editor;

public interface IISeriesRPGWizardConstants
{
}
