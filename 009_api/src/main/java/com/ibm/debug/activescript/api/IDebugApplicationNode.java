/*
 * Wraps a native application-node interface pointer, adding six vtable slots after those of
 * IDebugDocumentProvider, which is its parent here. Each method forwards an int handle, a
 * one-element out array, or nothing, and returns the native int result.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

//
// IDebugApplicationNode implementation
//
public class IDebugApplicationNode extends IDebugDocumentProvider
{
   /**
    * Slots are numbered from the document-provider parent's last slot, giving parent+1 to
    * parent+6.
    */
   protected final static int LAST_METHOD_ID = IDebugDocumentProvider.LAST_METHOD_ID + 6;

   // constructor
   public IDebugApplicationNode(int addr)
   {
      super(addr);
   }

   public int EnumChildren(int[] ppdanEnum)
   {
      // The callee writes its output into ppdanEnum[0].
      return COM.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 1, getAddress(), ppdanEnum);
   }

   public int GetParent(int[] ppdanParent)
   {
      return COM.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 2, getAddress(), ppdanParent);
   }

   public int SetDocumentProvider(int pddp)
   {
      return OS.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 3, getAddress(), pddp);
   }

   public int Close()
   {
      return COM.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 4, getAddress());
   }

   public int Attach(int pdanParent)
   {
      // pdanParent is a raw interface pointer passed as an int.
      return OS.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 5, getAddress(), pdanParent);
   }

   public int Detach()
   {
      return COM.VtblCall(IDebugDocumentProvider.LAST_METHOD_ID + 6, getAddress());
   }
}
