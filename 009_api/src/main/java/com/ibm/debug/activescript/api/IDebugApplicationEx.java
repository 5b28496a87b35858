/*
 * Wraps a native interface pointer with four call-tracking methods at slots one through four after
 * the IUnknown1 base. Each method passes frame values through as ints and returns the native int
 * result.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

//
// IDebugApplicationEx implementation
//
public class IDebugApplicationEx extends IUnknown1
{
   /**
    * Four slots are added past the base.
    */
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

   // constructor
   public IDebugApplicationEx(int addr)
   {
      super(addr);
   }

   public int onCallEnter ( int pframe)
   {
      // A single int argument uses the SWT OS overload.
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), pframe);      
   }

   
   public int onCallOut   (int  pframe,
                                   int  pnextframe)
   {
      // Two ints use the COM overload, with pframe before pnextframe in native parameter order.
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), pframe, pnextframe);
   }


   public int onCallReturn (int pframe)
   {
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), pframe);
   }

   
   public int onCallExit   (int  pframe,
                                   int  pnextframe)
   {
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress(), pframe, pnextframe);
   }
}
