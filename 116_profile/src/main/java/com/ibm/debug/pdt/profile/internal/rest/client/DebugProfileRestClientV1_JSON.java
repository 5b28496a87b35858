/*
 * Turns fields of the DTCN and DTSP REST payloads into settings on a DebugProfile, and decides how
 * a profile is synchronized. Payload code calls the protected static helpers to fill debugger,
 * code coverage, DBRM, zUnit, load module and connection options, and each helper changes the
 * profile only when its input yields a value. synchronize reads the payload to choose an
 * activation mode, and a DTCN payload is synchronized only when its activation flag is "A". The
 * mode is code coverage when the LE options hold a startup key that the code coverage generator
 * recognizes. No state is kept in fields; every value passes through arguments.
 */
package com.ibm.debug.pdt.profile.internal.rest.client;

import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.cc.ICCStartupKeyGenerator;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;

import java.util.List;
import java.util.UUID;

public abstract class DebugProfileRestClientV1_JSON implements IDebugProfileRestClientConstants
{
   /**
    * Returns null if fieldValue is null or blank, fieldValue otherwise
    */   
   public static String getValue(String fieldValue)
   {
      // Blank input such as "   " gives null, but non-blank input is returned untrimmed, so " X "
      // stays " X ".
      return (fieldValue == null || fieldValue.trim().isEmpty()) ? null : fieldValue;
   }

   public static void synchronize(boolean push, DebugProfile profile, DebugProfileRestClientV1_JSON json) throws Exception
   {
      // Payloads other than DTCN are always treated as activated, so for them only the mode is
      // decided.
      boolean activate = isActivated(json);
      if (activate)
      {
         // 2 = code coverage activation, 1 = debug activation
         int activationMode = isCCEnabled(json) ? 2 : 1;
         profile.synchronize(push, activationMode);
      }             
   }
   
   
   private static boolean isActivated(DebugProfileRestClientV1_JSON json)
   {
      boolean activate = true;
      
      if (json instanceof DebugProfileRestClientV1_DTCN_JSON)
      {         
         // The comparison is exact and null-safe: a null or lowercase "a" leaves the profile
         // unsynchronized.
         activate = "A".equals(((DebugProfileRestClientV1_DTCN_JSON)json).activation);
      }
      
      return activate;
   }

   private static boolean isCCEnabled(DebugProfileRestClientV1_JSON json)
   {
      boolean isCC = false;
      // The startup key is looked for in otheropts for DTCN payloads and in envar for all others.
      String startupKey = DebugProfileUtils.getStartupKeyFromENVAR(getLEOptions(json));
      ICCStartupKeyGenerator generator = CodeCoverageUtils.getCodeCoverageStartupKeyGenerator();
            
      // If there is no key, no generator, or a key the generator does not accept, the mode falls
      // back to debug activation.
      if (startupKey != null && generator != null &&
          generator.isCCStartupKey(startupKey))
      {         
         isCC = true;
      }
      
      return isCC;
   }

   private static String getLEOptions (DebugProfileRestClientV1_JSON json)
   {
      return (json instanceof DebugProfileRestClientV1_DTCN_JSON) ? 
                ((DebugProfileRestClientV1_DTCN_JSON)json).otheropts :
                ((DebugProfileRestClientV1_DTSP_JSON)json).envar;
   }   
   
   protected static UUID getUUID(String uuid)
   {
       // Only null and "" map to null; a blank or malformed string makes UUID.fromString throw
       // IllegalArgumentException.
       return (uuid == null || uuid.isEmpty()) ? null : UUID.fromString(uuid);
   }

   protected static DebugProfile.CodeCoverageOptions getCCOptions(String otheropts)
   {      
      DebugProfile.CodeCoverageOptions ccOptions = null;
      String startupKey = DebugProfileUtils.getStartupKeyFromENVAR(otheropts);
      ICCStartupKeyGenerator generator = CodeCoverageUtils.getCodeCoverageStartupKeyGenerator();
      
      // Unlike isCCEnabled, this does not check isCCStartupKey first, so the result is whatever
      // the generator returns for the key.
      if (startupKey != null && generator != null)
      {
         ccOptions = generator.getCodeCoverageOptions(startupKey);
      }

      return ccOptions;
   }
   
   protected static String getDBRMOptions(String leoptions)
   {
      return DebugProfileUtils.getDBRMFromENVAR(leoptions); 
   }
   
   protected static void setAdvancedConnectionOptions(DebugProfile profile, 
                                                      Connection connection,
                                                      String sesstype, 
                                                      String sessaddr, 
                                                      String sessport, 
                                                      String sesscert)
   {
      String userID = null; 
      String ip     = null;
      String port   = null;
      String cert   = sesscert;
      Boolean isCertEnabled = false;
   
      if (connection.isUsingDBM())
      {
         // the sess* fields have the following meanings in the DBM case:
         //  sesstype: contains a sess* type keyword
         //  sessaddr: instructions vary based on sesstype (see below)
         //  sessport: instructions vary based on sesstype (see below)
         //  sesscert: gets passed on to the AdvancedConnectionOptions
         if ((sesstype != null) &&
             (sesstype.equals("DBMDT")))
         {
            // the [type] value tells us that the sessaddr field holds the dbm user id
            if (!connection.getUserId().equals(sessaddr)) // only set the id if it is different from what is already being used
            {
               userID = sessaddr;
            }
         }
         else
         {
            // the [type] value was a location code keyword, so sessaddr will hold the appropriate ip or port
            ip     = sessaddr;
            port   = sessport;
            // In the DBM case, the certificate flag needs only certificate support, not a live
            // connection.
            if (connection.isAuthCertSupported())
            {
               isCertEnabled = true;
            }
         }
      }

      else // not a DBM connection
      {
         // A missing type is treated the same as "TCP".
         if ((sesstype == null) || (sesstype.equals("TCP")))
         {
            // no [type] value or TCP, so sessaddr will hold the applicable tcp values
            ip       = sessaddr;
            port     = sessport;
         }
         else // we have another type of lu connection, so sessaddr holds the lu connection
         {
            userID   = sessaddr;
         }
         // Here the certificate flag needs both a live connection and certificate support.
         if (connection.isConnected() && connection.isAuthCertSupported())
         {
            isCertEnabled = true;
         }
      }
         
      // A certificate or the certificate flag alone never creates advanced options; there must be
      // a user id, address or port. sesscert is passed on unchanged.
      if (userID != null || ip != null || port != null)
      {
         DebugProfile.AdvancedConnectionOptions advancedConnectionOptions = new DebugProfile.AdvancedConnectionOptions(userID, ip, port, cert, isCertEnabled);
         profile.setAdvancedConnectionOptions(advancedConnectionOptions);
      }
   }

   protected static void setZUnitOptions(DebugProfile profile, String bzucfgfile, String bzuplayfile)
   {
      if (bzucfgfile != null || bzuplayfile != null)
      {
         // The play file comes first and the config file second, the reverse of this method's
         // parameter order.
         profile.configurezUnit(bzuplayfile, bzucfgfile);
      }
   }

   protected static void setCodeCoverageOptions(DebugProfile profile, String otheropts)
   {
      DebugProfile.CodeCoverageOptions ccOptions = getCCOptions(otheropts);
      if (ccOptions != null)
      {
         profile.setCodeCoverageOptions(ccOptions);
      }
   }
   
   protected static void setDBRM(DebugProfile profile, String leoptions)
   {
      String dbrm = getDBRMOptions(leoptions);
      if (dbrm != null)
      {
         profile.setDBRM(dbrm);
      }
   }

   protected static void setDebugOptions(DebugProfile profile, String trigger, String level, String promptlevel, 
                                         String commandfile, String eqaoptsfile, String otheropts, String preferencefile)
   {      
      // Debugger options are always replaced, even when every optional argument is null.
      DebugProfile.DebuggerOptions debuggerOptions = new DebugProfile.DebuggerOptions(trigger, level, promptlevel);
      
      if (commandfile != null)
      {
         debuggerOptions.setCommandDataSet(commandfile);
      }
      
      if (eqaoptsfile != null)
      {
         debuggerOptions.setEqaOptsFile(eqaoptsfile);          
      }
      
      if (otheropts != null)
      {         
         // The startup key is stripped so it is not passed on as an LE option; if nothing else
         // remains, no LE options are set.
         otheropts = DebugProfileUtils.removeStartupKey(otheropts);
          
         if (otheropts != null && !otheropts.isEmpty())
         {
            debuggerOptions.setLanguageEnvironmentOptions(otheropts);
         }
      }

      if (preferencefile != null)
      {
         debuggerOptions.setPreferenceDataSet(preferencefile);          
      }
      
      profile.setDebuggerOptions(debuggerOptions);
   }
   
   protected static void setLoadModules(DebugProfile profile, List<DebugProfileRestClientV1_DTCN_JSON.LoadModuleJSON> program)
   {
      if (program != null)
      {
         for (DebugProfileRestClientV1_DTCN_JSON.LoadModuleJSON lodmod : program)
         {
            // Pairs are added in list order, and any duplicates are passed to the profile as they
            // are.
            profile.addLoadModulePair(lodmod.loadname, lodmod.pgmname);
         }
      }
   }
   
   protected static String fixDataset(String dataset)
   {
      // For example, "USER.CMDS" becomes "-USER.CMDS", "-USER.CMDS" is unchanged, "*" becomes
      // null, and null or "" is returned as is.
      String result = (dataset == null || dataset.isEmpty() || dataset.startsWith("-")) ? dataset : 
                      (dataset.equals("*") ) ? null : "-" + dataset;
         
      return result;
   }
   
   protected static String buildEnvar(String... envars)
   {
      StringBuilder sb = new StringBuilder();
      
      // Null entries are skipped, but empty strings are not: ("A", null, "B") gives "A,B", ("A",
      // "", "B") gives "A,,B", and all nulls give "".
      for (String e : envars)
      {
         if (e != null)
         {
            if (sb.length() > 0)
            {
               sb.append(",");
            }
            sb.append(e);
         }
      }
      
      return sb.toString();
   }
   
}
