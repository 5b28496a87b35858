package com.ibm.etools.iseries.internal.connectorservice;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ExtendedIllegalArgumentException;
import com.ibm.as400.access.SecureAS400;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorSSLUtil;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;
import com.ibm.etools.iseries.connectorservice.ui.QSYSChangePasswordDialog;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ICredentials;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.dialogs.ICredentialsValidator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Checks a user ID and password by signing on to the host. A null result means the sign-on was
 * accepted; any other result is the message describing the failure.
 */
public class ToolboxCredentialsValidator implements ICredentialsValidator 
{
	public static final String copyright = "© Copyright Example Vendor 2003, 2008."; //$NON-NLS-1$

	private String hostname;
	private IConnectorService connectorService = null;
	
	/**
	 * With no connector service, SSL is never used and the change-password dialog receives a null
	 * service.
	 */
	public ToolboxCredentialsValidator(String hostname) {
		this(hostname, null);
	}
	
	/**
	 * Constructor for ToolboxCredentialsValidator.
	 * @param hostname Name of the host used used to connect to by this connector.
	 * @param connectorService connector service for which the credentials are being validated.
	 */
	public ToolboxCredentialsValidator(String hostname, IConnectorService connectorService) {
		super();
		this.hostname = hostname;
		this.connectorService    = connectorService;
	}

	/**
	 * Validate user credentials (userid and password)
	 */
	public SystemMessage validate(ICredentials credentials)
	{
		String userID = credentials.getUserId();
		String password = credentials.getPassword();				
		
		// A blank user ID or password returns null, the same result as a successful sign-on, and
		// no connection is attempted. Only this test trims; the values sent to the host are not
		// trimmed.
		if ((userID==null) || (userID.trim().equals("")))			 //$NON-NLS-1$
		{
			return null;
		}

		if ((password==null) || (password.trim().equals("")))			 //$NON-NLS-1$
		{
			return null;
		}
		
		AS400 as400=null;
			
		try 
		{			
						
			// SSL is used only when a connector service was given and reports it. The keystore
			// setup must run before the SecureAS400 is built.
			if(connectorService!=null && connectorService.isUsingSSL())
			{
				//setup the Toolbox to use the keystore
				ToolboxConnectorSSLUtil.setupToolboxSSL();
				as400 = new SecureAS400(hostname, credentials.getUserId(), credentials.getPassword());
			}
			else
			{
				as400 = new AS400(hostname, userID, password);
			}

			// With the GUI off, the Toolbox raises no prompts of its own, so every failure arrives
			// as an exception handled below.
			as400.setGuiAvailable(false);	
			// connect to the sign-on service
			as400.connectService(7);
			

			return null; // signon is OK
		} 
		catch (AS400SecurityException e) 
		{
			// Each listed return code maps to one message ID. Codes not listed fall to the general
			// error, which is also logged.
			int reason = e.getReturnCode();
			String msgTxt = null;
			String msgDetails = null;
			String msgID = null;
			SystemMessage msg = null;
			switch (reason)
			{
				case 6:
					msgID = "EVFA1001"; //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_ERROR;
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_ERROR_DETAILS;

					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
					

				case 7:
					
					// password expired, prompt the user to enter a new password and change it.
					Shell shell = getShell();
					if (shell != null)
					{
						shell.setCursor(null);
					}
					
					msgID = "EVFA1004"; //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_EXPIRED;
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_EXPIRED_DETAILS;
					
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
									
					// The expired-password message is shown inside the dialog. If the dialog is
					// cancelled, the same message is returned to the caller.
					QSYSChangePasswordDialog chgPwdDialog = new QSYSChangePasswordDialog(shell, hostname, credentials.getUserId(), msg, connectorService);					
					
					if (chgPwdDialog.open() == QSYSChangePasswordDialog.OK)
					{
						// create new credentials with the new password
						IRSESystemType systemType = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.iseries"); //$NON-NLS-1$
						ICredentials newCredentials = new SystemSignonInformation(hostname, credentials.getUserId(), chgPwdDialog.getNewPassword(), systemType);						
						// This re-runs the full sign-on with the new password. A new password that
						// is rejected or expired goes through this same switch and can open the
						// dialog again.
						msg = validate(newCredentials); 
						if (msg == null)
						{
							// Password was successfully changed

							//The password will have changed on the system.
							//However, RSE may still have the old password,
							//This may happen if the password changes, but RSE isn't able to signon
							//after the fact

							//So we need to find the RSESignonInformation for this system and userid, and reset the password
							//Use the new password so that RSE can sign on successfully
							//IF the ICredentials object is a SystemSignonInformation object, we set the new password
							//so that it will eventually be persisted by the signon manager.

							if (credentials instanceof SystemSignonInformation) 
							{																
								((SystemSignonInformation) credentials).setPassword(chgPwdDialog.getNewPassword());											
							}

							PasswordPersistenceManager ppm = PasswordPersistenceManager.getInstance();							
							
							SystemSignonInformation savedSignonInformation = ppm.find(systemType, hostname, credentials.getUserId());
					
							// The stored entry is changed only when it already holds a password,
							// so an entry saved without one keeps none. Removing and then adding
							// it replaces the stored copy with the updated password.
							if (savedSignonInformation != null)
							{
								password = savedSignonInformation.getPassword();
								if (password != null)
								{
									savedSignonInformation.setPassword(newCredentials.getPassword());
									ppm.remove(savedSignonInformation);
									ppm.add(savedSignonInformation, true, true);								
								}
							}								
												
							return null;
						}
						else
						{					
							return msg; // return message always
						}
					}

					return msg;
					
					
				case 9:
					msgID = "EVFA1003"; //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT_USER_DISABLED;
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT_USER_DISABLED_DETAILS;

					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

					
				// Codes 8 and 10 share the incorrect-password message. The same message is used
				// below for an over-long password.
				case 8:
				case 10:
					msgID = "EVFA1002"; //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT;
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT_DETAILS;

					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

					
				case 31:
					msgID = "EVFA1006"; //$NON-NLS-1$
					{
						// The user ID is bound into the text so the message names the ID that was
						// refused.
						String msg2 = NLS.bind(ToolboxConnectorServiceMessages.SIGNON_USERID_DISABLED, userID); 
						msgTxt = msg2;
					}
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_USERID_DISABLED_DETAILS;

					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

					
				case 28:
					msgID = "EVFA1007"; //$NON-NLS-1$
					{
						String msg2 = NLS.bind(ToolboxConnectorServiceMessages.SIGNON_USERID_ERROR, userID); 
						msgTxt = msg2;
					}
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_USERID_ERROR_DETAILS;
					
					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

					
				case 32:
					msgID = "EVFA1005"; //$NON-NLS-1$
					{
						String msg2 = NLS.bind(ToolboxConnectorServiceMessages.SIGNON_USERID_INVALID, userID);
						msgTxt = msg2;
					}
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_USERID_INVALID_DETAILS;

	                return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

			        
				default:
					ToolboxConnectorServicePlugin.logError("Unknown AS400SecurityException", e); //$NON-NLS-1$

					msgID = "EVFA1010"; //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR;
					msgDetails = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR_DETAILS;

					return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
			}
		} catch (UnknownHostException e) {
			
			// host down or unknown
			String msgID = "EVFA1012";	 //$NON-NLS-1$
			
			String msgTxt = 
				NLS.bind(ToolboxConnectorServiceMessages.COMM_UNKNOW_HOST, hostname);
			String msgDetails = 
				NLS.bind(ToolboxConnectorServiceMessages.COMM_UNKNOW_HOST_DETAILS, hostname);

			return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$

		} 
		catch (PropertyVetoException e) 
		{
			//Assume that this is a connectivity issue, and do not prompt
			//again.
			return null;
		}
		catch (IOException e) 
		{
			// connection not established
			
			ToolboxConnectorServicePlugin.logError("IOException occured during signon", e); //$NON-NLS-1$
			
			String msgID = "EVFA9112"; //$NON-NLS-1$
			String msgTxt = 
				NLS.bind(ToolboxConnectorServiceMessages.COMM_CONNECTION_NOT_EST, hostname);
			String msgDetails = 
				NLS.bind(ToolboxConnectorServiceMessages.COMM_CONNECTION_NOT_EST_DETAILS, hostname);

			return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
			
		}
		catch (ExtendedIllegalArgumentException e)
		{
			//could be a userid validation issue or password validation issue
			String msgID;
			String msgTxt;
			
			String msgDetails;
			// This exception gives no return code, so the cause is inferred from the raw,
			// untrimmed lengths. An 11-character user ID gives EVFA1005, and a 129-character
			// password gives EVFA1002. When both are too long, the user ID check wins, and
			// anything within both limits is logged as unexpected.
			if(userID.length()>10)
			{
				msgID = "EVFA1005"; //$NON-NLS-1$
				{
					String msg2 = NLS.bind(ToolboxConnectorServiceMessages.SIGNON_USERID_INVALID, userID); 
					msgTxt = msg2;
				}
				msgDetails = ToolboxConnectorServiceMessages.SIGNON_USERID_INVALID_DETAILS;

                return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
			}
			else if(password.length()>128)
			{
				msgID = "EVFA1002"; //$NON-NLS-1$
				msgTxt = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT;
				msgDetails = ToolboxConnectorServiceMessages.SIGNON_PASSWORD_INCORRECT_DETAILS;

				return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
			}
			else
			{
				ToolboxConnectorServicePlugin.logError("ToolboxCredentialsValidator#validate, unexpected Exception", e); //$NON-NLS-1$

				msgID = "EVFA1010"; //$NON-NLS-1$
				msgTxt = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR;
				msgDetails = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR_DETAILS;

				return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
			}			
			
		}
		catch (Exception e) 
		{
			//unexpected exception
			ToolboxConnectorServicePlugin.logError("Unexpected Exception", e); //$NON-NLS-1$

			String msgID = "EVFA1010"; //$NON-NLS-1$
			String msgTxt = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR;
			String msgDetails = ToolboxConnectorServiceMessages.SIGNON_GENERAL_ERROR_DETAILS;

			return new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", msgID, IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$
		}
		finally
		{
			//clean up connections
			if(as400!=null)
			{
				// This runs on every path, including a successful sign-on and each recursive call,
				// so no validation leaves services open. If a constructor threw, as400 is still
				// null and there is nothing to disconnect.
				as400.disconnectAllServices();
			}
		}
	}

	
	/**
	 * Method getShell.
	 * @return Shell
	 */
	private Shell getShell() {
		// Returns null when there is no workbench or no active window.
		Shell shell = null;
	
		IWorkbench workbench = PlatformUI.getWorkbench();	
		
		if (workbench != null)
		{
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			
			if (window != null)
			{
				 shell = window.getShell();
			}		
		}
	
		return shell;
	}
	
}
