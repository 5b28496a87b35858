package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

/**
 * Exporter exception that can get thrown
 *
 */
public class CCExportException extends CCAbstractException
{
   /**
    * Serialized form version. Change it only when the serialized fields change.
    */
   private static final long serialVersionUID = 20151111L;

   /**
    * Create an exception given only a messageKey
    * @param messageKey
    */
   public CCExportException(String messageKey)
   {
      // The message is looked up by key rather than passed as text.
      super(messageKey);
   }

   /**
    * Create an exception given a messageKey 
    * @param messageKey
    * @param msgarg 
    */
   public CCExportException(String messageKey, String msgarg)
   {
      super(messageKey, msgarg);
   }
   
   /**
    * Create an exception given a messageKey and two message arguments 
    * @param messageKey
    * @param msgarg 
    * @param msgarg1 
    */
   public CCExportException(String messageKey, String msgarg, String msgarg1)
   {
      super(messageKey, msgarg, msgarg1);
   }
   
   /**
    * Create an exception given an existing exception 
    * @param cause
    */
   public CCExportException(Throwable cause)
   {
      // Wraps another exception so that its cause is kept.
      super(cause);
   }
}
