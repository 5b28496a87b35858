/*
 * One row of the filter table: an include or exclude marker plus module, part and file patterns.
 * The no-argument constructor builds the trailing "add new" row, whose select text is the
 * ADD_NEW_ITEM label, and isDefaultAddItem recognizes that row.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

public class CCFilterItem implements IResultViewConstants
{
    String fSelect = "+"; // include "+" or exclude "-"
    String fModule = ".*";
    String fPart = ".*";
    String fFile = ".*";

    public CCFilterItem(String select, String module, String part, String file)
    {
        // Unlike LoadCCFilter, only a truly empty string gets the default; a string of spaces is
        // kept.
        fSelect = select.isEmpty() ? "+" : select;
        fModule = module.isEmpty() ? ".*" : module;
        fPart = part.isEmpty() ? ".*" : part;
        fFile = file.isEmpty() ? ".*" : file;
    }

    private static final CCFilterItem fAddItem = new CCFilterItem();

    public CCFilterItem()
    {
        this(Labels.ADD_NEW_ITEM, ".*", ".*", ".*");
    }

    public String getIncl()
    {
        return fSelect;
    }

    public String getModule()
    {
        return fModule;
    }

    public String getPart()
    {
        return fPart;
    }

    public String getFile()
    {
        return fFile;
    }

    /**
     * Field values are compared against a shared template rather than by identity, so any item
     * holding the add row's four values counts as the add row.
     */
    public static boolean isDefaultAddItem(CCFilterItem item)
    {
        if (fAddItem.fSelect.equals(item.fSelect) &&
            fAddItem.fModule.equals(item.fModule) &&
            fAddItem.fPart.equals(item.fPart) &&
            fAddItem.fFile.equals(item.fFile))
            return true;

        return false;
    }
}
