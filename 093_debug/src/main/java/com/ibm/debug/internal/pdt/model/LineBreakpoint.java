/*
 * Re-creates a stored line breakpoint on a debuggee process as a deferred line breakpoint. The
 * public restore wraps the working set name in a request property and delegates to the
 * package-level overload. That overload picks a line number, adds a statement number when the
 * engine allows it, bundles the condition, action, thread and frequency settings, and sends the
 * request. A missing line, no line-capable view or an engine failure makes it return false instead
 * of throwing.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModelPackageAccessHelper;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

public class LineBreakpoint extends LocationBreakpoint {

    private static final long serialVersionUID = 20050525L;

    LineBreakpoint() { }

    @Override
    public boolean restore(DebuggeeProcess targetProcess) {
        return restore(targetProcess, new EPDC_Request.EProperty(3, _workingSetName));
    }

    boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property) {
        EStdView orig = _epdcBkp.getOriginalLocation();
        int lineNumber = -1;

        // use the original location's line number if known, otherwise take it from the first view that supports line breakpoints
        if ((orig == null) || (orig.getLineNumber() <= 0)) {
            ViewInformation view = null;
            EStdView[] epdcLocations = _epdcBkp.getContexts();

            ViewInformation[] views = targetProcess.getDebugEngine().getSupportedViews();
            for (int i=0; i<views.length; i++) {
                if ((views[i] != null) && views[i].isLineBreakpointCapable()) {
                    view = views[i];
                    break;
                }
            }

            if (view == null) {
                return false;
            }

            // View numbers are one-based, so view 1 reads the line from contexts[0].
            lineNumber = epdcLocations[ModelPackageAccessHelper.getViewNumber(view) - 1].getLineNumber();
        } else {
            lineNumber = orig.getLineNumber();
        }

        // Only negative lines are rejected, so a context line of 0 still goes on to the engine.
        if (lineNumber < 0) {
            return false;
        }

        String stmtNum = null;
        // Without engine support the statement number stays null and the breakpoint is set by line
        // alone.
        if (targetProcess.getEngineSession().supportsStatementBreakpoints()) {
            stmtNum = _epdcBkp.getStatementNumber();
        }

        OptionalBreakpointData optData = new OptionalBreakpointData(getConditionalExpression(), getBreakpointAction(), 
                                                                    getThreadID(), getEveryVal(), getFromVal(), getToVal(), false);

        // Engine rejection is turned into a false result, so callers only see success or failure.
        try {
            targetProcess.setDeferredLineBreakpoint(isEnabled(), lineNumber, stmtNum, getFunctionName(), getModuleName(), getPartName(), getFileName(), optData, property);
        } catch (EngineRequestException e) {
            return false;
        }

        return true;
    }
}
