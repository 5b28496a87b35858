package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;

/**
 * The VALUES keyword: the values an input field accepts.
 */
public interface VALUES extends ConditionableKeyword
{
    /** The values as a whole: every parameter of the keyword. */
    ParmName PRM_VALUES_REP = new ParmName("values", 0, true); //$NON-NLS-1$

    /** One of the values, reached by its index. */
    ParmName PRM_VALUES = new ParmName("value", 0, true); //$NON-NLS-1$

    /** @return the number of values */
    int getNumberOfValues();

    /** @return the value at the index without its decoration; null if there is none */
    String getValueAt(int index);

    /** @return the value at the index as the source writes it; null if there is none */
    String getDecoratedValueAt(int index);

    /** Replace the value at an existing index. */
    void setValueAt(String newValue, int index);

    /** Append a value. */
    void addValue(String newValue);

    /** Insert a value at an existing index. */
    void addValueAt(String newValue, int index);

    /** @return the values without their decoration; null if there are none */
    String[] getValuesAsStrings();

    /** @return the values as held in the source; null if there are none */
    String[] getValuesAsRawStrings();

    /** @return the values as the source writes them; null if there are none */
    String[] getDecoratedValuesAsStrings();

    /** @return the values cut to the decimal positions of the numeric field they belong to */
    String[] getDecimalPositionAlignedValues();

    /** @return as {@link #getDecimalPositionAlignedValues()}, from logical or raw values */
    String[] getDecimalPositionAlignedValues(boolean asLogical);
}
