package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.DbcsBracketingStyle;

/**
 * The DFT (or DFTVAL) keyword: the text of a constant, or the default value of a field.
 */
public interface DFT extends ConditionableKeyword
{
    /**
     * @return the text without its quotes; null if the keyword has no value
     */
    String getText();

    void setText(String newText);

    /**
     * @return the text as the device shows it: logical or as stored, with DBCS brackets as the
     *         style asks
     */
    String getDisplayedText(boolean asLogical, boolean isBaseDirectionLTR, DbcsBracketingStyle bracketingStyle);

    String getDisplayedText();

    /**
     * @return the number of positions the text takes on the device
     */
    int getDisplayLength();

    /**
     * Pad or cut the text to a number of positions.
     */
    void setDisplayLength(int newLength);

    /**
     * @return true if the text is a graphic (G'...') literal
     */
    boolean isGraphic();

    void setGraphic(boolean makeGraphic);

    /**
     * The value parameter: the text of the constant.
     */
    ParmName PRM_VALUE = new ParmName("value", 0, false); //$NON-NLS-1$
}
