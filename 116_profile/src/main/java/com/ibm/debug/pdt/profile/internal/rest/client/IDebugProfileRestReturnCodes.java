package com.ibm.debug.pdt.profile.internal.rest.client;

import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

/**
 * List of known error codes from the debug profile REST API
 *
 */
public interface IDebugProfileRestReturnCodes extends IDebugProfileConstants
{
   /*
    * Error codes returned by the activation REST API
    */
   String      ACTIVATE_RC_400_TERMINAL_ID          = "Site_Require_Terminal_ID_Specified";
   /**
    * Interface fields are implicitly public static final. Each value is the literal text the
    * activation API returns, so editing one stops it matching that response.
    */
   String      ACTIVATE_RC_400_LOAD_MOD             = "Site_Require_At_Least_One_Load_Mod_Name_Specified";
   String      ACTIVATE_RC_400_TRANSACTION          = "Site_Require_Transaction_ID_Specified";
   String      ACTIVATE_RC_400_CU                   = "Site_Require_At_Least_One_Program_Name_Specified";
   String      ACTIVATE_RC_400_USER_ID              = "Site_Require_User_ID_Specified";
   String      ACTIVATE_RC_400_NET_NAME             = "Site_Require_NetName_Specified";
   String      ACTIVATE_RC_400_CLIENT_IP            = "Site_Require_Client_IP_Specified";

}
