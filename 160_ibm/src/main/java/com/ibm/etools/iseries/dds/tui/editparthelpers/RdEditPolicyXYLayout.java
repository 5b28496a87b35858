package com.ibm.etools.iseries.dds.tui.editparthelpers;

/**
 * The layout policy of the report designer's reports, records and fields: the screen designer's,
 * whose children get the designer's resize policy; moves and creations are made by the designer's
 * own commands.
 */
public class RdEditPolicyXYLayout extends SdEditPolicyXYLayout {
}
