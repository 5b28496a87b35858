package com.ibm.debug.team.client.ui;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Mutable result of the transfer wizard. The flags default to false, and the other fields stay
 * null until set.
 */
public class BaseTransferSettings {

    /**
     * Created on the first addAttribute call. Until then getAttribute returns null, the same as
     * for an unknown key.
     */
    private HashMap<String, Object> fAttributes;
    // True if breakpoints should be transfered - should be consumed internally
    private boolean fTransferBreakpoints = false;
    // True if sources should be transfered - should be consumed internally
    private boolean fTransferSource = false;
    // Allows the invitee to enter a comment for the invitor
    private String fComment;
    // The breakpoints that are to be transfered
    private IBreakpoint[] fBreakpointsToTransfer;
    // set of projects to transfer as sources
    private List<IResource> fSourceProjects;
    // false if the user hit next on the dialog; true if  hit cancel
    private boolean fTransferCancelled;


    public boolean isTransferBreakpoints() {
        return fTransferBreakpoints;
    }

    public void setTransferBreakpoints(boolean transferBreakpoints) {
        this.fTransferBreakpoints = transferBreakpoints;
    }

    public boolean isTransferSource() {
        return fTransferSource;
    }

    public void setTransferSource(boolean transferSource) {
        this.fTransferSource = transferSource;
    }

    public String getComment() {
        return fComment;
    }

    public void setComment(String comment) {
        this.fComment = comment;
    }

    /**
     * Null unless set; the options page sets it only when breakpoints are to be transferred.
     */
    public IBreakpoint[] getBreakpointsToTransfer() {
        return fBreakpointsToTransfer;
    }

    public void setBreakpointsToTransfer(IBreakpoint[] breakpointsToTransfer) {
        fBreakpointsToTransfer = breakpointsToTransfer;
    }

    public List<IResource> getSourceProjects() {
        return this.fSourceProjects;
    }

    public void setSourceProjects(List<IResource> sourceProjects) {
        fSourceProjects = sourceProjects;
    }

    public void addAttribute(String key, Object value) {
        if (fAttributes==null) {
            fAttributes= new HashMap<String, Object>();
        }
        // A repeated key replaces the earlier value.
        fAttributes.put(key, value);
    }
    
    public Object getAttribute(String key) {
        if (fAttributes==null) {
            return null;
        }
        return fAttributes.get(key);
    }

	public void setTransferCancelled(boolean transferCancelled) {
		fTransferCancelled = transferCancelled;
	}

	public boolean isTransferCancelled() {
		return fTransferCancelled;
	}
}
