/*
 * Lets one object hand back several EPDC replies as an array.
 */
package com.ibm.debug.pdt.internal.epdc;

public interface IMultiReply
{
    public EPDC_Reply[] getReplies();
}
