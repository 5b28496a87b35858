/*
 * Drives a PL/SQL debugging session over its own JDBC connection on a background thread. It first
 * attaches to a target database session and synchronizes with it. It then sets a start breakpoint
 * and the workspace's breakpoints, and polls the shared SPDDebugTarget's request vector, handling
 * one string request at a time. Each debugger action either runs an anonymous block against
 * dbms_debug, or creates or replaces a helper function (SPD_setBP, SPD_resume, SPD_getVar,
 * SPD_stack) and calls it through a CallableStatement. Results go back through dgTarget's
 * fEventVector, fStackVector, fValueTable and tempHash, and the loop ends once a request makes
 * terminate true; the connection is closed in the finally block.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDVariable;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Statement;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * One instance serves one attached target session. run owns debugSession for the thread's whole
 * life, and every helper below is reached from run, each opening and closing its own Statement or
 * CallableStatement on that connection.
 */
public class OracleDebugThread extends java.lang.Thread
{
  /**
   * Connection that runs every debugger statement; run closes it both after the loop and in its
   * finally block, and a second close on an already closed JDBC connection has no effect.
   */
  private Connection debugSession;
  /**
   * Session id handed to dbms_debug.attach_session, written inside a quoted PL/SQL literal.
   */
  private String targetSessionID = "";
  /**
   * Owner name, upper-cased in the constructor, written as info.owner or handle.Owner in the
   * generated PL/SQL.
   */
  private String schema;
  /**
   * When non-null and non-empty, the routine is handled as a package: breakpoints use the package
   * body namespace, the start breakpoint line comes from dgTarget, and variable lookups for
   * locations G and L use this name as handle.Name.
   */
  private String pkgName;
  private String procName;
  /**
   * Shared debug target: this thread peeks and removes its requests and fills its event, stack,
   * value and temporary tables.
   */
  private SPDDebugTarget dgTarget;
  /**
   * Loop flag for run; set once the target program ends, a request leads to exit, or the start
   * request finds the program gone.
   */
  private boolean terminate = false;
  /**
   * Break flags given to resume for the exit request; the abort variant of SPD_resume built for
   * that call passes dbms_debug.abort_execution to continue itself.
   */
  private final int abort_execution = 8192;

/**
 * Only stores its arguments; schema must be non-null because it is upper-cased here. No database
 * work happens until the thread is started.
 */
public OracleDebugThread(String targetSession, 
                         java.sql.Connection debugSession, 
                         String procName, 
                         String schema, 
                         String pkgName, 
                         SPDDebugTarget theDebugTarget)
// ............................................................
// Class constructor
// ............................................................
{
  targetSessionID = targetSession;
  this.debugSession = debugSession;
  this.procName     = procName;  
  this.schema       = schema.toUpperCase();
  this.pkgName      = pkgName;
  this.dgTarget     = theDebugTarget;
}

/**
 * Attaches, synchronizes, sets the start and workspace breakpoints, then serves requests until
 * terminate is set. The order matters: every breakpoint, continue or value call needs the attached
 * and synchronized session. Any exception outside the inner loop ends the thread after logging.
 */
public void run()
{
    String query;
    String result = "";
    int lineNumber;
    
    try
    {
       // Attach to the target Oracle Session we want to debug 
       Statement debugStmt = debugSession.createStatement();
       // The target session id is placed inside the quoted literal of a one-statement anonymous
       // block.
       query = "begin dbms_debug.attach_session('"+targetSessionID+"');"+"end;";
       // A failing block raises an SQLException that reaches the outer catch; the else branch
       // below only runs if a negative count comes back.
       if ( debugStmt.executeUpdate(query) >= 0)
       {
          SPDUtils.println(query+ " SUCCEEDED");
          debugStmt.close();
          
          //  Synchronize with our debug target
          result = syncToTarget();
          if (SPDUtils.isDebug())
          {
              StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "DEBUGTHREAD: " + result, null);
              SPDUtils.println(result);              
          }
          // Any result but the exact success text ends the thread here; the finally block still
          // closes the connection.
          if (!("syncToTarget SUCCEEDED".equalsIgnoreCase(result) ) )
             return;                          
          
          //Now set first breakpoint at start of routine
          lineNumber=1;
          if ((pkgName != null) && (pkgName.length() != 0))
          {
             lineNumber = dgTarget.getRoutineLineNumber(); 
             result = setBreakPoint(lineNumber, pkgName); 
          }
          else
          {
             result = setBreakPoint(lineNumber, procName);
          }
          if (SPDUtils.isDebug()) 
          {
            StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, result+ "["+ procName+":" + lineNumber+ "]", null);           
            SPDUtils.println(result+ "["+ procName+":" + lineNumber+ "]");
          }
          
          // Add initial breakpoints to the new debug session
          addInitialBreakpoints();
           
            // Main loop to handle requests from UI
          while ( ! terminate )
          {
             // Any exception that escapes a handler is logged by the catch at the end and the loop
             // goes on; the handlers that rethrow remove their request first, so the same request
             // is not tried again.
             try 
             {
              // With nothing queued the thread sleeps 300 ms and checks again.
              if (dgTarget.fRequestVector.size() == 0) {
                 try {
                     // An interrupt is swallowed, so interrupting the thread does not stop it;
                     // only terminate ends the loop.
                     sleep(300);
                 } catch (InterruptedException e) {
                 }
              } 
              else 
              {
                 // Peeks at the oldest request without removing it; each branch removes it when
                 // done.
                 String request = dgTarget.fRequestVector.get(0);
                 SPDUtils.println("in OracleDebugThread.run() with request = "+request);
                 // First run of the target. It is handled like resume, except that ending without
                 // a stop also reports that the routine is not deployed.
                 if (request.equals("start")) 
                 {
                     SPDUtils.println("-------------------DebugThread resume--------------\n");
                     try
                     {
                        // Break flags 0 with the non-abort variant of SPD_resume.
                        result = resume(0,0);
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        throw e;
                     }
                     SPDUtils.println(result);
                     SPDUtils.println("resume job with result = "+result);
                     lineNumber=0;
                     // SPD_resume returns "setBP <line> <program>" when the target stops, for
                     // example "setBP 12 PROC1"; any other text, such as "debug: kernal exits.",
                     // counts as the end of the program.
                     if (result.startsWith("setBP"))
                     {
                        // Ok stopped at breakpoint
                        dgTarget.fEventVector.add("resumed breakpoint");
                     }
                     else  // process ended
                     { 
                        SPDUtils.println("next event: exit");                    
                        // Start Request is done so clean it up now.                       
                        dgTarget.terminate();
                        // Request received to exit thread or there was a problem            
                        terminate = true;
                        // Reached only when the first continue did not stop anywhere.
                        StoredProcedureDebugger.reportError(SPDMessages.ErrorDialog_currentSPNotDeployed);
                     }
                     // Removed only after the event is posted or the session is ended.
                     dgTarget.fRequestVector.remove(0);
                  }                    
                  else if (request.equals("resume")) 
                  { 
                     SPDUtils.println("-------------------DebugThread resume--------------\n");
                     try
                     {
                        result = resume(0,0);
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        throw e;
                     }
                     SPDUtils.println(result);
                     SPDUtils.println("resume job with result = "+result);
                     lineNumber=0;
                     if (result.startsWith("setBP"))
                     {
                        // Ok stopped at breakpoint
                        dgTarget.fEventVector.add("resumed breakpoint");
                     }
                     else  // process ended
                     {           
                        SPDUtils.println("next event: exit");                    
                        // Request received to exit thread or there was a problem            
                        dgTarget.terminate();
                        terminate = true;
                     }
                     dgTarget.fRequestVector.remove(0);
                  }
                  else if (request.equals("stepOver"))
                  {
                     try
                     {
                        if (SPDUtils.isDebug())
                        {
                           StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "DebugThread step over", null);
                           SPDUtils.println("DebugThread step over");
                        }           
                        // The second argument picks the SPD_resume variant; 0 is the non-abort
                        // one, and the next-line break flag is fixed inside stepOver.
                        result = stepOver(0,0);
                        if (SPDUtils.isDebug())
                        {
                          StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "step over with result = " + result, null);
                          SPDUtils.println("step over with result = " + result);
                        }
                        // stepOver Request is done so clean it up now.
                        dgTarget.fRequestVector.remove(0);
                        if (result.startsWith("setBP"))
                        {
                           // Ok stopped at breakpoint
                           dgTarget.fEventVector.add("resumed breakpoint");
                        }
                        else  // process ended
                        {           
                           SPDUtils.println("next event: exit");                    
                           // Request received to exit thread or there was a problem            
                           dgTarget.terminate();
                           terminate = true;
                        }
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread stepOver exception", e);
                     }
                  }
                  else if (request.equals("stepInto"))
                  {
                     try
                     {
                        if (SPDUtils.isDebug())
                        {
                           StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "DebugThread step into", null);
                           SPDUtils.println("DebugThread step into");
                        }           
                        // Continues with the break-on-any-call flag, stopping on entry to the next
                        // called unit.
                        result = stepInto(0,0);
                        if (SPDUtils.isDebug())
                        {
                          StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "step into with result = " + result, null);
                          SPDUtils.println("step into with result = " + result);
                        }
                        // stepInto Request is done so clean it up now.
                        dgTarget.fRequestVector.remove(0);
                        if (result.startsWith("setBP"))
                        {
                           // Only this step handler also forwards the "setBP <line> <program>"
                           // text to dgTarget.sendRequest before posting the event.
                           dgTarget.sendRequest(result);
                           // Ok stopped at breakpoint
                           dgTarget.fEventVector.add("resumed breakpoint");
                        }
                        else  // process ended
                        {           
                           SPDUtils.println("next event: exit");                    
                           // Request received to exit thread or there was a problem            
                           dgTarget.terminate();
                           terminate = true;
                        }
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread step into exception", e);
                     }
                  }
                  else if (request.equals("stepReturn"))
                  {
                     try
                     {
                        if (SPDUtils.isDebug())
                        {
                           StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "DebugThread step return", null);
                           SPDUtils.println("DebugThread step return");
                        }
                        // Continues with the break-on-any-return flag.
                        result = stepReturn(0,0);
                        if (SPDUtils.isDebug())
                        {
                          StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "step return with result = " + result, null);
                          SPDUtils.println("step return with result = " + result);
                        }
                        // stepReturn Request is done so clean it up now.
                        dgTarget.fRequestVector.remove(0);
                        if (result.startsWith("setBP"))
                        {
                           // Ok stopped at breakpoint
                           dgTarget.fEventVector.add("resumed breakpoint");
                        }
                        else  // process ended
                        {           
                           SPDUtils.println("next event: exit");                    
                           // Request received to exit thread or there was a problem            
                           dgTarget.terminate();
                           terminate = true;
                        }
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread step return exception", e);
                     }
                  }
                  else if (request.startsWith("runToLine"))
                  {
                     SPDUtils.println("-------------------DebugThread step return--------------\n");
                     StringTokenizer st = new StringTokenizer(request);
                     String lineStr = null;
                     String srcName = null;
                     if (st.countTokens() == 4)
                     {
                        st.nextToken();
                        st.nextToken();
                        lineStr = st.nextToken().trim();
                        srcName = st.nextToken().trim();
                     }
                     try 
                     {
                        lineNumber = Integer.parseInt(lineStr);
                     } 
                     catch (Exception e) 
                     {
                        lineNumber=0;
                     }
                     // "-999" is the same sentinel getBPNum returns when no breakpoint number
                     // could be read.
                     String tempBpNum = "-999";
                     try
                     {
                        // Sets a breakpoint at the target line, then continues to it or to any
                        // earlier breakpoint.
                        tempBpNum = getBPNum(setBreakPoint(lineNumber, srcName));
                        result = resume(0,0);
                     }
                     catch (Exception e)
                     {
                        // Discard this request
                        dgTarget.fRequestVector.remove(0);
                        throw e;
                     }
                     // The run-to-line breakpoint is only temporary
                     if (!tempBpNum.equals("-999"))
                        removeBP(tempBpNum);
                     if (result.startsWith("setBP"))
                     {
                        // Ok stopped at breakpoint
                        dgTarget.fEventVector.add("resumed breakpoint");
                     }
                     else  // process ended
                     {           
                        SPDUtils.println("next event: exit");                     
                        // Request received to exit thread or there was a problem            
                        dgTarget.terminate();
                        terminate = true;
                     }
                     dgTarget.fRequestVector.remove(0);
                  }
                  else if (request.startsWith("setBP"))
                  {
                     try
                     {
                        if (SPDUtils.isDebug())
                        {
                           StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "-------DebugThread " + request + " -------", null); 
                           SPDUtils.println("-------DebugThread " + request + " -------");
                        }
                        String srcName="";
                        String lineOrBpStr="";
                        StringTokenizer st = new StringTokenizer(request);
                              
                        st.nextToken();
                        lineOrBpStr = st.nextToken().trim();
                        srcName = st.nextToken().trim();
                        
                        try 
                        {
                            lineNumber = Integer.parseInt(lineOrBpStr);
                        } 
                        catch (Exception e) 
                        {
                           lineNumber=0;
                        }  
                        
                        // These checks must come before the plain case, because every one of these
                        // commands also starts with "setBP".
                        if (request.startsWith("setBPRemove")) 
                        {
                          SPDUtils.println("setBPRemove request="+request);
                          removeBP(lineOrBpStr);
                        }
                        else if (request.startsWith("setBPDisable")) 
                        {
                          SPDUtils.println("setBPDisable request="+request);
                          disableBP(lineOrBpStr);
                        } 
                        else if (request.startsWith("setBPEnable")) 
                        {
                          SPDUtils.println("setBPEnable request="+request);
                          enableBP(lineOrBpStr);
                        }
                        else
                        {
                          if (SPDUtils.isDebugBP())                    
                          {
                            StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "request breakpoint at lineNumber "+lineNumber+" on proc "+srcName, null);
                            SPDUtils.println("request breakpoint at lineNumber "+lineNumber+" on proc "+srcName);
                          }                        
                          result = setBreakPoint(lineNumber, srcName);                            
                          if (SPDUtils.isDebugBP())                    
                          {
                            StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, result, null);
                            SPDUtils.println(result);     
                          }
                       
                          // Extracts the number from "Breakpoint is set at <name>[BP#:] <n>", or
                          // "-999" for any other result.
                          String bpNum = getBPNum(result);         
                          if (SPDUtils.isDebug())                    
                             SPDUtils.println("bpNum="+bpNum);
                     
                          // Reply for the requester, keyed by source and line; for example "setBP
                          // 10 PROC1" that got breakpoint 3 stores "PROC1@10" -> "3".
                          dgTarget.tempHash.put(srcName+"@"+lineNumber, bpNum);
                        }                        
                        // Remove the request from the vector
                        dgTarget.fRequestVector.remove(0);                         
                     } 
                     catch (Exception e) 
                     {
                        // Removal is guarded on its own so that a failure there still lets the
                        // original exception be logged.
                        try
                        {
                           // Discard this request
                           dgTarget.fRequestVector.remove(0);
                        }
                        catch (Exception e2)
                        {
                       
                        }
                        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread setBP exception", e);
                     }
                  } 
                  else if (request.startsWith("setvar")) 
                  {
                     String varname = null;
                     String numType = "T";
                     String vid = null;
                     String location = null;
                     String varVal = null;
                     try
                     {
                        if (SPDUtils.isDebug())
                        {
                           StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "setvar request = "+request, null);
                           SPDUtils.println("setvar request = "+request);
                        }
                  
                        StringTokenizer st = new StringTokenizer(request);                      
                        st.nextToken();
                        st.nextToken().trim();
                        varname = st.nextToken().trim();
                        numType = st.nextToken().trim();
                        vid = st.nextToken().trim();
                        location = st.nextToken().trim();
                        // nextToken("") switches to an empty delimiter set, so it returns the
                        // whole remainder of the string, including the space before the value and
                        // any spaces inside it.
                        varVal = st.nextToken("").substring(1); // skip the white space after the location
                  
                        result = changeVar(varname, varVal, numType, location);
                        SPDUtils.println(result);                    
                        // The reply is keyed by the value id and holds the result text plus the
                        // value, for example "setvar@7" -> "changeVar SUCCEEDED 42"; on an
                        // exception it holds "*NULL*" instead.
                        dgTarget.tempHash.put("setvar@"+vid, result+" "+varVal);
                     }
                     catch (Exception e)
                     {
                        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread setvar",e);
                        dgTarget.tempHash.put("setvar@"+vid, "*NULL*");
                     }
                     // Request is done so clean it up now.
                     dgTarget.fRequestVector.remove(0);
                }
                else if (request.startsWith("var")) 
                {
                   if (SPDUtils.isDebug())
                   {
                      StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "var request = "+request, null);                                  
                      SPDUtils.println("var request = "+request);
                   }       
                   StringTokenizer st = new StringTokenizer(request);
                   String varname = null;
                   String vid = null;
                   String location = null;
                   int lineNum = 0;
                   int varType = SPDDebugConstants.PD_OTHER;
                   
                   SPDVariable var = null;
                   
                   try
                   {
                      // With fewer than six tokens name and location stay null, getVar fails, and
                      // the catch builds a "*NULL*" variable.
                      if (st.countTokens() >= 6)
                      {
                         st.nextToken();
                         st.nextToken().trim();
                         varname = st.nextToken().trim();
                         vid = st.nextToken().trim();
                         location = st.nextToken().trim();
                         try
                         {
                           lineNum = Integer.parseInt(st.nextToken().trim());
                           varType = Integer.parseInt(st.nextToken().trim());
                         }
                         catch (Exception e)
                         {
                          // ignore error parsing this info, we'll just continue for now
                         }
                      }
                      
                      // The location selects the lookup: G or L reads through the package handle,
                      // any other value reads from frame 0.
                      result = getVar(varname, location);
                      
                      if (SPDUtils.isDebug())
                      {
                         StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, varname + " get value = " + result, null);
                         SPDUtils.println(varname + " get value = " + result);
                      }
                    
                      PSMDVariable modelVar = new PSMDVariable(varname, vid, lineNum, varType, result, location);
                      var = new SPDVariable(dgTarget.getSpdThread(), modelVar);
                   }
                   catch (Exception e)
                   {
                      try
                      {
                        // On any failure a placeholder variable with the value "*NULL*" is built,
                        // so the requester still finds an entry.
                        PSMDVariable modelVar = new PSMDVariable(varname, vid, lineNum, varType, "*NULL*", location);
                        var = new SPDVariable(dgTarget.getSpdThread(), modelVar);
                      }
                      catch (Exception e1)
                      {
                      
                      }
                      StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread var exception", e);
                   }
                   // Remove the request from the vector only after processing it
                   if ((vid != null) && (vid.trim().length() != 0)&& (var!=null))
                   {
                     dgTarget.fValueTable.put(vid, var);                          
                   }
                   dgTarget.fRequestVector.remove(0);
                }
                else if (request.equals("stack")) 
                {
                   SPDUtils.println("-------------------DebugThread stack--------------\n");
                   try
                   {
                      // Builds the backtrace text of the current stop.
                      String curStack =getStack();
                      SPDUtils.println("got stack = "+curStack);       
                      // Both branches insert the stack at index 0; the contains check only changes
                      // the log line, so index 0 always holds the newest stack.
                      if (!dgTarget.fStackVector.contains(curStack))
                      {
                        SPDUtils.println("the stack is not in the vector yet.");        
                        dgTarget.fStackVector.add(0, curStack);
                      }
                      else
                      {
                        SPDUtils.println("the stack is in the vector already.");
                        dgTarget.fStackVector.add(0, curStack);       
                      }
                   }
                   catch (Exception e)
                   {
                     // A failed stack read still inserts "*NULL*" at index 0, so the reader does
                     // not pick up an older stack.
                     dgTarget.fStackVector.add(0, "*NULL*");
                     StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread stack exception", e);
                   }
                   dgTarget.fRequestVector.remove(0);
                }
                else if (request.equals("exit")) 
                {
                   // Discard this request as no longer applicable
                   dgTarget.fRequestVector.remove(0);
                   SPDUtils.println("-------------------DebugThread exit--------------\n");
                   // Terminate flag 1 builds the abort variant of SPD_resume, which returns "abort
                   // succeeded." when continue succeeds.
                   result = resume(abort_execution,1);
                   SPDUtils.println(result);
                   SPDUtils.println("exit termiate");
                   // Request received to exit thread            
                   dgTarget.fEventVector.add("terminated");
                   terminate = true;
                }
                else // Unknown request, discard
                {
                   // Any request not matched above is logged and dropped so it cannot block the
                   // requests behind it.
                   SPDUtils.println("Unknow request: "+request);
                   dgTarget.fRequestVector.remove(0);
                }
             }
          } 
          catch (Exception e)
          {
            StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread loop exception", e);
          }
       }// end of huge while loop
       if (SPDUtils.isDebug())
       {
        StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "End DebugThread loop", null);
        SPDUtils.println("EOF OracleDebugThread.run");
      }
      // Remember to close Jdbc Connection for our debugging session
      debugSession.close();
    }
    else 
    {
       SPDUtils.println(query+" FAILED");
       debugStmt.close();
    }
  } 
  catch (Exception exp)
  {
    StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, "DebugThread exception", exp);
  }  
  finally
  {
    try
    {
      debugSession.close();
    }
    catch (Exception e)
    {
    }
  }
}

/**
 * Works in two steps: it creates or replaces SPD_setBP with the name, owner and namespace built
 * in, then calls it with the line. The namespace depends on pkgName, not on targetName. Results
 * are "Breakpoint is set at <name>[BP#:] <n>"; "BREAKPOINT FAILED!" when the function returns 0;
 * the dashed separator when creating the function failed; or -999 as the number when dbms_debug
 * refused the breakpoint.
 */
private String setBreakPoint(int lineNumber, String targetName) throws Exception
{
  Statement debugStmt = debugSession.createStatement();
  String result = "\n-----------------------------------------------\n";
  String query = "";
  
  if ((pkgName != null) && (pkgName.length() != 0))
  {
     query = getBPQuery(lineNumber, targetName, true);
  }
  else
  {
     query = getBPQuery(lineNumber, targetName, false);
  }  
  
  // Exceptions while creating the helper function are only printed;
  // the breakpoint is then not set.
  int executeResult = -999;
  // A failure to create the function is only printed; executeResult then stays -999 and the call
  // below is skipped.
  try
  { 
      executeResult = debugStmt.executeUpdate(query);
  }
  catch (Exception e)
  {
     e.printStackTrace();       
  }
  debugStmt.close();
   
  if (executeResult >= 0)
  {
     // The line number is written straight into the call text; the name and owner are already
     // inside the compiled function.
     CallableStatement callStmt = debugSession.prepareCall("{? = call "+
                                                         "SPD_setBP("+lineNumber+")}"); 
     try
     {
       callStmt.registerOutParameter(1, java.sql.Types.INTEGER);       
       callStmt.execute(); 
       // The number read here can be -999, which SPD_setBP returns when set_breakpoint did not
       // succeed, so getBPNum then yields the "-999" sentinel.
       Integer out = new Integer(callStmt.getInt(1));
       callStmt.close();
       result = "Breakpoint is set at "+targetName+"[BP#:] "+out; 
       if (out.intValue() == 0 /* bp fail*/)
          result = "BREAKPOINT FAILED!";
     } 
     catch (Exception exp)
     {
       SPDUtils.println("\n-------------------EXCEPTION WHILE EXECUTING:------------------- \n"+query);
       callStmt.close();
       exp.printStackTrace();               
       throw exp;          
     }            
  }  
  return result;
}
/**
 * Builds the CREATE OR REPLACE text for SPD_setBP(lineNum). The line is written into both
 * info.line# and the line argument of set_breakpoint, so the lineNum parameter is not read. The
 * function returns the new breakpoint number, or -999 when set_breakpoint does not report success.
 */
private String getBPQuery(int lineNumber, String name, boolean isPkg)
{
  String query =   "CREATE OR REPLACE FUNCTION SPD_setBP(lineNum in NUMBER) \n"
                 + " RETURN NUMBER AS \n"
                 + " info dbms_debug.program_info; \n"
                 + " bnumber binary_integer; \n"
                 + " return_int  binary_integer; \n"
                 + " return_val NUMBER; \n"
                 + " begin \n";
  
  // isPkg selects the package body namespace; otherwise a package spec or a top-level routine is
  // targeted.
  if (isPkg)
  {
    query += " info.namespace := dbms_debug.namespace_pkg_body; \n";
  } 
  else 
  { 
    query += " info.namespace := dbms_debug.namespace_pkgspec_or_toplevel; \n";
  }
   
  query += " info.name      := '"+ name     + "'; \n"
         + " info.owner     := '"+ schema + "'; \n"
         + " info.dblink    := null; \n"
         + " info.line#     := "+ lineNumber +"; \n"
         + " return_int := dbms_debug.set_breakpoint(info, "+ lineNumber+", bnumber); \n"
         + " if return_int != dbms_debug.success then \n"
         + " return -999; \n"
         + " else \n"
         + " return bnumber; \n"
         + " end if; \n"
         + " end SPD_setBP;";
  return query;
}
/**
 * Runs dbms_debug.synchronize, asking for stack depth, breakpoint and line info. The block reports
 * success or failure only through dbms_output, so the returned string depends only on the block
 * running without an exception.
 */
private String syncToTarget() throws Exception
{
  Statement debugStmt = debugSession.createStatement();
  String result = "syncToTarget FAILED";
  String query  = "DECLARE \n"
                + "runinfo    dbms_debug.runtime_info; \n"
                + "retval     binary_integer; \n"
                + "BEGIN \n"
                + "retval := dbms_debug.synchronize(runinfo, 0 + \n"
                + "dbms_debug.info_getstackdepth + \n"
                + "dbms_debug.info_getbreakpoint + \n"
                + "dbms_debug.info_getlineinfo + 0); \n"
                + "if retval = dbms_debug.success then \n"
                + "dbms_output.put_line(' Sync Successful '); \n"
                + "else \n"
                + "dbms_output.put_line(' Sync Unsuccessful error = '|| retval); \n"
                + "end if; \n"
                + "END;";
        
  try
  {
     // A statement error is rethrown after closing the statement; run then logs it and the thread
     // ends.
     if (debugStmt.executeUpdate(query) >= 0)
        result = "syncToTarget SUCCEEDED";
  }
  catch (Exception exp)
  {
     debugStmt.close();
     throw exp;
  }
  debugStmt.close();   
  return result;   
}

private String getResumeQuery(int flag)
// ---------------------------------------------------------
// "SPD_resume()" is a custom function we deploy to run on the
// Oracle server.  It is used to invoke the proper
// "continue" debugger API i.e. runtime or step debugging.
// flag: 0 continues with the break flags passed to SPD_resume,
//       any other value aborts the target program
//
// Return-value is one of the following with following descriptions:
// "setBP " + lineNum + " " + curProc -- stopped at a breakable point on 
//                                          particular line(lineNum + 
//                                          procedure name) 
// "debug: kernal exits."              -- finished 
// "debug: other exits."               -- other exit reason
// "abort succeeded."                  -- target program aborted
// "error: general "                   -- unknown error
// ---------------------------------------------------------
{
  String query =   "CREATE OR REPLACE FUNCTION SPD_resume(break_flags in number) return varchar2 is \n"
                 + "cur_line_ dbms_debug.runtime_info; \n"
                 + "ret     binary_integer; \n"
                 + "v_err   varchar2(100); \n"          
                 +"retval  varchar2(100); \n"          
                 +"begin \n"
                 + "ret := dbms_debug.continue( cur_line_, ";
 
  // break_flags is the function parameter, so one compiled SPD_resume serves resume, step over,
  // step into and step return.
  if (flag == 0)
  {    
     query += "break_flags, \n";
  }
  else
  {
     query += "dbms_debug.abort_execution, \n";
  }
  
  // Requests line, breakpoint, stack depth and error info so that cur_line_ carries the line,
  // program name and stop reason.
  query += "dbms_debug.info_getlineinfo + dbms_debug.info_getbreakpoint  \n"
        + "+ dbms_debug.info_getstackdepth + dbms_debug.info_getoerinfo); \n"
        + " if ret = dbms_debug.success then \n";

  if (flag == 0)
  {
     // Both exit reasons are checked before the stop text is built, so an ended program never
     // yields a "setBP" result.
     query += "   if cur_line_.reason  = dbms_debug.reason_knl_exit then \n"
           +  "     retval := 'debug: kernal exits.'; \n"
           +  "     return retval; \n"
           +  "   end if; \n"
           +  "   if cur_line_.reason  = dbms_debug.reason_exit then \n"
           +  "     retval := 'debug: other exits.'; \n"
           +  "     return retval; \n"
           +  "  end if; \n"
           +  "   retval := 'setBP ' || cur_line_.line# || ' ' || cur_line_.program.name; \n";
  }
  else 
  {
     query += "     retval := 'abort succeeded.'; \n"
           +  "     return retval; \n";
  }
  // A failed continue returns "error: general " with a trailing space; run treats it as the end of
  // the program.
  query +=  " else \n"
         +  "   retval := 'error: general '; \n" 
         +  "  end if; \n"
         +  "  return retval; \n" 
         +  "end SPD_resume;   \n";        
                                               
  return query;
}

/**
 * Recreates SPD_resume for the chosen variant on every call, then calls it with breakFlags written
 * into the call text. Errors close the statement and are rethrown to the caller. "Resume failed"
 * is returned only when creating the function reports a negative count.
 */
private String resume(int breakFlags, int terminateflag) throws Exception
// ------------------------------------------------------------------
// continue(or step) run target program
// BreakFlag is continue(step) running control information.
//           such as break at first line, return or exception
// ------------------------------------------------------------------
{
  Statement debugStmt = debugSession.createStatement();
  String result = "Resume failed";
  
  String prepareQuery = getResumeQuery(terminateflag);
              
  try
  {   
     if (debugStmt.executeUpdate(prepareQuery) >= 0)
     {
        // For example breakFlags 0 yields "{? = call SPD_resume(0)}".
        String query = "{? = call SPD_resume("+breakFlags+")}";
      
        CallableStatement callStmt = debugSession.prepareCall(query); 
        try
        {
          callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);
          callStmt.execute();      
          result = callStmt.getString(1);
          callStmt.close();
        }
        catch (Exception exp)
        {
          callStmt.close();
          throw exp;
        }
     }
  }
  catch (Exception exp)
  {
     debugStmt.close();
     throw exp;
  } 
  debugStmt.close(); 
  return result; 
}

/**
 * Same two steps as resume, but the break flag is the dbms_debug.break_next_line constant, written
 * into the call so it is resolved on the server. curLine picks the SPD_resume variant, and run
 * passes 0.
 */
private String stepOver(int breakFlags, int curLine) throws Exception
// ------------------------------------------------------------------
// break on next line
// ------------------------------------------------------------------
{
   Statement debugStmt = debugSession.createStatement();
   String result = "STEP OVER FAILED";
                    
   String prepareQuery = getResumeQuery(curLine);
                  
   try
   {   
      if (debugStmt.executeUpdate(prepareQuery) >= 0)
      {
         // The package constant is resolved on the server when the call runs, so no flag value is
         // kept on the Java side.
         String query = "{? = call SPD_resume(dbms_debug.break_next_line)}";
        
         CallableStatement callStmt = debugSession.prepareCall(query); 
         try
          {
            callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);    
            callStmt.execute();      
            result = callStmt.getString(1);
            SPDUtils.println("Calling stepover: "+result);      
            callStmt.close();
          }
          catch (Exception exp)
          {
            callStmt.close();
            throw exp;
          }
      }
   }
   catch (Exception exp)
   {
      debugStmt.close();
      throw exp;
   } 
   debugStmt.close(); 
   return result; 
}

/**
 * Same two steps as resume, with dbms_debug.break_any_call written into the call so the target
 * stops on entry to the next call.
 */
private String stepInto(int breakFlags, int curLine) throws Exception
// ------------------------------------------------------------------
// break on any call
// ------------------------------------------------------------------
{
  Statement debugStmt = debugSession.createStatement();
  String result = "STEP INTO FAILED";
                    
  String prepareQuery = getResumeQuery(curLine);
                 
  try
  {   
     if (debugStmt.executeUpdate(prepareQuery) >= 0)
     {
        String query = "{? = call SPD_resume(dbms_debug.break_any_call)}";
        
        CallableStatement callStmt = debugSession.prepareCall(query); 
        try
        {
          callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);    
          callStmt.execute();    
          result = callStmt.getString(1); 
          callStmt.close();    
          SPDUtils.println("Calling stepInto: "+result);                 
        }
        catch (Exception exp)
        {
          callStmt.close();
          throw exp;
        }
     }
  }
  catch (Exception exp)
  {
     debugStmt.close();
     throw exp;
  } 
  debugStmt.close(); 
  return result; 
}

/**
 * Same two steps as resume, with dbms_debug.break_any_return written into the call so the target
 * stops when the current unit returns.
 */
private String stepReturn(int breakFlags, int curLine) throws Exception
// ------------------------------------------------------------------
// break on a return value
// ------------------------------------------------------------------
{
  Statement debugStmt = debugSession.createStatement();
  String result = "STEP INTO FAILED";
                    
  String prepareQuery = getResumeQuery(curLine);
                  
  try
  {   
     if (debugStmt.executeUpdate(prepareQuery) >= 0)
     {
        String query = "{? = call SPD_resume(dbms_debug.break_any_return)}";
      
        CallableStatement callStmt = debugSession.prepareCall(query); 
        try
        {
          callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);    
          callStmt.execute();      
          result = callStmt.getString(1);
          callStmt.close();
          SPDUtils.println("Calling stepReturn: "+result);                              
        }
        catch (Exception exp)
        {
          callStmt.close();
          throw exp;
        }
     }
  }
  catch (Exception exp)
  {
     debugStmt.close();
     throw exp;
  } 
  debugStmt.close(); 
  return result; 
}
/**
 * This function returns a PL/SQL function that can be deployed to get variables in the target routine with handling
 * of package and local variables
 * Note: varName is a variable indicating the routine variable we want to retrieve
 * 
 * @param location G for Global variables, L for local variables, anything else for the current frame.
 * @return	the CREATE FUNCTION statement for SPD_getVar
 */ 
private String getVarQuery(String location)
{
  // The generated function takes the variable name as a parameter; only the schema, package name
  // and location are compiled in.
  String query =   "CREATE OR REPLACE FUNCTION SPD_getVar(varName in varchar2) return varchar2 is \n"
                 + "ret   binary_integer; \n"
                 + "varValue   varchar2(2000); \n"
                 + "returnValue varchar2(3000); \n";
                 
  // G and L read through a program_info handle owned by schema and named pkgName, differing only
  // in namespace; any other location reads from frame 0.
  if ((location.equals("G")) || (location.equals("L")))
  {
     query +=   "handle dbms_debug.program_info; \n"
            +   "begin \n"
            +   "handle.Owner := '"+schema+"'; \n"
            +   "handle.Name  := '"+pkgName+"'; \n";
     
     if (location.equals("G"))
     {
        query +=  "handle.namespace := dbms_debug.namespace_pkgspec_or_toplevel; \n";
     } 
     else if (location.equals("L"))
     {
        query += "handle.namespace := dbms_debug.namespace_pkg_body; \n";
     }
     
     query += "ret := dbms_debug.get_value(varName, handle, varValue, null); \n";                
  }
  else
  {
   query += "frame number; \n"
         +  "begin \n"
         +  "frame := 0; \n"
         +  "ret := dbms_debug.get_value(varName, frame, varValue, null); \n";                
  }
   
  // A lookup that does not return success yields an empty string rather than an error.
  query += "if ret = dbms_debug.success then \n"
        +  "  returnValue := varValue; \n"
        +  "else \n"
        +  "  returnValue := ''; \n"
        +  "end if; \n"
        +  "return returnValue; \n"
        +  "end SPD_getVar; \n";
   
  return query;
}

/**
 * Creates or replaces SPD_getVar for the location, then calls it with the name bound as the second
 * parameter. The returned text becomes the variable value in run. A null location fails inside
 * getVarQuery, and run turns that into a "*NULL*" value.
 */
private String getVar(String name, String location) throws Exception
{
  Statement debugStmt = debugSession.createStatement();
  String result = "getVar FAILED";
  String prepareQuery = getVarQuery(location);
                    
  try
  {   
    if (debugStmt.executeUpdate(prepareQuery) >= 0)
     {
        // variable name is bound as a parameter
        String query = "{? = call SPD_getVar(?)}";
        CallableStatement  callStmt = debugSession.prepareCall(query); 
        try
        {
          callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);    
          callStmt.setString(2, name);
           callStmt.execute(); 
          result = callStmt.getString(1);
          callStmt.close();
        }
        catch (Exception exp)
        {
          callStmt.close();
          throw exp;
        }
     }
  }
  catch (Exception exp)
  {
     debugStmt.close();
     throw exp;
  } 
  debugStmt.close(); 
  return result; 
}


// ------------------------------------------------------------------
// get stack
//
// Return-value: one entry per stack level below the top one, each
// written as '-' || line# || '|' || name || '|' || entrypointname
// ------------------------------------------------------------------
private String getStackQuery()
{
  return   "CREATE OR REPLACE FUNCTION SPD_stack return varchar2 is \n"
         + "pkgs dbms_debug.backtrace_table; \n"
         + "i    number; \n"
         + "ret varchar2(500); \n"
         + "begin \n"
         + "dbms_debug.print_backtrace(pkgs); \n"
         + "i := pkgs.first(); \n"
         + "i := pkgs.next(i); \n"
         + "ret := ''; \n"
         + "while i is not null loop \n"
         + "    ret := ret || '-' || pkgs(i).line# || '|' || pkgs(i).name || '|' || pkgs(i).entrypointname; \n"
         + "    i := pkgs.next(i); \n"
         + "end loop; \n"
         + "return ret; \n"
         + "exception \n"
         + "when others then \n"
         + "  ret := '  backtrace exception: ' || sqlcode  \n"
         + "      || ' ' || sqlerrm(sqlcode); \n"
         + " return ret; \n"
         + "end SPD_stack;  \n";
}

/**
 * Creates or replaces SPD_stack and calls it. run puts the returned text, including any
 * backtrace-exception text, at the front of fStackVector.
 */
private String getStack() throws Exception
{
   Statement debugStmt = debugSession.createStatement();
   String result = "getStack FAILED";
                    
   String prepareQuery = getStackQuery();
                  
   try
   {   
      if (debugStmt.executeUpdate(prepareQuery) >= 0)
      {
         String query = "{? = call SPD_stack()}";          
         CallableStatement callStmt = debugSession.prepareCall(query); 
         try
         {
             callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);    
             callStmt.execute();      
             result = callStmt.getString(1); 
             callStmt.close();
             SPDUtils.println("Calling getStack: "+result); 
         }
         catch (Exception exp)
         {
            callStmt.close();
            throw exp;
         }
      }
   }
   catch (Exception exp)
   {
      debugStmt.close();
      throw exp;
   } 
   debugStmt.close(); 
   return result; 
}


/**
 * This function builds and runs an anonymous PL/SQL block that changes a routine variable value
 * through dbms_debug.set_value, using frame 0 for location N and a program_info handle on the
 * package spec (G) or package body (L) otherwise.
 *                  
 * @param location N for the current frame, G for Global variables, L for local variables.
 * @return	"changeVar SUCCEEDED" or "changeVar FAILED"
 */ 
private String changeVar(String varName, String value, String numType, String location) throws Exception
{
  Statement debugStmt = debugSession.createStatement();
  String result = "changeVar FAILED";
  String query  = "DECLARE \n"
                  +" retval     binary_integer; \n";
  
  // N addresses frame 0; every other location goes through a handle on schema and pkgName, and its
  // namespace is set only for G or L.
  if (location.equals("N"))
  {
     query += " frame      number; \n"
           +  " BEGIN \n"
           +  " frame := 0; \n"
           +  " retval := dbms_debug.set_value (frame, '" + varName;
     
  }
  else
  {
    query += "handle dbms_debug.program_info; \n" 
             +   "begin \n"
             +   "handle.Owner := '"+schema+"'; \n"
             +   "handle.Name  := '"+pkgName+"'; \n";
  
    if (location.equals("G"))
     {
        query +=  "handle.namespace := dbms_debug.namespace_pkgspec_or_toplevel; \n";
     } 
     else if (location.equals("L"))
     {
        query += "handle.namespace := dbms_debug.namespace_pkg_body; \n";
     }
     
     query += "retval := dbms_debug.set_value(handle, '" + varName;
  }
 
  // numType "T" takes the value as is, anything else as a string literal within the quoted assignment
  if ((numType != null) && (numType.equals("T")))
    query +=    " := " + value + ";'); \n";
  else 
    query +=    " := ''" + value.replace("'", "''''") + "'';'); \n";
    
  query += " if retval = dbms_debug.success then \n"
           +   " dbms_output.put_line('Variable change successful'); \n"
           +   " else \n"
           +   " dbms_output.put_line('Variable change unsuccessful'); \n"
           +   " end if; \n" 
           +   " END;";
    
  // The whole generated block is printed to standard output before it runs.
  System.out.println("changeVar query = \n"+query);
    try
    {
       // An exception is printed, the statement is closed, and the exception is rethrown; run then
       // stores "*NULL*" for the request.
       if (debugStmt.executeUpdate(query) >= 0)
            result = "changeVar SUCCEEDED";
    }
    catch (Exception exp)
    {
       debugStmt.close();
       exp.printStackTrace();
       throw exp;
    }
  debugStmt.close(); 
  return result;  
}

/**
 * Calls dbms_debug.DISABLE_BREAKPOINT with the breakpoint number written into the call text. It
 * returns nothing: the result code is only logged, with 0, 13 and 14 getting the messages below.
 * Exceptions are printed and not passed on.
 */
private void disableBP(String bpNum)
{ 
   int result = 0;
   
   String query = "{? = call dbms_debug.DISABLE_BREAKPOINT ("+bpNum+")}";
   CallableStatement callStmt=null;
   try
   {
      try
      {  
         callStmt = debugSession.prepareCall(query);
         callStmt.registerOutParameter(1, java.sql.Types.INTEGER);    
         callStmt.execute();      
         result = callStmt.getInt(1);       
         callStmt.close();
         SPDUtils.println("Calling disableBP: "+result);                    
      }
      catch (Exception exp)
      {
         callStmt.close();
         throw exp;
      }
   }
   catch (Exception e)
   {      
      e.printStackTrace();
   }
   
   if (result == 0)
      SPDUtils.println("BP disableBP succeed!");
   else if (result == 13)
      SPDUtils.println("BP disableBP: no such bp");
   else if (result == 14)
      SPDUtils.println("BP disableBP: error_idle_breakpt");
   
}

/**
 * Calls dbms_debug.ENABLE_BREAKPOINT with the breakpoint number written into the call text. The
 * result code is only logged; exceptions are printed and not passed on.
 */
private void enableBP(String bpNum)
{ 
   int result = 0;
   
   String query = "{? = call dbms_debug.ENABLE_BREAKPOINT ("+bpNum+")}";
   CallableStatement callStmt=null;
   try
   {
      try
      {  
         callStmt = debugSession.prepareCall(query);
         callStmt.registerOutParameter(1, java.sql.Types.INTEGER);    
         callStmt.execute();      
         result = callStmt.getInt(1);       
         callStmt.close();
         SPDUtils.println("Calling enableBP: "+result);                    
      }
      catch (Exception exp)
      {
         callStmt.close();
         throw exp;
      }
   }
   catch (Exception e)
   {      
      e.printStackTrace();
   }
   
   if (result == 0)
      SPDUtils.println("BP enableBP succeed!");
   else if (result == 13)
      SPDUtils.println("BP enableBP: no such bp");
   else if (result == 14)
      SPDUtils.println("BP enableBP: error_idle_breakpt");   
}

/**
 * Calls dbms_debug.DELETE_BREAKPOINT with the number written into the call text; run also uses it
 * to drop the temporary run-to-line breakpoint. The result code is only logged, including 15 with
 * the message below, and exceptions are printed without being passed on.
 */
private void removeBP(String bpNum)
{ 
   int result = 0;
   
   String query = "{? = call dbms_debug.DELETE_BREAKPOINT("+bpNum+")}";
   CallableStatement callStmt=null;
   try
   {
      try
      {  
         callStmt = debugSession.prepareCall(query);
         callStmt.registerOutParameter(1, java.sql.Types.INTEGER);    
         callStmt.execute(); 
         result = callStmt.getInt(1);       
         callStmt.close();
         SPDUtils.println("Calling deleteBP: "+result);                    
      }
      catch (Exception exp)
      {
         callStmt.close();
         throw exp;
      }
   }
   catch (Exception e)
   {      
      e.printStackTrace();
   }
   
   if (result == 0)
      SPDUtils.println("BP remove succeed!");
   else if (result == 13)
      SPDUtils.println("BP remove: no such bp");
   else if (result == 14)
      SPDUtils.println("BP remove: error_idle_breakpt");      
   else if (result == 15)
      SPDUtils.println("BP remove: error_stale_breakpt. The program unit was redefined since the breakpoint was set.");      
   
}

/**
 * Reads the number after the first ']' of a setBreakPoint success text, skipping "] ". For example
 * "Breakpoint is set at PROC1[BP#:] 3" yields "3". "BREAKPOINT FAILED!" or the separator text
 * yields "-999".
 */
private String getBPNum(String result)
{
   if (result.startsWith("Breakpoint is set at")
       && result.indexOf(']')!=-1)     
   {
      return result.substring(result.indexOf(']')+2);
   }
   return "-999";
}

/**
 * Sets a server breakpoint for each SPDLineBreakpoint the breakpoint manager holds under the SPD
 * model id. This happens when the manager is enabled, or when the breakpoint is not registered.
 * The number it gets is stored on the workspace breakpoint, even when it is "-999". A failure on
 * one breakpoint is printed and the rest are still processed.
 */
public void addInitialBreakpoints()
{
   IBreakpoint[] breakpoints =
   DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(
       "com.ibm.debug.spd.common.SPDCommonModelPresentation");

   for (int i = 0; i < breakpoints.length; i++)
   {
       if (breakpoints[i] instanceof SPDLineBreakpoint)
       {
         SPDLineBreakpoint breakpoint = (SPDLineBreakpoint)breakpoints[i];
         try
         {
             if (DebugPlugin.getDefault().getBreakpointManager().isEnabled()
                 || !breakpoint.isRegistered())
             {
                 SPDLineBreakpoint spdBreakpoint = breakpoint;
                 
                 // Use the procedure name first, then the specific name,
                 // then the routine name from the breakpoint's source file.
                 String srcName = spdBreakpoint.getProcedureName();
                 // The name is taken from the procedure name first, then from the specific name,
                 // then from the source file.
                 if (srcName == null)
                 {
                   srcName = spdBreakpoint.getSpecificName();
                   if (srcName == null)
                   {
                     srcName = spdBreakpoint.getSourceName();
                     // Drops everything from the first dot, for example "PROC1.sql" gives "PROC1".
                     if (srcName.indexOf(".") != -1)
                       srcName = srcName.substring(0, srcName.indexOf("."));
                     // The routine loaded from the marker's file takes precedence over the
                     // file-derived name when it is a Routine.
                     Object obj = RoutinePersistence.loadDB2Routine((IFile)spdBreakpoint.getMarker().getResource());
                     // instanceof is false for null, so a null result keeps the file-derived name.
                     if(obj!=null & obj instanceof Routine)
                       srcName = ((Routine)obj).getName();                       
                   }
                 }
                 int lineNumber = spdBreakpoint.getLineNumber();
                 SPDUtils.println("addInitialBreakpoints: "+srcName+"@"+ lineNumber, SPDUtils.debugBP);     

                 String bpNum="-999";
                 String result = setBreakPoint(lineNumber, srcName);                      
                 if (result != null)
                 {
                     bpNum = getBPNum(result);
                     // Stored even when it is "-999", so the breakpoint always holds the number of
                     // this session's attempt.
                     spdBreakpoint.setBpNum(bpNum);
                     
                     // Record any problem
                     if (bpNum.equals("-999"))
                        SPDUtils.println("Set Breakpoint "+srcName+"@"+ lineNumber+"failed with BP# "+bpNum, SPDUtils.debugBP);                           
                     else
                     {
                        SPDUtils.println("Set Breakpoint "+srcName+"@"+ lineNumber+"succeed with BP# "+bpNum, SPDUtils.debugBP);
                        // Disable the breakpoint if necessary
                        if (!breakpoint.isEnabled())
                        {
                          disableBP(bpNum);
                        }                             
                     }
                 }
             }
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
       }
   }
}

}
