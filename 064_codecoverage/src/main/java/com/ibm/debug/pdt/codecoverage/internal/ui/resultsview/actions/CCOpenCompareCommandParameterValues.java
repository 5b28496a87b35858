package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

/**
 * Supplies the allowed values of the compare command's mode parameter. Keys are display labels and
 * values are the mode strings the command receives.
 */
public class CCOpenCompareCommandParameterValues implements IParameterValues
{

    public static final String ID = "com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"; //$NON-NLS-1$
    public static final String CC_WORKBENCH_REPORT = "workbench"; //$NON-NLS-1$
    public static final String CC_PDF_REPORT = "pdf"; //$NON-NLS-1$
    public static final String CC_HTML_REPORT = "html"; //$NON-NLS-1$
    public static final String DEFAULT = "default"; //$NON-NLS-1$

    /**
     * Filled once at class load and shared by all instances. getParameterValues returns this same
     * map, so callers must not change it.
     */
    private static Map<String, Object> fValues = new HashMap<String, Object>();
    static
    {
        fValues.put(Labels.OPEN_WORKBECH, CC_WORKBENCH_REPORT);
        fValues.put(Labels.OPEN_HTML, CC_HTML_REPORT);
        fValues.put(Labels.OPEN_PDF, CC_PDF_REPORT);
        fValues.put(Labels.DEFAULT, DEFAULT);
    }

    /**
     * The mode value that opens results with another command: "commandId,mode", as the open
     * handlers split it; a null mode gives the command id alone.
     */
    public static String generateMode(String commandId, String mode)
    {
        return mode == null ? commandId : commandId + "," + mode; //$NON-NLS-1$
    }

    @Override
    public Map<?, ?> getParameterValues()
    {
        return fValues;
    }

}
