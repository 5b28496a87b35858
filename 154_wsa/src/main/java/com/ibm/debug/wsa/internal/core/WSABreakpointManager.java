/*
 * Connects the workspace breakpoint manager to one debug target, in two ways. It sets hidden
 * method-entry breakpoints on server-side classes, and it turns each user JSP breakpoint into
 * temporary Java breakpoints that are not persisted and that it hands straight to the target.
 * Breakpoint events, manager enablement changes and JDI install/remove callbacks arrive through
 * the three listener interfaces, which the constructor registers and dispose unregisters. Two
 * tables map JSP breakpoints to their Java copies and back; fAllBreakpoints maps each hidden Java
 * breakpoint to its WSAJavaBreakpoint handler, which the is*Breakpoint checks and
 * handleExtendedBreakpointHit rely on. Extended managers from the extension point are loaded once,
 * on first use, and are called alongside the step-by-step setup, teardown and breakpoint hits.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.breakpoints.WSABreakpoint;
import com.ibm.debug.wsa.internal.breakpoints.WSALineBreakpoint;
import com.ibm.etools.j2ee.ui.plugin.J2EEUIPlugin;
import com.ibm.etools.j2ee.ui.plugin.J2EEUIPreferences;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.core.dom.Message;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpointListener;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaPatternBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * WebSphere Application Server Debugger
 * Breakpoint Manager.
 *
 */
public class WSABreakpointManager implements IBreakpointListener,
                                             IBreakpointManagerListener,
                                             IJavaBreakpointListener {

    /**
     * Server-side class on which the hidden entry breakpoints for EJB, servlet, JSP and
     * request/reply events are set; each method name below is paired with a JVM method descriptor.
     */
    private static final String WAS_COLLABORATOR_BREAKPOINT_CLASS = "com.ibm.debug.DebugBreakpoints";
    private static final String EJB_BREAKPOINT_METHOD = "debugEJBBreakpoint";
    /**
     * JVM method descriptor: three String arguments and a void return. Class, method and
     * descriptor together form the table key built by getMethodHashName.
     */
    private static final String EJB_BREAKPOINT_SIGNATURE = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V";
    private static final String SERVLET_BREAKPOINT_METHOD = "debugServletBreakpoint";
    private static final String SERVLET_BREAKPOINT_SIGNATURE = "(Ljava/lang/String;Ljava/lang/String;)V";
    private static final String JSP_BREAKPOINT_METHOD = "debugJSPBreakpoint";
    /**
     * The JSP method has two descriptors, with four and with three String arguments. Below version
     * 3 both get their own entry breakpoint, so the hidden JSP breakpoint is set for either form,
     * and isJSPBreakpoint accepts either one.
     */
    private static final String JSP_BREAKPOINT_SIGNATURE = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V";
    private static final String JSP_BREAKPOINT_OLD_SIGNATURE = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V";
    private static final String SEND_REQUEST_INTERCEPTOR_METHOD = "debugSend_RequestBreakpoint";
    /**
     * Descriptor for a method taking a String, an int and a long and returning void.
     */
    private static final String SEND_REQUEST_INTERCEPTOR_SIGNATURE = "(Ljava/lang/String;IJ)V";
    private static final String RECEIVE_REPLY_INTERCEPTOR_METHOD = "debugReceive_ReplyBreakpoint";
    private static final String RECEIVE_REPLY_INTERCEPTOR_SIGNATURE = "(J)V";

    /**
     * Second server class; its methods with no arguments carry the BSF port, attach agent and
     * performActions breakpoints.
     */
    private static final String DEBUG_APP_SERVER_CLASS = "com.ibm.debug.DebugAppServerComponentImpl";
    private static final String BSF_PORT_IS_SET_METHOD = "debugBSFPortisSet";
    private static final String BSF_PORT_IS_SET_SIGNATURE = "()V";

    private static final String DEBUG_ATTACH_AGENT_IS_READY_METHOD = "debugAttachAgentIsReady";
    private static final String DEBUG_ATTACH_AGENT_IS_READY_METHOD_SIGNATURE = "()V";

    private static final String PERFORM_ACTIONS_METHOD = "performActions";
    private static final String PERFORM_ACTIONS_METHOD_SIGNATURE = "()V";

    private static final String CLASS_NAME_PATTERN_DELIMITER = ",";

    /**
     * JDT marker attribute keys. The install count is kept on the JSP marker by
     * breakpointInstalled and breakpointRemoved. A change to the hit count or the suspend policy
     * makes isBreakpointChanged return true.
     */
    private static final String INSTALL_COUNT = "org.eclipse.jdt.debug.core.installCount";
    private static final String HIT_COUNT = "org.eclipse.jdt.debug.core.hitCount";
    private static final String SUSPEND_POLICY = "org.eclipse.jdt.debug.core.suspendPolicy";

    /**
     * Workspace root; every method entry and exit breakpoint is created on this resource.
     */
    private IResource fDefaultResource;
    private IDebugTarget fDebugTarget;
    /**
     * Selects which hidden breakpoints are set and how JSP breakpoints are mapped. Versions 0 and
     * 2 use line tables, versions 0, 3, 4 and 5 use stratum breakpoints, so version 0 takes both
     * paths.
     */
    private int fWASVersion;

    /**
     * Each handler field holds the handler returned by setMethodEntryBreakpoint and stays null
     * until that is called. The matching is*Breakpoint method compares the handler's Java
     * breakpoint by identity.
     */
    private WSAJavaBreakpoint fEJBBreakpoint = null;
    private WSAJavaBreakpoint fServletBreakpoint = null;
    /**
     * The step-by-step breakpoint for Blueprint beans. The server method it is set on is not
     * named anywhere in this code, so it is not set yet and stays null.
     */
    private WSAJavaBreakpoint fBlueprintBeanBreakpoint = null;
    private WSAJavaBreakpoint fJSPBreakpoint = null;
    private WSAJavaBreakpoint fOldJSPBreakpoint = null;
    private WSAJavaBreakpoint fSend_RequestBreakpoint = null;
    private WSAJavaBreakpoint fReceive_ReplyBreakpoint = null;
    private WSAJavaBreakpoint fBSFPortIsSetBreakpoint = null;
    private WSAJavaBreakpoint fDebugAttachAgentBreakpoint = null;
    private WSAJavaBreakpoint fDebugOptionsBreakpoint = null;

    /**
     * Keyed by the string from getMethodHashName. A second set call with the same class, method
     * and descriptor reuses the stored handler instead of creating a new one.
     */
    private Hashtable fJavaMethodEntryBreakpoints = new Hashtable();
    private Hashtable fJavaMethodExitBreakpoints = new Hashtable();
    /**
     * Maps each hidden Java breakpoint to its handler. Writes go through the synchronized
     * addBreakpoint and removeBreakpoint.
     */
    private Hashtable fAllBreakpoints = new Hashtable();

    /**
     * The two JSP tables must change together: every Java breakpoint in a forward vector is also a
     * key in the reverse table. register, deregister and addToJspBreakpointRegister keep that
     * rule.
     */
    private Hashtable fJspBreakpointsToJava = new Hashtable(); // Maps JSP breakpoints -> Vector of Java breakpoints
    private Hashtable fJavaBreakpointsToJsp = new Hashtable(); // Maps Java breakpoints -> JSP breakpoints
    /**
     * Holds JSP breakpoints whose clearing is in progress, so that a nested call to
     * clearJspBreakpoint for the same breakpoint returns at once.
     */
    private Hashtable fJspBreakpointsBeingCleared = new Hashtable();

    private WSAJspClassManager fJspClassManager;

    public static final String HITCOUNT_REACHED = "HITCOUNT_REACHED";

    /**
     * Filled on the first call to getExtendedBreakpointManagers. dispose sets it back to null, so
     * a later call would load the extensions again.
     */
    private List<IWSAExtendedBreakpointManager> fExtendedBreakpointManagers = null;

    /**
     * Sets hidden breakpoints before user breakpoints and registers the listeners last. The
     * initial pass therefore handles each existing breakpoint once through setUserBreakpoints, not
     * again through events.
     */
    public WSABreakpointManager(IDebugTarget debugTarget,
                                WSAJspClassManager jspClassManager,
                                int wasVersion) {
        fDebugTarget = debugTarget;
        fJspClassManager = jspClassManager;
        fWASVersion = wasVersion;
        fDefaultResource = (IResource)ResourcesPlugin.getWorkspace().getRoot();

        // Create hidden/WAS breakpoints
        if (!WSADebugPlugin.isNonWASServer(wasVersion)) {
            // Hidden server breakpoints are set only when the version denotes a WAS server; user
            // breakpoints are set in either case.
            setWASDebugHiddenBreakpoints();
        }

        // Create user/project breakpoints
        setUserBreakpoints();
        // The workspace breakpoint manager and the JDI model must both be told about this
        // listener; dispose removes the same three registrations.
        getBreakpointManager().addBreakpointManagerListener(this);
        JDIDebugModel.addJavaBreakpointListener(this);
        getBreakpointManager().addBreakpointListener(this);
    }

    /**
     * Set the hidden breakpoints needed for the
     * methods breakpoints.
     */
    protected void setWASDebugHiddenBreakpoints() {
        // Below version 3 the JSP breakpoints (both descriptors) and the BSF port breakpoint are
        // set at startup. From version 3 on, the JSP breakpoint is set only by
        // setStepByStepBreakpoints. Example: version 2 gives five hidden breakpoints here, version
        // 5 gives two.
        if (fWASVersion < 3) {
            fJSPBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                      JSP_BREAKPOINT_METHOD,
                                                      JSP_BREAKPOINT_SIGNATURE);

            fOldJSPBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                         JSP_BREAKPOINT_METHOD,
                                                         JSP_BREAKPOINT_OLD_SIGNATURE);

            fBSFPortIsSetBreakpoint = setMethodEntryBreakpoint(DEBUG_APP_SERVER_CLASS,
                                                               BSF_PORT_IS_SET_METHOD,
                                                               BSF_PORT_IS_SET_SIGNATURE);
        }

        // The request and reply breakpoints are set for every version that reaches this method.
        fSend_RequestBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                           SEND_REQUEST_INTERCEPTOR_METHOD,
                                                           SEND_REQUEST_INTERCEPTOR_SIGNATURE);

        fReceive_ReplyBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                            RECEIVE_REPLY_INTERCEPTOR_METHOD,
                                                            RECEIVE_REPLY_INTERCEPTOR_SIGNATURE);
    }

    /**
     * Set the hidden breakpoints for step-by-step debugging
     * (i.e., when the next J2EE structure is reached).
     */
    public void setStepByStepBreakpoints() {
        // Sets the EJB and servlet entry breakpoints, plus the JSP breakpoint above version 2,
        // because below that it was already set at construction. Each extended manager then sets
        // its own, in list order.
        fEJBBreakpoint = setMethodEntryBreakpoint( WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                   EJB_BREAKPOINT_METHOD,
                                                   EJB_BREAKPOINT_SIGNATURE);
        fServletBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                     SERVLET_BREAKPOINT_METHOD,
                                                     SERVLET_BREAKPOINT_SIGNATURE);
        if (fWASVersion > 2) {
            fJSPBreakpoint = setMethodEntryBreakpoint(WAS_COLLABORATOR_BREAKPOINT_CLASS,
                                                      JSP_BREAKPOINT_METHOD,
                                                      JSP_BREAKPOINT_SIGNATURE);
        }

        // The first call here may load and initialize the extensions.
        List<IWSAExtendedBreakpointManager> extendedBreakpointManagers = getExtendedBreakpointManagers();
        for (int i = 0; i < extendedBreakpointManagers.size(); i++) {
            IWSAExtendedBreakpointManager extendedBreakpointManager = extendedBreakpointManagers.get(i);
            extendedBreakpointManager.setStepByStepBreakpoints();
        }
    }

    /**
     * Mirrors setStepByStepBreakpoints. The JSP breakpoint is cleared only above version 2, so
     * lower versions keep the one set in setWASDebugHiddenBreakpoints for the life of the target.
     */
    public void removeStepByStepBreakpoints() {
        clearBreakpoint(fEJBBreakpoint);
        clearBreakpoint(fServletBreakpoint);
        if (fWASVersion > 2) {
            clearBreakpoint(fJSPBreakpoint);
        }
        List extendedBreakpointManagers = getExtendedBreakpointManagers();
        for (int i = 0; i < extendedBreakpointManagers.size(); i++) {
            IWSAExtendedBreakpointManager extendedBreakpointManager = (IWSAExtendedBreakpointManager)extendedBreakpointManagers.get(i);
            extendedBreakpointManager.removeStepByStepBreakpoints();
        }
    }

    /**
     * Sets an entry breakpoint on the no-argument attach-agent-ready method of the app server
     * class; isDebugAttachAgentBreakpoint then recognizes it.
     */
    public void setDebugAttachAgentBreakpoint() {
        fDebugAttachAgentBreakpoint = this.setMethodEntryBreakpoint(DEBUG_APP_SERVER_CLASS,
                                            DEBUG_ATTACH_AGENT_IS_READY_METHOD,
                                            DEBUG_ATTACH_AGENT_IS_READY_METHOD_SIGNATURE);
    }

    /*
     * setDebugOptionsBreakpoint
     */
    protected void setDebugOptionsBreakpoint() {
        // Sets an entry breakpoint on the no-argument performActions method of the app server
        // class.
        fDebugOptionsBreakpoint = this.setMethodEntryBreakpoint(DEBUG_APP_SERVER_CLASS,
                                            PERFORM_ACTIONS_METHOD,
                                            PERFORM_ACTIONS_METHOD_SIGNATURE);
    }

    public void removeDebugAttachAgentBreakpoint() {
        // clearBreakpoint accepts null, so repeated calls are harmless. Setting the field to null
        // makes isDebugAttachAgentBreakpoint return false from then on.
        clearBreakpoint(fDebugAttachAgentBreakpoint);
        fDebugAttachAgentBreakpoint = null;
    }

    /*
     * removeDebugOptionsBreakpoint
     */
    protected void removeDebugOptionsBreakpoint() {
        clearBreakpoint(fDebugOptionsBreakpoint);
        fDebugOptionsBreakpoint = null;
    }

    /**
     * Set the user breakpoints.
     */
    protected void setUserBreakpoints() {
        // While breakpoints are globally disabled, nothing is installed;
        // breakpointManagerEnablementChanged calls this again when they are enabled.
        if (!getBreakpointManager().isEnabled())
            return;

        IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints();
        breakpoints = getBreakpointManager().getBreakpoints();
        // Each registered breakpoint goes through breakpointAdded, which selects the JSP-related
        // types and ignores the rest.
        for (int i = 0; i < breakpoints.length; i++) {
            breakpointAdded(breakpoints[i]);
        }
    }

    /**
     * Remove the user breakpoints.
     */
    private void removeUserBreakpoints() {
        // Runs every registered breakpoint through breakpointRemoved with no delta, which the
        // removal path does not read. This drops the Java copies of all JSP breakpoints while the
        // manager is disabled.
        IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints();
        for (int i = 0; i < breakpoints.length; i++) {
            breakpointRemoved(breakpoints[i], null);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(org.eclipse.debug.core.model.IBreakpoint)
     */
    public void breakpointAdded(final IBreakpoint breakpoint) {
        // Nothing is installed for a terminated target or while the breakpoint manager is globally
        // disabled.
        if (fDebugTarget.isTerminated() || !getBreakpointManager().isEnabled()) {
            return;
        }

        // Stratum line breakpoints are installed later on the display thread, so the JSP tables
        // are not yet filled when this method returns. WSALineBreakpoint instances are installed
        // at once on the calling thread.
        if (breakpoint instanceof IJavaStratumLineBreakpoint) {
            WSAUtils.getDisplay().asyncExec(
                new Runnable() {
                    public void run() {
                        installJspBreakpoint(breakpoint);
                    };
                }
            );
        }
        else if (breakpoint instanceof WSALineBreakpoint) {
            installJspBreakpoint(breakpoint);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
     */
    public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
        // Removal checks only for termination, not for enablement, so Java copies are cleared even
        // while the manager is disabled.
        if (fDebugTarget.isTerminated()) {
            return;
        }

        if ((breakpoint instanceof WSABreakpoint || breakpoint instanceof IJavaStratumLineBreakpoint)) {
            // The broader WSABreakpoint type is accepted here. With notify set to true, the target
            // hears of each Java copy before that copy's marker is deleted.
            clearJspBreakpoint(breakpoint, true); // notify target
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
     */
    public void breakpointChanged(final IBreakpoint breakpoint, IMarkerDelta delta) {
        // Like breakpointAdded, changes are ignored for a terminated target or while breakpoints
        // are globally disabled.
        if (fDebugTarget.isTerminated() || !getBreakpointManager().isEnabled()) {
            return;
        }

        if (breakpoint instanceof WSALineBreakpoint || breakpoint instanceof IJavaStratumLineBreakpoint) {
            try {
                // A disabled JSP breakpoint loses its Java copies instead of keeping disabled
                // ones. Re-enabling changes the ENABLED key, so isBreakpointChanged returns true
                // and the copies are rebuilt.
                if (!breakpoint.isEnabled()) {
                    WSAUtils.getDisplay().asyncExec(
                        new Runnable() {
                            public void run() {
                                clearJspBreakpoint(breakpoint, true);
                            };
                        }
                    );
                }
                else {
                    // Clear runs before install. Without it, the old Java copies would stay on the
                    // target and drop out of the tables when registerJspBreakpoint replaces the
                    // vector.
                    if (isBreakpointChanged(breakpoint, delta)) {
                        WSAUtils.getDisplay().asyncExec(
                            new Runnable() {
                                public void run() {
                                    clearJspBreakpoint(breakpoint, true);
                                    installJspBreakpoint(breakpoint);
                                };
                            }
                        );
                    }
                }
            }
            catch (CoreException e) {
                // isEnabled reads the marker and can throw; the change is then logged and skipped.
                WSAUtils.logError(e);
            }
        }
    }

    public boolean isBreakpointChanged(IBreakpoint breakpoint,  IMarkerDelta delta) {
        if (delta == null) {
            return true;
        }

        IMarker marker = breakpoint.getMarker();

        // The list comes from findChanges, which yields an empty list if the marker can't be read,
        // so such a breakpoint is treated as unchanged.
        ArrayList changedKeys = findChanges(marker, delta);

        if (changedKeys.contains(IBreakpoint.ENABLED) ||
            changedKeys.contains(IMarker.LINE_NUMBER) ||
            changedKeys.contains(WSABreakpointManager.HIT_COUNT) ||
            changedKeys.contains(WSABreakpointManager.SUSPEND_POLICY)) {
            return true;
        }

        return false;
    }

    /**
     * Compares the current attributes with those in the delta and lists each key that was added,
     * changed or removed. Each key is listed at most once, since the conditions exclude each
     * other. Example: old {lineNumber=5}, new {lineNumber=7, hitCount=2} gives [lineNumber,
     * hitCount]. A CoreException is logged and whatever was collected so far is returned.
     */
    private ArrayList findChanges(IMarker newMarker, IMarkerDelta oldMarker) {
        ArrayList changedKeys = new ArrayList();
        try {
            Map newAttributes = newMarker.getAttributes();
            Set newKeys = newAttributes.keySet();

            Iterator iter = newKeys.iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                // Values are read back through getAttribute, and the new and old values are
                // compared with equals.
                Object newValue = newMarker.getAttribute(key);
                Object oldValue = oldMarker.getAttribute(key);
                if (newValue != null && oldValue == null) {
                    changedKeys.add(key);
                }
                if (newValue != null && oldValue != null && !(newValue.equals(oldValue))) {
                    changedKeys.add(key);
                }
            }

            // Second pass over the old keys finds attributes that were removed, which the first
            // pass over the new keys can't see.
            Map oldAttributes = oldMarker.getAttributes();
            Set oldKeys = oldAttributes.keySet();
            iter = oldKeys.iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                Object oldValue = oldMarker.getAttribute(key);
                Object newValue = newMarker.getAttribute(key);
                if (newValue == null && oldValue != null) {
                    changedKeys.add(key);
                }
            }
        } catch (CoreException e) {
            WSAUtils.logError(e);
        }

        return changedKeys;
    }

    /**
     * Register the JSP Breakpoint to Java Breakpoints.
     */
    protected void registerJspBreakpoint(IBreakpoint breakpoint, Vector javaBreakpoints) {
        // Replaces any earlier vector for this JSP breakpoint. Reverse entries of the earlier
        // copies are not touched here, which is why callers that reinstall clear first. An empty
        // vector is still stored.
        fJspBreakpointsToJava.put(breakpoint, javaBreakpoints);
        for (int i = 0; i < javaBreakpoints.size(); i++) {
            fJavaBreakpointsToJsp.put(javaBreakpoints.elementAt(i), breakpoint);
        }
    }

    /**
     * Deregister the JSP Breakpoint to Java Breakpoints.
     */
    protected void deregisterJspBreakpoint(IBreakpoint breakpoint, Vector javaBreakpoints) {
        // The forward entry is always dropped. A null vector, meaning nothing was registered,
        // leaves the reverse table as it is.
        fJspBreakpointsToJava.remove(breakpoint);
        if (javaBreakpoints == null) {
            return;
        }
        for (int i = 0; i < javaBreakpoints.size(); i++) {
            fJavaBreakpointsToJsp.remove(javaBreakpoints.elementAt(i));
        }
    }

    /**
     * Add a relationship between JSP Breakpoint to JAVA breakpoint.
     */
    protected void  addToJspBreakpointRegister(IBreakpoint breakpoint, IBreakpoint javaBreakpoint) {

        // Appends a single Java copy, creating the vector on first use. The stored vector is
        // changed in place, so copies added for later JSP classes accumulate under the same JSP
        // breakpoint.
        Vector javaBreakpoints = (Vector)fJspBreakpointsToJava.get(breakpoint);
        if (javaBreakpoints == null) {
            javaBreakpoints = new Vector();
        }
        javaBreakpoints.add(javaBreakpoint);

        fJspBreakpointsToJava.put(breakpoint, javaBreakpoints);
        fJavaBreakpointsToJsp.put(javaBreakpoint, breakpoint);
    }

    /**
     * Get Internal JSP UI breakpoint marker for JAVA breakpoint.
     */
    public IBreakpoint getJspBreakpoint(IBreakpoint breakpoint) {
        // Reverse lookup; returns null for any Java breakpoint that was not made from a JSP
        // breakpoint, including the hidden method breakpoints.
        return (IBreakpoint)fJavaBreakpointsToJsp.get(breakpoint);
    }

    /**
     * If the breakpoint is the process EJB breakpoint, return true.
     */
    public boolean isEJBBreakpoint(IBreakpoint breakpoint) {
        // True only when the EJB handler is set and its current Java breakpoint is this exact
        // object.
        if (fEJBBreakpoint != null &&
            fEJBBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * If the breakpoint is the Blueprint bean breakpoint, return true.
     */
    public boolean isBlueprintBeanBreakpoint(IBreakpoint breakpoint) {
        if (fBlueprintBeanBreakpoint != null &&
            fBlueprintBeanBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * If the breakpoint is the process servlet breakpoint, return true.
     */
    public boolean isServletBreakpoint(IBreakpoint breakpoint) {
        // Identity test against the servlet handler's Java breakpoint.
        if (fServletBreakpoint != null &&
            fServletBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * If the breakpoint is the process send request breakpoint, return true.
     */
    public boolean isSend_RequestBreakpoint(IBreakpoint breakpoint) {
        // Identity test against the request handler, which is set whenever
        // setWASDebugHiddenBreakpoints has run.
        if (fSend_RequestBreakpoint != null &&
            fSend_RequestBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * If the breakpoint is the process receive reply breakpoint, return true.
     */
    public boolean isReceive_ReplyBreakpoint(IBreakpoint breakpoint) {
        // Identity test against the reply handler's Java breakpoint.
        if (fReceive_ReplyBreakpoint != null &&
            fReceive_ReplyBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * If the breakpoint is the process JSP breakpoint, return true.
     */
    public boolean isJSPBreakpoint(IBreakpoint breakpoint) {
        // Either JSP handler matches: the current descriptor or, below version 3, the older
        // three-String one.
        if ((fJSPBreakpoint != null &&
              fJSPBreakpoint.getJavaBreakpoint() == breakpoint) ||
            (fOldJSPBreakpoint != null &&
              fOldJSPBreakpoint.getJavaBreakpoint() == breakpoint)) {
            return true;
        }
        return false;
    }

    public boolean isDebugAttachAgentBreakpoint(IBreakpoint breakpoint) {
        // Returns false once removeDebugAttachAgentBreakpoint has set the field back to null.
        if (fDebugAttachAgentBreakpoint != null &&
            fDebugAttachAgentBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /*
     * isDebugOptionsBreakpoint
     */
    protected boolean isDebugOptionsBreakpoint(IBreakpoint breakpoint) {
        // Returns false once removeDebugOptionsBreakpoint has set the field back to null.
        if (fDebugOptionsBreakpoint != null && fDebugOptionsBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }

    /**
     * Create a new temporary Stratum breakpoint for a given J2EE resource.
     */
    protected IJavaBreakpoint createTemporaryStratumBreakpoint(IResource resource,
                                                               String stratum,
                                                               String sourceName,
                                                               String sourcePath,
                                                               String pattern,
                                                               int lineNumber,
                                                               int charStart,
                                                               int charEnd,
                                                               int hitCount,
                                                               int suspendPolicy) {

        // Returns null if creation fails, so callers must check before using the result.
        IJavaStratumLineBreakpoint breakpoint = null;

        try {
            // register is false, so the breakpoint is not added to the workspace manager. It
            // therefore never reaches this class's breakpointAdded and is handed to the target
            // directly by the caller. The hit count is taken from the user breakpoint.
            breakpoint = JDIDebugModel.createStratumBreakpoint( resource,
                                                                stratum,
                                                                sourceName,
                                                                sourcePath,
                                                                pattern,
                                                                lineNumber,
                                                                charStart,
                                                                charEnd,
                                                                hitCount,
                                                                false,
                                                                null);

            // The create call has no suspend-policy parameter, so the policy is copied onto the
            // new breakpoint afterwards.
            breakpoint.setSuspendPolicy(suspendPolicy);

            // Mark this Java breakpoint as temporary so that it won't be persisted.
            breakpoint.setPersisted(false);
        } catch (CoreException e) {
            WSAUtils.logError(e);
        }
        return breakpoint;
    }

    /**
     * Create a new Temporary Java breakpoint for the patterns
     */
    protected IJavaBreakpoint createTemporaryPatternBreakpoint( IResource resource,
                                                         String classPattern,
                                                         int lineNumber,
                                                         int charStart,
                                                         int charEnd) {

    WSAUtils.logText("creating JavaPatternBreakpoint, class pattern: " + classPattern + ", line: " + lineNumber);
        IJavaPatternBreakpoint breakpoint = null;

        try {
            // Created without a source name, with hit count 0 and unregistered; returns null if
            // creation fails.
            breakpoint = JDIDebugModel.createPatternBreakpoint( resource,
                                                                null,
                                                                classPattern,
                                                                lineNumber,
                                                                charStart,
                                                                charEnd,
                                                                0,
                                                                false,
                                                                null);

            // Mark this Java breakpoint as temporary so that it won't be persisted.
            breakpoint.setPersisted(false);
        } catch (CoreException e) {
            WSAUtils.logError(e);
        }
        return breakpoint;
    }


    /**
     * Create a new Temporary Java breakpoint.
     */
    protected IJavaBreakpoint createTemporaryLineBreakpoint( IResource resource,
                                                         String className,
                                                         int lineNumber,
                                                         int charStart,
                                                         int charEnd) {
        WSAUtils.logText("creating JavaLineBreakpoint, class name: " + className + ", line: " + lineNumber);

        IJavaLineBreakpoint breakpoint = null;

        try {
            // Hit count 0 and register false: the user breakpoint's hit count is not carried over
            // on this path, unlike the stratum path. Returns null if creation fails.
            breakpoint = JDIDebugModel.createLineBreakpoint( resource,
                                                                className,
                                                                lineNumber,
                                                                charStart,
                                                                charEnd,
                                                                0,
                                                                false,
                                                                null);

            // Mark this Java breakpoint as temporary so that it won't be persisted.
            breakpoint.setPersisted(false);
        } catch (CoreException e) {
            WSAUtils.logError(e);
        }
        return breakpoint;
    }

    /**
     * If the breakpoint is the BSFPortIsSet breakpoint, return true.
     */
    public boolean isBSFPortIsSetBreakpoint(IBreakpoint breakpoint) {
        if (fBSFPortIsSetBreakpoint != null &&
            fBSFPortIsSetBreakpoint.getJavaBreakpoint() == breakpoint) {
            return true;
        }
        return false;
    }


    /**
     * Clear the temporary breakpoint.
     */
    public void clearTemporaryBreakpoint(IBreakpoint breakpoint, boolean notifyTarget) {
        // The target is told first, while the breakpoint still exists, and only then is the marker
        // deleted. Callers pass false when the target already reported the removal.
        if (notifyTarget) {
            fDebugTarget.breakpointRemoved(breakpoint, null);
        }

        try {
           breakpoint.delete();
        } catch ( CoreException e ) {
            WSAUtils.logError(e);
        }
    }

    /**
     * Called with a JSP class, and gives that class a Java copy of every line breakpoint whose
     * location maps into it. Copies are appended per class, so one JSP breakpoint can gather
     * copies across several classes.
     */
    public void installJspBreakpoints(WSAJspClass jspClass) {
        if (!getBreakpointManager().isEnabled())
            return;

        String className = null;
        try {
            className = jspClass.getClassName();
        } catch (DebugException e) {
            WSAUtils.logError(e);
        }

        // Without a class name no Java line breakpoint can be created, so no breakpoint is
        // installed for this class.
        if (className == null) {
            WSAUtils.logText("Could not get class name for JSP.");
            return;
        }

        IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints();
        for (int i = 0; i < breakpoints.length; i++) {
            IBreakpoint breakpoint = breakpoints[i];
            // Stratum breakpoints are line breakpoints too, so they pass this filter. The
            // temporary copies are unregistered and so never show up in getBreakpoints.
            if (!(breakpoint instanceof WSALineBreakpoint ||
                breakpoint instanceof IJavaLineBreakpoint)) {
                continue;
            }
            try {
                IMarker marker = breakpoint.getMarker();
                int lineNumber = MarkerUtilities.getLineNumber(marker);

                String fileName = getJspFileName(breakpoint);
                // A negative mapped line means this class has no code for that JSP line, and the
                // breakpoint is skipped.
                int mappedLine = jspClass.getMappedLine(fileName, lineNumber);

                if (mappedLine >= 0) {
                    IResource resource = marker.getResource();
                    int charStart = MarkerUtilities.getCharStart(marker);
                    int charEnd = MarkerUtilities.getCharEnd(marker);
                    boolean enable = breakpoint.isEnabled();
                    IBreakpoint javaBreakpoint = createTemporaryLineBreakpoint(resource, className, mappedLine, charStart, charEnd);

                    if (javaBreakpoint != null) {
                        // The copy takes the user breakpoint's enabled state, is recorded in both
                        // tables and is then handed to the target.
                        javaBreakpoint.setEnabled(enable);
                        addToJspBreakpointRegister(breakpoint, javaBreakpoint);
                        fDebugTarget.breakpointAdded(javaBreakpoint);
                    }
                }
            } catch(CoreException e) {
                WSAUtils.logError(e);
            }
        }
    }

    /**
     * Turns a workspace path into a dotted name. Example: /proj/src/com/x/Foo.java has four
     * segments, loses two to give com/x/Foo.java, becomes com.x.Foo.java and, since there is an
     * extension, com.x.Foo. The two-segment /proj/Foo.java gives Foo.
     */
    protected String getTypeName(IResource res) {
        IPath path = res.getFullPath();
        if (path.segmentCount() > 2) {
            path = path.removeFirstSegments(2);
        }
        else {
            path = path.removeFirstSegments(1);
        }
        String typeName = path.toString().replace('/', '.');
        if (res.getFileExtension() != null) {
            typeName = typeName.substring(0, typeName.lastIndexOf('.'));
        }
        return typeName;
    }

    /**
     * Install the Java JSP breakpoint for a JSP.
     */
    protected void installJspBreakpoint(IBreakpoint breakpoint) {

        try {
            IMarker marker = breakpoint.getMarker();
            IResource resource = marker.getResource();
            int lineNumber = MarkerUtilities.getLineNumber(marker);
            int charStart = MarkerUtilities.getCharStart(marker);
            int charEnd = MarkerUtilities.getCharEnd(marker);
            boolean enable = breakpoint.isEnabled();

            Vector javaBreakpoints = new Vector();

            // Map breakpoint to all candidate classes for WAS 2.0.
            if (fWASVersion == 2 ||
                fWASVersion == 0) {
                // Every currently known JSP class is checked; each class with a mapped line gets
                // its own Java line breakpoint.
                String fileName = getJspFileName(breakpoint);
                WSAJspClass jspClasses[] = fJspClassManager.getJspClasses();
                for (int i = 0; i < jspClasses.length ; i++) {
                    WSAJspClass jspClass = jspClasses[i];
                    // Check to see if there is a mapped line number
                    int mappedLine = jspClass.getMappedLine(fileName , lineNumber);
                    if (mappedLine >= 0) {
                        String className = null;

                        try {
                            className = jspClass.getClassName();
                        } catch (DebugException e) {
                            WSAUtils.logError(e);
                        }

                        if (className != null){
                            IBreakpoint javaBreakpoint = createTemporaryLineBreakpoint(resource, className, mappedLine, charStart, charEnd);
                            if (javaBreakpoint != null) {
                                javaBreakpoint.setEnabled(enable);
                                javaBreakpoints.add(javaBreakpoint);
                            }
                        }
                    }
                }
            }
            // Map breakpoint using Stratum mapping for WAS 3, WAS 4 and WAS 5.
            if ((fWASVersion == 3 ||
                fWASVersion == 4 ||
                fWASVersion == 5 ||
                fWASVersion == 0) &&
                breakpoint instanceof IJavaStratumLineBreakpoint) {

                IJavaStratumLineBreakpoint sBreakpoint = (IJavaStratumLineBreakpoint)breakpoint;

                String stratum = sBreakpoint.getStratum();
                String sourceName = sBreakpoint.getSourceName();
                String sourcePath = ((IJavaStratumLineBreakpoint)breakpoint).getSourcePath();

                // With no source path, one is derived when the resource sits under the configured
                // web content folder. Example: with that folder named web, web/admin/index.jsp
                // gives /admin/index.jsp. A resource directly in the project, or in another
                // folder, keeps a null path.
                if(sourcePath == null){

                    J2EEUIPreferences j2eePref = J2EEUIPlugin.getDefault().getJ2EEUIPreferences();
                    String webContentFolderName = j2eePref.getJ2EEWebContentFolderName();

                    IPath path = resource.getProjectRelativePath();

                    String segments[] = path.segments();
                    if(segments.length > 1 && segments[0].equals(webContentFolderName)){
                        StringBuffer sb = new StringBuffer();
                        sb.append('/');
                        for(int i = 1;i<segments.length ;i++){
                            sb.append(segments[i]);
                            if(i!=segments.length -1)
                                sb.append('/');
                        }
                        sourcePath = sb.toString();
                    }
                }

                // Hit count and suspend policy are passed to the stratum copy, so they behave as
                // set on the JSP breakpoint.
                int hitCount = sBreakpoint.getHitCount();
                int suspendPolicy = ((IJavaStratumLineBreakpoint)breakpoint).getSuspendPolicy();

                String patterns = null;

                // Only the JSP stratum gets a class-name pattern, a comma-separated list that
                // limits which classes the copy applies to. Any other stratum produces no Java
                // copy.
                if(stratum.equals("JSP")) {
                    patterns = "com.ibm._jsp.*,_ibmjsp.*,com.ibm.ws.jsp.tagfile.*";
                }

                if(patterns != null ){
                    IBreakpoint javaBreakpoint = createTemporaryStratumBreakpoint(resource,
                                                                                  stratum,
                                                                                  sourceName,
                                                                                  sourcePath,
                                                                                  patterns,
                                                                                  lineNumber,
                                                                                  charStart,
                                                                                  charEnd,
                                                                                  hitCount,
                                                                                  suspendPolicy);
                    if (javaBreakpoint != null) {
                        javaBreakpoint.setEnabled(enable);
                        // The user breakpoint's thread filter for this target is copied onto the
                        // new breakpoint.
                        if( javaBreakpoint instanceof IJavaLineBreakpoint){
                            this.installThreadFilter((IJavaLineBreakpoint)javaBreakpoint,sBreakpoint);
                        }
                        javaBreakpoints.add(javaBreakpoint);
                    }
                }
            }

            // Registered before the target is told. The reverse table then already holds each copy
            // when breakpointInstalled looks it up.
            registerJspBreakpoint(breakpoint, javaBreakpoints);
            for (int i = 0; i< javaBreakpoints.size(); i++) {
                fDebugTarget.breakpointAdded((IBreakpoint)javaBreakpoints.elementAt(i));
            }

        } catch(CoreException e) {
            WSAUtils.logError(e);
        }
    }

    /**
     * Copies the reference breakpoint's thread filter for this target onto the Java copy, and
     * writes only when the two differ by identity. If the target does not adapt to
     * IJavaDebugTarget, nothing is copied.
     */
    private void installThreadFilter( IJavaLineBreakpoint javaBreakpoint, IJavaLineBreakpoint refBreakpoint){

        try {
            IJavaDebugTarget javaDT =
                fDebugTarget.getAdapter(IJavaDebugTarget.class);

            if(javaDT != null){
                IJavaThread threadFilter = refBreakpoint.getThreadFilter(javaDT);
                IJavaThread newThreadFiler = javaBreakpoint.getThreadFilter(javaDT);

                if(threadFilter != newThreadFiler){
                    javaBreakpoint.setThreadFilter( threadFilter );
                }
            }

        } catch (CoreException e) {
            WSAUtils.logError(e);
        }
    }

    /**
     * Get the JSP file name.
     */
    protected String getJspFileName(IBreakpoint breakpoint) {
        // A WSALineBreakpoint supplies its own file name. For a Java line breakpoint the dotted
        // type name becomes a path with the resource's extension, e.g. type a.b.index on index.jsp
        // gives a/b/index.jsp. Other cases, a null type name or an error fall back to the
        // resource's project-relative path.
        IMarker marker = breakpoint.getMarker();
        IResource resource = marker.getResource();

        try {
            if (breakpoint instanceof WSALineBreakpoint) {
                WSALineBreakpoint wsaBreakpoint = (WSALineBreakpoint)breakpoint;
                return wsaBreakpoint.getFileName();
            }
            else if (breakpoint instanceof IJavaLineBreakpoint) {
                IJavaLineBreakpoint javaBreakpoint = (IJavaLineBreakpoint)breakpoint;
                String className = javaBreakpoint.getTypeName();
                IPath resourcePath = resource.getProjectRelativePath();
                String fileName = null;
                if (className == null) {
                    fileName = resourcePath.toString();
                }
                else {
                    fileName = className.replace('.', '/');
                    IPath path = new Path(fileName);
                    path = path.removeFileExtension();
                    path = path.addFileExtension(resourcePath.getFileExtension());
                    fileName = path.toString();
                }
                return fileName;
            }
        } catch (CoreException e) {
            WSAUtils.logError(e);
        }
        return resource.getProjectRelativePath().toString();
    }

    /**
     * Clear the JSP breakpoint and associated Java breakpoints.
     */
    protected void clearJspBreakpoint(IBreakpoint breakpoint, boolean notifyTarget) {
        // Guard against duplicate or infinite calls to this method
        if (fJspBreakpointsBeingCleared.get(breakpoint) == null) {
            // Clearing notifies the target and deletes markers, which can come back through the
            // JDI breakpointRemoved callback into this method for the same JSP breakpoint; the
            // mark stops that nested pass.
            fJspBreakpointsBeingCleared.put(breakpoint, Boolean.TRUE);
            Vector javaBreakpoints = (Vector)fJspBreakpointsToJava.get(breakpoint);
            if (javaBreakpoints != null) {
                for (int i = 0; i < javaBreakpoints.size(); i++) {
                    clearTemporaryBreakpoint((IBreakpoint)javaBreakpoints.elementAt(i), notifyTarget);
                }
            }
            // Runs after the Java copies are deleted, and drops both table directions for them.
            deregisterJspBreakpoint(breakpoint,javaBreakpoints);
            fJspBreakpointsBeingCleared.remove(breakpoint);
        }
    }

    /**
     * Set the method exit breakpoint and return the handler.
     */
    public WSAJavaBreakpoint setMethodExitBreakpoint( String className,
                                                      String methodName,
                                                      String methodSignature ) {
        // One handler per class, method and descriptor key. Each call sets the handler's temporary
        // breakpoint on the target again and maps the resulting Java breakpoint to the handler.
        String hashName = getMethodHashName(className, methodName, methodSignature);

        WSAJavaMethodExitBreakpoint methodBreakpoint = (WSAJavaMethodExitBreakpoint)fJavaMethodExitBreakpoints.get(hashName);
        if (methodBreakpoint == null) {
            methodBreakpoint = new WSAJavaMethodExitBreakpoint(className, methodName, methodSignature);
            fJavaMethodExitBreakpoints.put(hashName, methodBreakpoint);
        }

        IBreakpoint javaBreakpoint = methodBreakpoint.setTemporaryBreakpoint(fDefaultResource, fDebugTarget);
        addBreakpoint(javaBreakpoint, methodBreakpoint);

        return methodBreakpoint;
    }

    /**
     * Set the method entry breakpoint and return the handler.
     */
    public WSAJavaBreakpoint setMethodEntryBreakpoint( String className,
                                                      String methodName,
                                                      String methodSignature ) {
        // Same flow as setMethodExitBreakpoint, but using the entry table; the entry and exit
        // tables are separate, so one key can hold both kinds.
        String hashName = getMethodHashName(className, methodName, methodSignature);

        WSAJavaMethodEntryBreakpoint methodBreakpoint = (WSAJavaMethodEntryBreakpoint)fJavaMethodEntryBreakpoints.get(hashName);
        if (methodBreakpoint == null) {
            methodBreakpoint = new WSAJavaMethodEntryBreakpoint(className, methodName, methodSignature);
            fJavaMethodEntryBreakpoints.put(hashName, methodBreakpoint);
        }

        IBreakpoint javaBreakpoint = methodBreakpoint.setTemporaryBreakpoint(fDefaultResource, fDebugTarget);
        addBreakpoint(javaBreakpoint, methodBreakpoint);
        return methodBreakpoint;
    }

    /**
     * Get the Method Hash Name for all entry and exit breakpoints
     */
    protected String getMethodHashName( String className, String methodName, String methodSignature ) {
        // Capacity hint of both name lengths plus two, plus the descriptor if present. Example:
        // (com.ibm.debug.DebugAppServerComponentImpl, performActions, ()V) gives
        // com.ibm.debug.DebugAppServerComponentImpl.performActions()V, and a null descriptor is
        // simply left off.
        int length = className.length() + methodName.length() + 2;
        if (methodSignature != null) {
            length = length + methodSignature.length();
        }
        StringBuffer hashName = new StringBuffer(length);
        hashName.append(className).append(".").append(methodName);
        if (methodSignature != null) {
            hashName.append(methodSignature);
        }
        return hashName.toString();
    }

    /**
     * Clear the Method Entry and Exit breakpoints.
     */
    public void clearBreakpoint(WSAJavaBreakpoint breakpoint) {
        // Null is accepted. If the handler reports no removed Java breakpoint, every table is left
        // untouched.
        if (breakpoint == null) {
            return;
        }

        IBreakpoint removedBreakpoint = breakpoint.clearTemporaryBreakpoint(fDebugTarget);

        if (removedBreakpoint != null) {
            // On success, the handler leaves its method table, so the next set call for the same
            // method builds a new handler. Its Java breakpoint also leaves fAllBreakpoints.
            if (breakpoint instanceof WSAJavaMethodBreakpoint) {
                WSAJavaMethodBreakpoint methodBreakpoint = (WSAJavaMethodBreakpoint)breakpoint;
                String hashName = getMethodHashName(
                                                  methodBreakpoint.getClassName(),
                                                  methodBreakpoint.getMethodName(),
                                                  methodBreakpoint.getMethodSignature());
                if (breakpoint instanceof WSAJavaMethodEntryBreakpoint) {
                    fJavaMethodEntryBreakpoints.remove(hashName);
                }
                else
                if (breakpoint instanceof WSAJavaMethodExitBreakpoint) {
                    fJavaMethodExitBreakpoints.remove(hashName);
                }
            }
            removeBreakpoint(removedBreakpoint);
        }
    }

    /**
     * Add a breakpoint to known handlers.
     */
    protected synchronized void addBreakpoint(IBreakpoint javaBreakpoint, WSAJavaBreakpoint breakpoint) {
        // A null handler is ignored, so only real handlers reach the table.
        if (breakpoint != null) {
           fAllBreakpoints.put(javaBreakpoint, breakpoint);
        }
    }

    /**
     * Remove a breakpoint to known handlers.
     */
    protected synchronized void removeBreakpoint(IBreakpoint breakpoint) {
        if (breakpoint != null) {
            fAllBreakpoints.remove(breakpoint);
        }
    }

    /**
     * Get the WSAJavaBreakpoint for javaBreakpoint.
     */
    public WSAJavaBreakpoint getWSAJavaBreakpoint(IBreakpoint breakpoint) {
        // Returns null for any breakpoint not created by setMethodEntryBreakpoint or
        // setMethodExitBreakpoint; handleExtendedBreakpointHit returns 0 in that case.
        return (WSAJavaBreakpoint)fAllBreakpoints.get(breakpoint);
    }

    /**
     * Get the breakpoint manager to get the set of created breakpoints.
     */
    protected IBreakpointManager getBreakpointManager() {
        return DebugPlugin.getDefault().getBreakpointManager();
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.IBreakpointManagerListener#breakpointManagerEnablementChanged(boolean)
     */
    public void breakpointManagerEnablementChanged(boolean enabled) {
        // Enabling reinstalls the Java copies of all JSP breakpoints; disabling clears them. The
        // hidden method breakpoints are not affected.
        if (fDebugTarget.isTerminated()) {
            return;
        }
        if (enabled) {
            setUserBreakpoints();
        }
        else {
            removeUserBreakpoints();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#addingBreakpoint(org.eclipse.jdt.debug.core.IJavaDebugTarget, org.eclipse.jdt.debug.core.IJavaBreakpoint)
     */
    public void addingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#breakpointHasCompilationErrors(org.eclipse.jdt.debug.core.IJavaLineBreakpoint, org.eclipse.jdt.core.dom.Message[])
     */
    public void breakpointHasCompilationErrors(IJavaLineBreakpoint breakpoint, Message[] errors) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#breakpointHasRuntimeException(org.eclipse.jdt.debug.core.IJavaLineBreakpoint, org.eclipse.debug.core.DebugException)
     */
    public void breakpointHasRuntimeException(IJavaLineBreakpoint breakpoint, DebugException exception) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#breakpointHit(org.eclipse.jdt.debug.core.IJavaThread, org.eclipse.jdt.debug.core.IJavaBreakpoint)
     */
    public int breakpointHit(IJavaThread thread, IJavaBreakpoint breakpoint) {
        // Leaves the suspend decision to other listeners.
        return IJavaBreakpointListener.DONT_CARE;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#breakpointInstalled(org.eclipse.jdt.debug.core.IJavaDebugTarget, org.eclipse.jdt.debug.core.IJavaBreakpoint)
     */
    public void breakpointInstalled(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
        // Counts the installed Java copies on the owning JSP marker, starting from 0 when the
        // attribute is absent. Example: a JSP breakpoint mapped into two classes reads 2 once both
        // copies are installed.
        IBreakpoint jspBreakpoint = getJspBreakpoint(breakpoint);
        if (jspBreakpoint != null) {
            IMarker marker = jspBreakpoint.getMarker();
            // increase number of java breakpoint for jsp breakpoint
            int install_count = marker.getAttribute(INSTALL_COUNT, 0);
            install_count++;
            try {
                marker.setAttribute(INSTALL_COUNT, install_count);
            } catch (CoreException e) {
                WSAUtils.logError(e);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#breakpointRemoved(org.eclipse.jdt.debug.core.IJavaDebugTarget, org.eclipse.jdt.debug.core.IJavaBreakpoint)
     */
    public void breakpointRemoved(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
        // When the target drops one Java copy, every copy of the same JSP breakpoint is cleared
        // without notifying the target, and then the count goes down by one. The count never goes
        // below 0.
        IBreakpoint jspBreakpoint = getJspBreakpoint(breakpoint);
        if (jspBreakpoint != null) {
            clearJspBreakpoint(jspBreakpoint, false);
            IMarker marker = jspBreakpoint.getMarker();
            // decrease number of java breakpoint for jsp breakpoint
            int install_count = marker.getAttribute(INSTALL_COUNT, 0);
            if (install_count > 0) {
                install_count--;
            }
            try {
                marker.setAttribute(INSTALL_COUNT, install_count);
            } catch (CoreException e) {
                WSAUtils.logError(e);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.debug.core.IJavaBreakpointListener#installingBreakpoint(org.eclipse.jdt.debug.core.IJavaDebugTarget, org.eclipse.jdt.debug.core.IJavaBreakpoint, org.eclipse.jdt.debug.core.IJavaType)
     */
    public int installingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint, IJavaType type) {
        // Takes no part in the install decision.
        return IJavaBreakpointListener.DONT_CARE;
    }

    /**
     * The WSA debug target that wraps the Java debug target of this manager, found among the
     * targets of its launch; null if it is not (yet) in the launch.
     */
    private WSAJavaDebugTarget getWSAJavaDebugTarget() {
        // Compares each launch target's sub-element with this manager's target by identity.
        IDebugTarget[] targets = fDebugTarget.getLaunch().getDebugTargets();
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] instanceof WSAJavaDebugTarget && ((WSAJavaDebugTarget) targets[i]).getSubElement() == fDebugTarget)
                return (WSAJavaDebugTarget) targets[i];
        }
        return null;
    }

    public int getWASVersion() {
        return fWASVersion;
    }

    /**
     * Undoes the three listener registrations from the constructor and drops the cached
     * extensions. Breakpoints that are already set are left in place.
     */
    public void dispose() {
        getBreakpointManager().removeBreakpointListener(this);
        JDIDebugModel.removeJavaBreakpointListener(this);
        getBreakpointManager().removeBreakpointManagerListener(this);

        fExtendedBreakpointManagers = null;
    }

    /**
     * Get the Extended Breakpoint Managers.
     * Optimized to only call the extension point once.
     */
    public synchronized List<IWSAExtendedBreakpointManager> getExtendedBreakpointManagers() {
        // Synchronized, so concurrent first calls build the list only once. Later calls return the
        // same list object.
        if (fExtendedBreakpointManagers != null) {
            return fExtendedBreakpointManagers;
        }

        fExtendedBreakpointManagers = new ArrayList<IWSAExtendedBreakpointManager>();
        IConfigurationElement[] configs =  WSAUtils.getExtensions("extendedBreakpointManagers");

        if (configs != null) {
            for (int i = 0; i < configs.length; i++) {
                IConfigurationElement config = configs[i];
                try {
                    // Each contribution's class attribute is instantiated and given this manager
                    // and the wrapping WSA target, which may be null if it is not yet in the
                    // launch. A failing contribution is logged and left out, so the list can be
                    // empty.
                    IWSAExtendedBreakpointManager manager = (IWSAExtendedBreakpointManager)config.createExecutableExtension("class");
                    manager.initialize(this, getWSAJavaDebugTarget());
                    fExtendedBreakpointManagers.add(manager);
                }
                catch(CoreException ce) {
                    WSAUtils.logError(ce);
                }
                catch( InvalidRegistryObjectException iroe) {
                    WSAUtils.logError(iroe);
                }
            }
        }
        return fExtendedBreakpointManagers;
    }

    /*
     * Check if there are any extended breakpoint managers
     * that would like to handle the breakpoint and return the suspend policy.
     */
    public int handleExtendedBreakpointHit(WSAThread thread, List stackFrames, IBreakpoint breakpoint) {

        // Combines the values from all extended managers that claim the handler and returns the
        // largest. Example: managers returning 1 and 3 give 3. If none claims it, or the
        // breakpoint has no handler, the result is 0, and a negative value never replaces 0.
        List<IWSAExtendedBreakpointManager> extendedBreakpointManagers = getExtendedBreakpointManagers();

        int value = 0;
        WSAJavaBreakpoint wsaBreakpoint = getWSAJavaBreakpoint(breakpoint);

        if (wsaBreakpoint == null) {
            return value;
        }

        for (int i = 0; i < extendedBreakpointManagers.size(); i++) {
            IWSAExtendedBreakpointManager extendedBreakpointManager = extendedBreakpointManagers.get(i);
            if (extendedBreakpointManager.canHandleBreakpoint(wsaBreakpoint)) {
                int currentValue = extendedBreakpointManager.handleBreakpointHit(thread, stackFrames, wsaBreakpoint);
                if (value < currentValue) {
                    value = currentValue;
                }
            }
        }

        return value;
    }
}
