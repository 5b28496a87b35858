/*
 * Adds a push-button menu item for the code coverage import command and, when that command is
 * still undefined in this service locator's command service, defines it and activates
 * RseImportCodeCoverageFileHandler for it. One reference expression, looked up by
 * IMPORT_EXPRESSION_ID among declared expression definitions, governs both when that handler is
 * active and when the item is visible. Label and icon are taken from the workbench's own import
 * action resources.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.handlers.RseImportCodeCoverageFileHandler;

import org.eclipse.core.commands.Command;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ReferenceExpression;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.ExtensionContributionFactory;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Provides a contribution item for the RSE Import Code Coverage File command.
 */
public class RseImportCodeCoverageMenuContributor extends ExtensionContributionFactory
{

    private static final String COMMAND_ID = "com.ibm.debug.pdt.codecoverage.ui.import";
    private static final String MENU_ID = "com.ibm.debug.pdt.codecoverage.command.parm.import";
    private static final String IMPORT_EXPRESSION_ID = "com.ibm.debug.pdt.codecoverage.ui.expression.import";

    
    @Override
    public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions)
    {

        Expression expression = new ReferenceExpression(IMPORT_EXPRESSION_ID);
	   	
	   	ICommandService commandService = serviceLocator.getService(ICommandService.class);
	   	Command command = commandService.getCommand(COMMAND_ID);
    	// Define and activate only once; on later calls the command is already defined, so no
    	// second handler is activated and only a new menu item is built.
    	if( !command.isDefined() )
		{
    	   	command.define(WorkbenchMessages.ImportResourcesAction_toolTip, WorkbenchMessages.ImportResourcesAction_toolTip, commandService.getCategory(null));
    					
			IHandlerService handlerService = serviceLocator.getService(IHandlerService.class);
    	   	handlerService.activateHandler(COMMAND_ID, new RseImportCodeCoverageFileHandler(), expression);
		}

    	CommandContributionItemParameter parm = new CommandContributionItemParameter(serviceLocator, MENU_ID, COMMAND_ID, CommandContributionItem.STYLE_PUSH); 
    	parm.label = WorkbenchMessages.ImportResourcesAction_toolTip;
    	// Looked up by its key in the workbench's internal image registry.
    	parm.icon = WorkbenchImages.getImageDescriptor("IMG_ETOOL_IMPORT_WIZ");
	   	CommandContributionItem commandItem = new CommandContributionItem(parm);
	   	// Passing the expression here hides the item whenever the expression is false, keeping
	   	// menu visibility in step with the handler activation above.
	   	additions.addContributionItem(commandItem, expression);    	
    }
}
