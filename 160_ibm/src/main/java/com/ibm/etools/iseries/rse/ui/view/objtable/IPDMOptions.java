package com.ibm.etools.iseries.rse.ui.view.objtable;

/**
 * Marks the actions that run a PDM (Programming Development Manager) option number on the rows of the object
 * table, as typed in the option column or chosen from the menu.
 */
public interface IPDMOptions
{
}
