package com.ibm.etools.iseries.dds.dom;

/**
 * The DDS keywords the designer works with.
 */
public enum KeywordId
{
    ALTHELP_LITERAL,
    CNTFLD_LITERAL,
    COLOR_LITERAL,
    DFT_LITERAL,
    DFTVAL_LITERAL,
    HELP_LITERAL,
    HLPARA_LITERAL,
    HLPID_LITERAL,
    SFLCTL_LITERAL,
    SFLLIN_LITERAL,
    SFLPAG_LITERAL,
    SKIPA_LITERAL,
    SKIPB_LITERAL,
    SPACEA_LITERAL,
    SPACEB_LITERAL,
    TEXT_LITERAL,
    VALUES_LITERAL,
    WDWBORDER_LITERAL,
    WDWTITLE_LITERAL,
    WINDOW_LITERAL;

    /**
     * @return the keyword as written in DDS source, e.g. "SFLCTL"
     */
    public String getName()
    {
        return name().substring(0, name().length() - "_LITERAL".length()); //$NON-NLS-1$
    }
}
