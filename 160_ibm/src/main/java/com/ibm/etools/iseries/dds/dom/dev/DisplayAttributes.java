package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * The display attributes (DSPATR) of a display file field, one for each attribute. Each is read as
 * the option indicator expression that conditions it: null when the field does not have the
 * attribute, an empty string when it has it unconditioned, else the indicators, e.g. "N03 04".
 */
public interface DisplayAttributes extends IDdsElement
{
    /** @return the condition of blink (BL) */
    String getBLIndExpr();

    /** @return the condition of column separators (CS) */
    String getCSIndExpr();

    /** @return the condition of high intensity (HI) */
    String getHIIndExpr();

    /** @return the condition of non-display (ND) */
    String getNDIndExpr();

    /** @return the condition of reverse image (RI) */
    String getRIIndExpr();

    /** @return the condition of underline (UL) */
    String getULIndExpr();
}
