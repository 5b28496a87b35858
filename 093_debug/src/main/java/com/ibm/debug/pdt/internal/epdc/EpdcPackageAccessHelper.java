package com.ibm.debug.pdt.internal.epdc;

/**
 * Access to epdc package private entries for PDTMigrator plug-in
 */
public final class EpdcPackageAccessHelper
{
 /**
  * Creates an ERepGetExceptions instance
  * @param exceptionStatus The status of the exception
  * @param exceptionName The name of the exception
  * @param session The engine session
  * @return The exceptions
  */
 public static ERepGetExceptions createERepGetExceptions(int exceptionStatus, String exceptionName, EPDC_EngineSession session)
 {
   // Called from ModelPackageAccessHelper.createDebuggeeException to pair status and name with the
   // session.
   return new ERepGetExceptions(exceptionStatus, exceptionName, session);
 }
}
