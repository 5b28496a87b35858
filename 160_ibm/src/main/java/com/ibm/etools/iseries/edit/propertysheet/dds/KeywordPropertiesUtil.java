/*
 * Maps DDS keyword ids to integer page ids, with one table for display-file models and one for
 * printer-file models, and reports whether a keyword id is among a fixed set of raw values. The
 * static initializer fills both tables when the class is first used. Keyword-based lookups ask the
 * keyword's model whether it is a display file (isDspf) and read the display table if so; every
 * other model reads the printer table. The indicator check does not use the tables: it compares
 * the keyword id's raw numeric value against a hard-coded list.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;

import java.util.HashMap;

public class KeywordPropertiesUtil {
    public static final String copyright = "© Copyright Example Vendor 2009, 2011.";
    /**
     * Display table from keyword id to page id, filled only by initializeForDisplay. Many keywords
     * share one page id; for example CA01 to CA24 and CF01 to CF24 all map to 16. Its values are
     * -1 and numbers from 0 to 20, so they do not overlap the printer table's values apart from
     * -1.
     */
    private static HashMap<KeywordId, Integer> _mapKeywordIdToPageIdForDisplay = new HashMap<KeywordId, Integer>();
    /**
     * Printer table from keyword id to page id, filled only by initializeForPrinter. Its values
     * are -1 (TEXT) and 100 to 103. Neither table is synchronized, but the JVM finishes class
     * initialization before any static method runs, so lookups see fully filled tables.
     */
    private static HashMap<KeywordId, Integer> _mapKeywordIdToPageIdForPrinter = new HashMap<KeywordId, Integer>();

    static {
        // The two calls fill separate tables and can run in either order. Running them in the
        // static block ensures both tables are ready before any lookup.
        initializeForDisplay();
        initializeForPrinter();
    }

    /**
     * Uses containsKey rather than testing the mapped value, so TEXT gives true even though its
     * page id is -1. The keyword and its model are both dereferenced, so neither may be null. A
     * keyword listed only in the other file type's table gives false: SPACEA in a display model,
     * for instance.
     */
    public static boolean doesKeywordHaveParentPage(Keyword keyword) {
        if (keyword.getModel().isDspf()) return _mapKeywordIdToPageIdForDisplay.containsKey(keyword.getId());
        return _mapKeywordIdToPageIdForPrinter.containsKey(keyword.getId());
    }

    /**
     * Reads only the display table, whatever model the keyword belongs to. It returns null for an
     * id that is not listed, such as SPACEA, so callers must check for null before unboxing the
     * Integer.
     */
    public static Integer getPageIdFromDisplayKeywordId(KeywordId keywordId) {
        return _mapKeywordIdToPageIdForDisplay.get(keywordId);
    }

    /**
     * Picks the table the same way doesKeywordHaveParentPage does, so the two methods agree on
     * which table applies. For example, COLOR gives 2 in a display model and 102 in any other
     * model. DSPATR gives 0 in a display model and null in a printer model.
     */
    public static Integer getPageIdFromKeyword(Keyword keyword) {
        if (keyword.getModel().isDspf()) return _mapKeywordIdToPageIdForDisplay.get(keyword.getId());
        return _mapKeywordIdToPageIdForPrinter.get(keyword.getId());
    }

    /**
     * Reads only the printer table. An id listed only for display files, such as CNTFLD or EDTMSK,
     * gives null.
     */
    public static Integer getPageIdFromPrinterKeywordId(KeywordId keywordId) {
        return _mapKeywordIdToPageIdForPrinter.get(keywordId);
    }

    /**
     * Each put replaces any earlier value for the same key, so calling this again leaves the same
     * contents. Related keywords share an id: the date and time keywords use 1, the edit keywords
     * use 3 and the subfile keywords are split between 14, 17 and 18. The ids 4, 7, 8, 12 and 13
     * are not used by any entry.
     */
    protected static void initializeForDisplay() {
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.TEXT_LITERAL, -1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DSPATR_LITERAL, 0);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CNTFLD_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DATFMT_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DATSEP_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DLTCHK_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DLTEDT_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.FLTPCN_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.TIME_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.TIMFMT_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.TIMSEP_LITERAL, 1);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.COLOR_LITERAL, 2);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.EDTCDE_LITERAL, 3);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.EDTMSK_LITERAL, 3);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.EDTWRD_LITERAL, 3);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.MAPVAL_LITERAL, 5);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.REFFLD_LITERAL, 6);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.DSPSIZ_LITERAL, 9);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.HLPARA_LITERAL, 10);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.HLPEXCLD_LITERAL, 11);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.HLPBDY_LITERAL, 11);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLNXTCHG_LITERAL, 14);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFL_LITERAL, 14);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.WDWBORDER_LITERAL, 15);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA01_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA02_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA03_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA04_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA05_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA06_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA07_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA08_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA09_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA10_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA11_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA12_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA13_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA14_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA15_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA16_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA17_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA18_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA19_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA20_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA21_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA22_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA23_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CA24_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF01_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF02_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF03_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF04_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF05_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF06_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF07_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF08_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF09_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF10_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF11_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF12_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF13_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF14_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF15_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF16_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF17_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF18_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF19_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF20_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF21_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF22_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF23_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.CF24_LITERAL, 16);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLDROP_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLFOLD_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLENTER_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLCLR_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLDLT_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLINZ_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLEND_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLCSRRRN_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLMODE_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLROLVAL_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLRNA_LITERAL, 17);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLCTL_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLDSP_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLDSPCTL_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLPAG_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLSIZ_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.SFLLIN_LITERAL, 18);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.WDWTITLE_LITERAL, 19);
        _mapKeywordIdToPageIdForDisplay.put(KeywordId.WINDOW_LITERAL, 20);
    }

    /**
     * Fills a smaller set than the display table. The spacing, skip, date, time and MSGCON
     * keywords share 101, and HIGHLIGHT and UNDERLINE share 100. EDTCDE and EDTWRD map to 103, but
     * EDTMSK has no entry, so it has no printer page.
     */
    protected static void initializeForPrinter() {
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.TEXT_LITERAL, -1);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.SPACEA_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.SPACEB_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.SKIPA_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.SKIPB_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.DATFMT_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.DATSEP_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.DLTEDT_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.FLTPCN_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.MSGCON_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.TIME_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.TIMFMT_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.TIMSEP_LITERAL, 101);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.HIGHLIGHT_LITERAL, 100);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.UNDERLINE_LITERAL, 100);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.COLOR_LITERAL, 102);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.EDTCDE_LITERAL, 103);
        _mapKeywordIdToPageIdForPrinter.put(KeywordId.EDTWRD_LITERAL, 103);
    }

    /**
     * Checks KeywordId.getValue(), not an enum constant or either table, so the result depends
     * only on the raw number. A keyword can have a page id without passing this check, and the
     * reverse also holds. A null keywordId throws NullPointerException when getValue() is called.
     */
    public static boolean keywordHasIndicators(KeywordId keywordId) {
        // Raw keyword id values of the keywords that may be conditioned by indicators
        switch (keywordId.getValue()) {
            // Every case label falls through to the single return true below. To add a keyword,
            // add its raw value as another label here. The listed values are clustered below 240
            // and between 510 and 584.
            case 1:
            case 7:
            case 12:
            case 64:
            case 66:
            case 67:
            case 71:
            case 73:
            case 79:
            case 80:
            case 85:
            case 89:
            case 92:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 102:
            case 105:
            case 107:
            case 109:
            case 110:
            case 112:
            case 113:
            case 116:
            case 117:
            case 118:
            case 122:
            case 123:
            case 128:
            case 129:
            case 132:
            case 134:
            case 137:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 148:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 158:
            case 159:
            case 160:
            case 163:
            case 164:
            case 170:
            case 171:
            case 172:
            case 173:
            case 180:
            case 195:
            case 220:
            case 230:
            case 231:
            case 232:
            case 233:
            case 510:
            case 511:
            case 515:
            case 520:
            case 524:
            case 527:
            case 530:
            case 531:
            case 532:
            case 533:
            case 540:
            case 545:
            case 546:
            case 547:
            case 548:
            case 549:
            case 552:
            case 553:
            case 554:
            case 555:
            case 561:
            case 562:
            case 570:
            case 571:
            case 572:
            case 573:
            case 574:
            case 575:
            case 576:
            case 577:
            case 578:
            case 579:
            case 581:
            case 582:
            case 583:
            case 584:
                // Reached for any value listed above. For example, getValue() returning 7 or 584
                // ends here.
                return true;
        }
        // Any value that matches no label returns false. This includes gaps inside the listed
        // ranges, such as 2, 8 or 585, and any negative value.
        return false;
    }
}
