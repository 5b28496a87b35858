package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;
import com.ibm.debug.pdt.internal.epdc.EpdcPackageAccessHelper;

/**
 * Access to model package private entries for PDTMigrator plug-in
 */
public final class ModelPackageAccessHelper
{
 /**
  * Creates a DebuggeeException instance
  * @param currentState The current state of the exception
  * @param defaultState The default state of the exception
  * @param pendingState The pending state of the exception
  * @param exceptionStatus The status of the exception
  * @param exceptionName The name of the exception
  * @param process The process with which the exception is associated
  * @return The exception
  */
 public static DebuggeeException createDebuggeeException(int currentState, int defaultState, int pendingState, int exceptionStatus, 
                                                         String exceptionName, DebuggeeProcess process)
 {
   // Status and name go into an ERepGetExceptions built by the epdc helper, while the three states
   // go straight to DebuggeeException. process must be non-null, since both its session and its
   // engine are read.
   ERepGetExceptions eException = EpdcPackageAccessHelper.createERepGetExceptions(exceptionStatus, exceptionName, process.getEngineSession());
   return new DebuggeeException(currentState, defaultState, pendingState, eException, process.getDebugEngine());
 }

 /**
  * Creates a Representation instance
  * @param name Name of the representation
  * @param index Index of the representation
  * @param debugEngine Debug engine with which the representation is associated
  * @return The representation
  */
 public static Representation createRepresentation(String name, short index, DebugEngine debugEngine)
 {
   return new Representation(name, index, debugEngine);
 }

 /**
  * Creates a Type instance
  * @param typeIndex Index of the type
  * @param defaultRepIndex Index of the default representation
  * @return The type
  */
 public static Type createType(int typeIndex, int defaultRepIndex)
 {
   return new Type(typeIndex, defaultRepIndex);
 }

 /**
  * Restore the type to a language
  * @param self The type to restore
  * @param newTargetLanguage new target language
  * @throws EngineRequestException if restore fails
  */
 public static void restoreTypeToLanguage(Type self, Language newTargetLanguage) throws EngineRequestException
 {
   // Delegates to Type.restore, and any EngineRequestException reaches the caller unchanged.
   self.restore(newTargetLanguage);
 }

 /**
  * Set the engine debuggee exceptions
  * @param debugEngine The debug engine
  * @param exceptions The debuggee exceptions
  */
 public static void setEngineDebuggeeExceptions(DebugEngine debugEngine, DebuggeeException[] exceptions)
 {
   // Only stores the array on the engine. The migrator converters call changeExceptionStatus
   // afterwards to apply it.
   debugEngine.setExceptions(exceptions);
 }

 /**
  * The debugging engine EPDC version
  * @param engine The debugging engine
  */
 public static int getEngineEpdcVersion(DebugEngine engine)
 {
   // Returns the value of getEPDCVersion on the given engine.
   return engine.getEPDCVersion();
 }

 /**
  * The view number for the view info instance
  * @param viewInfo The view information
  */
 public static int getViewNumber(ViewInformation viewInfo)
 {
   // Returns the value of getViewNum on the given view information.
   return viewInfo.getViewNum();
 }
}
