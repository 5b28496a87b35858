/*
 * Lists the DDS keywords the designer knows, one constant per keyword, each named after the
 * keyword plus the suffix _LITERAL. Most constants go through the no-argument constructor and so
 * carry NO_VALUE; only the five from CHECK_LITERAL to VARLEN_LITERAL carry a number of their own.
 * getName() turns a constant back into the keyword as written in source by cutting off the suffix.
 */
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
    WINDOW_LITERAL,
    REFFLD_LITERAL,
    /**
     * CA01 to CA24 and CF01 to CF24 are the command-attention and command-function key keywords,
     * one constant per key number.
     */
    CA01_LITERAL,
    CA02_LITERAL,
    CA03_LITERAL,
    CA04_LITERAL,
    CA05_LITERAL,
    CA06_LITERAL,
    CA07_LITERAL,
    CA08_LITERAL,
    CA09_LITERAL,
    CA10_LITERAL,
    CA11_LITERAL,
    CA12_LITERAL,
    CA13_LITERAL,
    CA14_LITERAL,
    CA15_LITERAL,
    CA16_LITERAL,
    CA17_LITERAL,
    CA18_LITERAL,
    CA19_LITERAL,
    CA20_LITERAL,
    CA21_LITERAL,
    CA22_LITERAL,
    CA23_LITERAL,
    CA24_LITERAL,
    CF01_LITERAL,
    CF02_LITERAL,
    CF03_LITERAL,
    CF04_LITERAL,
    CF05_LITERAL,
    CF06_LITERAL,
    CF07_LITERAL,
    CF08_LITERAL,
    CF09_LITERAL,
    CF10_LITERAL,
    CF11_LITERAL,
    CF12_LITERAL,
    CF13_LITERAL,
    CF14_LITERAL,
    CF15_LITERAL,
    CF16_LITERAL,
    CF17_LITERAL,
    CF18_LITERAL,
    CF19_LITERAL,
    CF20_LITERAL,
    CF21_LITERAL,
    CF22_LITERAL,
    CF23_LITERAL,
    CF24_LITERAL,
    DATFMT_LITERAL,
    DATSEP_LITERAL,
    DLTCHK_LITERAL,
    DLTEDT_LITERAL,
    DSPATR_LITERAL,
    DSPSIZ_LITERAL,
    EDTCDE_LITERAL,
    EDTMSK_LITERAL,
    EDTWRD_LITERAL,
    FLTPCN_LITERAL,
    HIGHLIGHT_LITERAL,
    HLPBDY_LITERAL,
    HLPEXCLD_LITERAL,
    MAPVAL_LITERAL,
    MSGCON_LITERAL,
    SFLCLR_LITERAL,
    SFLCSRRRN_LITERAL,
    SFLDLT_LITERAL,
    SFLDROP_LITERAL,
    SFLDSPCTL_LITERAL,
    SFLDSP_LITERAL,
    SFLEND_LITERAL,
    SFLENTER_LITERAL,
    SFLFOLD_LITERAL,
    SFLINZ_LITERAL,
    SFLMODE_LITERAL,
    SFLNXTCHG_LITERAL,
    SFLRNA_LITERAL,
    SFLROLVAL_LITERAL,
    SFLSIZ_LITERAL,
    SFL_LITERAL,
    TIME_LITERAL,
    TIMFMT_LITERAL,
    TIMSEP_LITERAL,
    UNDERLINE_LITERAL,
    /**
     * The only constants given an explicit number; getValue() returns it, while every other
     * constant returns NO_VALUE (-1).
     */
    CHECK_LITERAL(68),
    CCSID_LITERAL(382),
    COLHDG_LITERAL(386),
    REFSHIFT_LITERAL(404),
    VARLEN_LITERAL(412),
    DATE_LITERAL,
    USER_LITERAL,
    SYSNAME_LITERAL;

    /** The value of a keyword that has no number of its own. */
    public static final int NO_VALUE = -1;

    /**
     * Set once by the constructor and fixed per constant.
     */
    private final int _iValue;

    private KeywordId()
    {
        // Routes the constants without a number through the one constructor that sets _iValue, so
        // the field is assigned in one place.
        this(NO_VALUE);
    }

    private KeywordId(int iValue)
    {
        _iValue = iValue;
    }

    /**
     * @return the number of the keyword, which the keyword factories tell their keywords apart by;
     *         NO_VALUE for a keyword without one
     */
    public int getValue()
    {
        return _iValue;
    }

    /**
     * @return the keyword as written in DDS source, e.g. "SFLCTL"
     */
    public String getName()
    {
        // Cuts the eight characters of "_LITERAL" from the end: "SFLCTL_LITERAL" has 14
        // characters, so substring(0, 6) gives "SFLCTL", and "SFL_LITERAL" gives "SFL"; every
        // constant's name must therefore end in "_LITERAL".
        return name().substring(0, name().length() - "_LITERAL".length()); //$NON-NLS-1$
    }
}
