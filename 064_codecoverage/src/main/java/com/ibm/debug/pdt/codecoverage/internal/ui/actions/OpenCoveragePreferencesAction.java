/*
 * Wraps a workbench command in a JFace action for a view: the constructor fetches the command and
 * handler services from the view's site and makes sure the preferences command is defined, and
 * run() executes that command through the handler service. What actually opens depends on
 * whichever handler is active for the command. Failures are logged through CCUtilities, not
 * rethrown, so a click that cannot run leaves only a log entry.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class OpenCoveragePreferencesAction extends Action
{
    private static final String COMMAND_ID = "com.ibm.debug.pdt.codecoverage.historyView.preferences"; //$NON-NLS-1$

    private final ICommandService fCommandService;

    private final IHandlerService fHandlerService;

    public OpenCoveragePreferencesAction(IViewPart part)
    {
        super(Labels.CoverageLaunchHistoryView_code_coverage_preferences);

        setActionDefinitionId(COMMAND_ID);
        
        fCommandService = part.getSite().getService(ICommandService.class);
        fHandlerService = part.getSite().getService(IHandlerService.class);

        // Must come after both services are assigned, because initializeCommand reads
        // fCommandService.
        initializeCommand();
    }

    private void initializeCommand()
    {
        Command preferenceCommand = fCommandService.getCommand(COMMAND_ID);

        // Defines the command only if no one has yet, with an empty description in the debug run
        // category, so later instances of the action reuse the existing definition.
        if (!preferenceCommand.isDefined())
        {
            Category category = fCommandService.getCategory("org.eclipse.debug.ui.category.run"); //$NON-NLS-1$
            preferenceCommand.define(Labels.CoverageLaunchHistoryView_code_coverage_preferences, "", category); //$NON-NLS-1$
        }
    }

    @Override
    public void run()
    {
        Command preferenceCommand = fCommandService.getCommand(COMMAND_ID);

        // If either flag is false nothing runs and both are logged instead, for example
        // "Enabled:true Handled:false" when no handler is active.
        if (preferenceCommand.isEnabled() && preferenceCommand.isHandled())
        {
            try
            {
                // The event argument is null, so the handler gets no triggering SWT event.
                fHandlerService.executeCommand(COMMAND_ID, null);
            }
            catch (ExecutionException e)
            {
                CCUtilities.log(e);
            }
            catch (NotDefinedException e)
            {
                CCUtilities.log(e);
            }
            catch (NotEnabledException e)
            {
                CCUtilities.log(e);
            }
            catch (NotHandledException e)
            {
                CCUtilities.log(e);
            }
        }
        else
        {
            CCUtilities.log("Unable to run preference command. " + //$NON-NLS-1$
                "Enabled:" + preferenceCommand.isEnabled() + " Handled:" + preferenceCommand.isHandled()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

}
