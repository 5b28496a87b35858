/*
 * Re-creates a stored watchpoint on a debuggee process. The public restore passes the working set
 * name as a request property to the package-level overload. That overload converts the first
 * complete stored context into the EStdView type the request methods take, or builds one from
 * zeros when none qualifies. It then sends an enhanced or a plain watchpoint request, depending on
 * what the engine session supports. Engine failures are reported as false.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EStdView;

public class Watchpoint extends EventBreakpoint {

    private static final long serialVersionUID = 20050525L;

    Watchpoint() { }

    @Override
    public boolean restore(DebuggeeProcess targetProcess) {
        return restore(targetProcess, new EPDC_Request.EProperty(3, _workingSetName));
    }

    boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property) {
        EStdView view = null;
        // Contexts may hold null or incomplete entries; the loop stops at the first usable one, so
        // later contexts are ignored.
        for (com.ibm.debug.internal.epdc.EStdView originalView : _epdcBkp.getContexts()) {
            if ((originalView != null) && (originalView.isComplete())) {
                // The stored contexts are of the other EStdView class, so their fields are copied
                // into the type imported here.
                view = new EStdView(originalView.getPartID(),   // partition id
                                    originalView.getViewNum(),  // view number       
                                    originalView.getSrcFileIndex(), // src file index
                                    originalView.getLineNumber());  // line number
                break;
            }
        }

        if(view == null) {
            //set to defaults
            view = new EStdView(0, // partition id
                                0, // view number       
                                0, // src file index
                                0);// line number
        }

        OptionalBreakpointData optData = new OptionalBreakpointData(getConditionalExpression(), getBreakpointAction(), 
                getThreadID(), getEveryVal(), getFromVal(), getToVal(), false);

        try {
            // The enhanced request sends only the entry name, byte count, options and view, while
            // the plain request also carries the file, module, part and address.
            if (targetProcess.getEngineSession().supportsEnhancedWatchpointBreakpoints()) {
                targetProcess.setEnhancedWatchpoint(isEnabled(), _epdcBkp.getEntryName(), null, _epdcBkp.getByteCount(), null, null, null, null, null, optData, property, view);
            } else {
                targetProcess.setWatchpoint(true, isEnabled(), _epdcBkp.getEntryName(), _epdcBkp.getByteCount(), optData, property, view, _epdcBkp.getFileName(), _epdcBkp.getModuleName(), _epdcBkp.getPartName(), _epdcBkp.getAddress());
            }
        } catch (EngineRequestException e) {
            return false;
        }

        return true;
    }
}
