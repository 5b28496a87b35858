/*
 * Gathers up to 1024 location breakpoint requests into one request and serializes them as a single
 * block. Callers add requests, then output writes the base header, a count, a table of byte
 * offsets and finally each request's own bytes in insertion order. getFixedLen and getVarLen size
 * that block from the same list, so both must agree with what output writes.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;

public class EReqBreakpointMultiple extends EPDC_Request implements IMultiRequest
{
   /**
    * Order here sets both the offset table order and the order of the request bodies on the
    * stream.
    */
   private ArrayList<EReqBreakpointLocation> fBreakpointRequests = new ArrayList<EReqBreakpointLocation>();

   EReqBreakpointMultiple(byte inputBuffer[], DataInputStream inputStream, EPDC_EngineSession engineSession) throws IOException
   {
      super(inputBuffer, inputStream, engineSession);
   }

   public EReqBreakpointMultiple(EPDC_EngineSession engineSession)
   {
      super(1, engineSession);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void addRequest(EPDC_Request breakpoint)
   {
      // Eclipse Assert throws when the list already holds 1024 entries; a request that is not an
      // EReqBreakpointLocation fails the cast below with ClassCastException.
      Assert.isTrue(fBreakpointRequests.size() < 1024, "Maximum number of requests exceeded");
      fBreakpointRequests.add((EReqBreakpointLocation)breakpoint);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isEmpty()
   {
      return fBreakpointRequests.isEmpty();
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int getNumRequests()
   {
      return fBreakpointRequests.size();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void clearRequests()
   {
      fBreakpointRequests.clear();
      // Resets the stored byte total along with the list, so a reused instance does not report the
      // old size.
      setTotalBytes(0);
   }

   @Override
   void output(DataOutputStream outputStream) throws IOException
   {
      super.output(outputStream);

      // The short and int here are the 2 + 4 bytes counted as the 6 in getFixedLen.
      outputStream.writeShort(6);
      outputStream.writeInt(fBreakpointRequests.size());
      
      // Store the offset to each breakpoint structure in the array in Structure
      int offset = getFixedLen();
      for (EReqBreakpointLocation request : fBreakpointRequests)
      {
         outputStream.writeInt(offset);
         offset += request.getTotalBytes();
      }
      
      // Store the breakpoint structure info
      for (EReqBreakpointLocation request : fBreakpointRequests)
      {
         request.output(outputStream);
      }
   }
   
   @Override
   int getFixedLen()
   {
      // Six bytes for the short and count, plus four for each offset int.
      int fixedLen = 6 + (4 * fBreakpointRequests.size());
      return fixedLen + super.getFixedLen();
   }
   
   @Override
   int getVarLen()
   {
      // Body size is the sum of each request's total bytes, the same amounts used to step the
      // offsets in output.
      int varLen = 0;
      for (EReqBreakpointLocation request : fBreakpointRequests)
      {
         varLen += request.getTotalBytes();
      }
      return super.getVarLen() + varLen;
   }

   @Override
   public void writeEPDC(DataOutputStream outputStream) throws IOException
   {
   }

   @Override
   public String getDescription()
   {
      return "Multiple breakpoints";
   }

   @Override
   public EPDC_Request[] getRequests()
   {
      // Returns a new array, so callers changing it do not alter the list.
      return fBreakpointRequests.toArray(new EPDC_Request[fBreakpointRequests.size()]);
   }
}
