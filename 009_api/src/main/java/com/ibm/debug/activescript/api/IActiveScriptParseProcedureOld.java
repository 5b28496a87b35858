/*
 * Wraps a native interface pointer whose one method parses procedure text. It differs from
 * IActiveScriptParseProcedure only in taking no item name. Four String arguments are turned into
 * zero-terminated char arrays, or kept null, and then passed with the other values in native
 * parameter order through a single vtable call.
 */
package com.ibm.debug.activescript.api;

//
// IActiveScriptParseProcedureOld implementation
//
public class IActiveScriptParseProcedureOld extends IUnknown1
{                
   /**
    * One slot is added past the base.
    */
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;

   // constructor
   public IActiveScriptParseProcedureOld(int addr)
   {
      super(addr);
   }

   public int ParseProcedureText(String pstrCode,
		String pstrFormalParams,
		String pstrProcedureName,
		int punkContext,
		String pstrDelimiter,
		int dwSourceContextCookie,
		int ulStartingLineNumber,
		int dwFlags,
		int[] pbstrProcedure)
   {       
		// The extra element stays zero as the terminator, and a null String is passed as null.
		char[] ppstrCode = null;
		if (pstrCode!=null) {
			ppstrCode = new char[pstrCode.length() + 1];
			pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
		}
		char[] ppstrFormalParams = null;
		if (pstrFormalParams!=null) {
			ppstrFormalParams = new char[pstrFormalParams.length() + 1];
			pstrFormalParams.getChars(0, ppstrFormalParams.length - 1, ppstrFormalParams, 0);
		}
		char[] ppstrProcedureName = null;
		if (pstrProcedureName!=null) {
			ppstrProcedureName = new char[pstrProcedureName.length() + 1];
			pstrProcedureName.getChars(0, ppstrProcedureName.length - 1, ppstrProcedureName, 0);
		}
		char[] ppstrDelimiter = null;
		if (pstrDelimiter!=null) {
			ppstrDelimiter = new char[pstrDelimiter.length() + 1];
			pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
		}
		
      // punkContext comes directly after the procedure name here because this variant has no
      // item-name parameter.
      return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), ppstrCode,
		      ppstrFormalParams, ppstrProcedureName, punkContext,
		      ppstrDelimiter, dwSourceContextCookie,
		      ulStartingLineNumber, dwFlags, pbstrProcedure);       
   }

}
