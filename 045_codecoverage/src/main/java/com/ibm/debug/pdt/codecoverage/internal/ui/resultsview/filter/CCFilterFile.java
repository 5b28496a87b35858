/*
 * Models a filter file in memory: its path, an ordered list of load-module filters and a list of
 * comment lines. Callers fill the filters through addLoadCCFilter and read them back with
 * getLoadCCFilters, which returns a shallow copy, so reordering the result does not change the
 * stored list. getComments instead hands out the stored comment list itself. Blank filter fields
 * are replaced by defaults as each filter is built.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CCFilterFile implements IResultViewConstants
{
    // Loadmod include and exclude filters
    public static class LoadCCFilter
    {
        String fLoadSelect;
        String fLoadModule;
        String fLoadPart;
        String fLoadFile;

        /**
         * Each argument must be non-null because it is trimmed. Trimming only decides emptiness,
         * so " ABC " is stored with its spaces. A blank select becomes "+" and the other blank
         * fields become ".*".
         */
        public LoadCCFilter(String loadSelect, String loadModule, String loadPart, String loadFile)
        {
            fLoadSelect = loadSelect.trim().isEmpty() ? "+" : loadSelect;
            fLoadModule = loadModule.trim().isEmpty() ? ".*" : loadModule;
            fLoadPart = loadPart.trim().isEmpty() ? ".*" : loadPart;
            fLoadFile = loadFile.trim().isEmpty() ? ".*" : loadFile;
        }

        public String getLoadSelect()
        {
            return fLoadSelect;
        }

        public String getLoadModule()
        {
            return fLoadModule;
        }

        public String getLoadPart()
        {
            return fLoadPart;
        }

        public String getLoadFile()
        {
            return fLoadFile;
        }
    }

    private List<LoadCCFilter> fLoadCCFilters;
    private String fFilePath;
    private List<String> fComments;

    public CCFilterFile(String filePath)
    {
        fFilePath = filePath;
        fLoadCCFilters = new ArrayList<LoadCCFilter>();
        fComments = new ArrayList<String>();
    }

    public List<LoadCCFilter> getLoadCCFilters()
    {
        // A new list is built on each call, so adding to or removing from the result leaves
        // fLoadCCFilters unchanged, though the filter objects are shared.
        return new ArrayList<LoadCCFilter>(fLoadCCFilters);
    }

    public void addLoadCCFilter(String loadSelect, String loadModule, String loadPart, String loadFile)
    {
        fLoadCCFilters.add(new LoadCCFilter(loadSelect, loadModule, loadPart, loadFile));
    }

    public void clearLoadFilters()
    {
        fLoadCCFilters.clear();
    }

    public String getFilePath()
    {
        return fFilePath;
    }

    public void setFilePath(String newPath)
    {
        fFilePath = newPath;
    }

    public String getName()
    {
        String fileName = "";
        File file = new File(getFilePath());
        // Only a trailing ".txt" is dropped, case-sensitively: "/x/rules.txt" gives "rules", while
        // "rules.TXT" stays as it is.
        fileName = file.getName().replaceFirst("[.](txt)$", "");
        return fileName;
    }

    public void addComments(String comment)
    {
        fComments.add(comment);
    }

    public List<String> getComments()
    {
        return fComments;
    }

    public void clearComments()
    {
        fComments.clear();
    }
}
