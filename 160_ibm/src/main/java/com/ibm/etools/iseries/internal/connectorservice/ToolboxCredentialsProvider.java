package com.ibm.etools.iseries.internal.connectorservice;

import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.ui.dialogs.ICredentialsValidator;
import org.eclipse.rse.ui.subsystems.StandardCredentialsProvider;

public class ToolboxCredentialsProvider extends StandardCredentialsProvider 
{

	public static final String copyright = "© Copyright Example Vendor 2003, 2008."; //$NON-NLS-1$
	
	/**
	 * Constructor for ToolboxCredentialsProvider.
	 * @param connectorService The connector service for which we need to retrieve the 
	 * user credentials.
	 */
	public ToolboxCredentialsProvider(IConnectorService connectorService) {
	
		super(connectorService);		
	}

	/**
	 * Returns a new validator on each call, bound to the host name the connector service reports
	 * at that moment and to the service itself, so its SSL setting is read during validation.
	 */
	protected ICredentialsValidator getSignonValidator() {
	
		return new ToolboxCredentialsValidator(getConnectorService().getHostName(), getConnectorService());
	}

}
