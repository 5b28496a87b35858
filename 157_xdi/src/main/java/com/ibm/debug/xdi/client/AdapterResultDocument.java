package com.ibm.debug.xdi.client;

/**
 * A result document as the XDI client keeps it up to date from the updates
 * the debug engine sends.
 */
public interface AdapterResultDocument extends XDIResultDocument
{
    /**
     * Appends output that will not change any more.
     */
    public void appendToUpdateBuffer(String output);

    /**
     * Replaces the output that may still change.
     */
    public void setTempUpdate(String output);

    /**
     * Sets the output method by its name: "xml", "html", "text" or "xhtml".
     */
    public void setOutputMethod(String methodType);
}
