package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Utility methods for displaying dialogs.
 */
public class DialogUtil 
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved.";

    /**
     * Result codes returned by showQuestionDialog. They match button indexes only in the
     * five-button layout, so the dialog maps each index to one of these codes.
     */
    public static int YES = 0;
    public static int YES_TO_ALL = 1;
    public static int NO = 2;
    public static int NO_TO_ALL = 3;
    public static int CANCEL = 4;

    /**
     * Shared zero-length array that replaces null values before MessageUtil.bind is called.
     */
    private static Object EmptyArray[] = new Object[0];

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param exception The exception found.
     */
    public static void showInternalError(Shell shell, Exception exception) 
    {
        // Uses the fixed internal-error text. The exception and its message become the {0} and {1}
        // substitutions through the overloads below.
        showInternalError(shell, "IPSP3001",
                                 IPSmessages.E_INTERNAL_ERROR,
                                 IPSmessages.E_INTERNAL_ERROR_DETAILS,
                                 IStatus.ERROR,
                                 exception);
    }

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param problemId The message ID.
     * @param exception The exception found.
     */
    public static void showInternalError(Shell shell, String problemId, Exception exception) 
    {
        // exception must not be null, since getMessage is called on it here. {0} is the exception
        // and {1} is its message, which may itself be null.
        Object[] values = 
        {
            exception,
            exception.getMessage()
        };

        showInternalError(shell, problemId, values, exception);
    }

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param problemId
     * @param values
     * @param throwable
     */
    public static void showInternalError(Shell shell, String problemId, Object[] values, Exception throwable) 
    {
        // The message text comes from problemId, and values fill its substitutions.
        SystemMessage sysMsg = MessageUtil.bind(problemId, values);

        showInternalError(shell, sysMsg, throwable);
    }

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param messageID
     * @param message
     * @param messageDetailed
     * @param severity
     * @param throwable The exception that was caught
     */
    public static void showInternalError(Shell shell,
                                         String messageID,
                                         String message,
                                         String messageDetailed,
                                         int severity,
                                         Exception throwable) 
    {
        // throwable must not be null, for the same reason as above.
        Object[] values = 
        {
            throwable,
            throwable.getMessage()
        };

        showInternalError(shell, messageID, message, messageDetailed, severity, values, throwable);
    }

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param messageID
     * @param message
     * @param messageDetailed
     * @param severity
     * @param values Message values to replace the message variables
     * @param throwable The exception that was caught
     */
    public static void showInternalError(Shell shell,
                                         String messageID,
                                         String message,
                                         String messageDetailed,
                                         int severity,
                                         Object[] values,
                                         Exception throwable) 
    {

        // With null values the message is used unbound, so any {n} placeholders stay in the text
        // as written.
        if (values != null)
        {
            message = NLS.bind(message, values);
        }

        // A null detail becomes empty text. A detail is bound only when it contains a '{', so
        // plain detail text is never passed through NLS.bind.
        if (messageDetailed == null)
        {
            messageDetailed = "";
        }
        else if (messageDetailed.indexOf("{") > -1)
        {
            messageDetailed = NLS.bind(messageDetailed, values);
        }

        // The plugin ID is the message component. The message-only showMessage overload below uses
        // the same ID.
        SystemMessage sysMsg = new SimpleSystemMessage("com.ibm.etools.iseries.projects", messageID, severity, message, messageDetailed);

        // Now display the error, and ensure it is logged.
        showInternalError(shell, sysMsg, throwable);
    }

    /**
     * Display an internal error message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param msg The message to show.
     * @param exception The exception that was caught
     */
    public static void showInternalError(Shell shell, SystemMessage msg, Exception exception) 
    {

        // Ensure that throwable is logged.
        Util.logInternalError(exception, msg.getLevelOneText());

        // Then, display the error.
        showMessage(shell, msg);
    }

    /**
     * Puts up the message, running synchronously in the UI thread.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param message The message to show
     */
    public static void showMessage(final Shell shell, final SystemMessage message) 
    {
        // The null shell is resolved inside the runnable because getActiveShell relies on
        // Display.getCurrent, which finds a display only on the UI thread.
        Runnable r = new Runnable() 
        {
            public void run() 
            {
                Shell dialogParent = shell;
                if (dialogParent == null)
                {
                    dialogParent = DialogUtil.getActiveShell();
                }
                SystemMessageDialog.show(dialogParent, message);
            }
        };

        // Blocks the caller until the message dialog has been closed.
        syncExec(r);
    }

    /**
     * Display a message.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param messageID
     * @param values
     */
    public static void showMessage(Shell shell, String messageID, Object[] values) 
    {
        // Give me some default values if none are set.
        // The MessageUtil, will add to this array to use as replacements, hence the non-null requirement.
        if (values == null)
        {
            values = EmptyArray;
        }

        SystemMessage sysMsg = MessageUtil.bind(messageID, values);

        showMessage(shell, sysMsg);
    }

    /**
     * Display a message.
     * @param shell
     * @param message
     * @param messageDetailed
     * @param severity
     * @param values
     */
    public static void showMessage(Shell shell, String message, String messageDetailed, int severity, Object[] values) 
    {
        SystemMessage sysMsg = null;
        
        if (values != null)
        {
            message = NLS.bind(message, values);
        }

        // A null, empty or whitespace-only detail is dropped, and the message is built without a
        // detail section.
        if ((messageDetailed != null) && (!messageDetailed.trim().equals("")))
        {
            if (messageDetailed.indexOf("{") > -1)
            {
                messageDetailed = NLS.bind(messageDetailed, values);
            }
            
            sysMsg = new SimpleSystemMessage("com.ibm.etools.iseries.projects", severity, message, messageDetailed);
        }
        else
        {
            sysMsg = new SimpleSystemMessage("com.ibm.etools.iseries.projects", severity, message);
        }

        showMessage(shell, sysMsg);
    }

    /**
     * Display a question dialog and return YES, NO, or CANCEL.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param question The question text.
     * @param includeAll Should this dialog include YES to ALL and NO to ALL selections?
     */
    public static int showQuestionDialog(final Shell shell, String question, final boolean includeAll) 
    {
        // The one-element array lets the anonymous runnable hand its result back, because locals
        // captured by it must be final.
        final int[] resultHolder = new int[1];
        
        final String message = question;

        Runnable runnable = new Runnable() 
        {
            public void run() 
            {
                String title = IPStrings.MessageDialog_questionTitle;
                String buttonLabels[] = null;

                Shell dialogParent = shell;
                if (dialogParent == null)
                {
                    dialogParent = DialogUtil.getActiveShell();
                }
                
                // The label order fixes the index-to-code mapping in the switches below.
                // Reordering the labels requires changing those switches as well.
                if (includeAll) 
                {
                    buttonLabels = new String[] 
                    {
                                    IDialogConstants.YES_LABEL,
                                    IDialogConstants.YES_TO_ALL_LABEL,
                                    IDialogConstants.NO_LABEL,
                                    IDialogConstants.NO_TO_ALL_LABEL,
                                    IDialogConstants.CANCEL_LABEL
                    };
                } 
                else 
                {
                        buttonLabels = new String[] 
                        {
                                        IDialogConstants.YES_LABEL,
                                        IDialogConstants.NO_LABEL,
                                        IDialogConstants.CANCEL_LABEL
                        };
                }

                // Default button index 0 is Yes in both layouts.
                MessageDialog dialog = new MessageDialog(dialogParent,
                                                         title,
                                                         null,
                                                         message,
                                                         MessageDialog.QUESTION,
                                                         buttonLabels,
                                                         0); // yes is the default

                // open blocks until the dialog closes. It returns the pressed button's index, or
                // -1 when the dialog is closed without pressing a button.
                int button = dialog.open();
                // Any index not handled below leaves the result as YES.
                int result = YES;
                if (includeAll) 
                {
                    // In the five-button layout each index equals its code: 0 is YES, 1
                    // YES_TO_ALL, 2 NO, 3 NO_TO_ALL and 4 CANCEL.
                    switch (button) 
                    {
                    case 1:
                        result = YES_TO_ALL;
                        break;
                    case 2:
                        result = NO;
                        break;
                    case 4:
                        result = CANCEL;
                        break;
                    case 3:
                        result = NO_TO_ALL;
                        break;
                    case 0:
                        result = YES;
                        break;
                    case -1:
                        result = CANCEL;
                        break;
                    default:
                        break;
                    }
                } 
                else 
                {
                    // In the three-button layout, index 1 is NO (code 2) and index 2 is CANCEL
                    // (code 4), so the index cannot be returned as is.
                    switch (button) 
                    {
                    case 1:
                        result = NO;
                        break;
                    case 2:
                        result = CANCEL;
                        break;
                    case 0:
                        result = YES;
                        break;
                    case -1:
                        result = CANCEL;
                        break;
                    default:
                        break;
                    }
                }
                // Written on the UI thread and read by the caller only after syncExec has
                // returned.
                resultHolder[0] = result;
            }
        };

        // Run the dialog synchronously in the UI thread
        syncExec(runnable);
        
        return resultHolder[0];
    }

    /**
     * Display a question dialog and return YES, NO, or CANCEL.
     * @param shell The shell to use. If this is null, an attempt will be made to find a shell.
     * @param messageID The message ID of the question text.
     * @param values  questiion text replacements.
     * @param includeAll Should this dialog include YES to ALL and NO to ALL selections?
     */
    public static int showQuestionDialog(Shell shell, String messageID, Object[] values, boolean includeAll) 
    {
        // Give me some default values if none are set.
        // The MessageUtil, will add to this array to use as replacements, hence the non-null requirement.
        if (values == null)
        {
            values = EmptyArray;
        }
        
        SystemMessage sysMsg = MessageUtil.bind(messageID, values);
        // Only the level-one text becomes the question. Any second-level text of the message is
        // not shown.
        String question = sysMsg.getLevelOneText();
        return showQuestionDialog(shell, question, includeAll);
    }

    /**
     * Return true if the answer is "yes"
     * @param answer The answer obtained from calling a method like showQuestionDialog()
     */
    public static boolean isYes(int answer) 
    {
        // YES_TO_ALL also counts as yes, so callers test includesAll separately to find out
        // whether the answer applies to the rest.
        if ((answer == YES) || (answer == YES_TO_ALL)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Return true if the answer is "no"
     * @param answer The answer obtained from calling a method like showQuestionDialog()
     */
    public static boolean isNo(int answer) 
    {
        if ((answer == NO) || (answer == NO_TO_ALL)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Return true if the answer was "cancel"
     * @param answer The answer obtained from calling a method like showQuestionDialog()
     */
    public static boolean isCancel(int answer) 
    {
        if (answer == CANCEL) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Return true if the answer includes "yes to all" or "no to all"
     * @param answer The answer obtained from calling a method like showQuestionDialog()
     */
    public static boolean includesAll(int answer) 
    {
        if ((answer == NO_TO_ALL) || (answer == YES_TO_ALL)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /*
     * Get the active workbench window. @return The active workbench window, or null if there is none.
     */
    public static IWorkbenchWindow getActiveWorkbenchWindow() 
    {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    }

    /*
     * Get the active shell. This function must be called in the context of the UI thread. @return The active shell, or null
     * if there is none.
     */
    public static Shell getActiveShell() 
    {
        Shell acitveShell = null;
        // Display.getCurrent is null off the UI thread, so this method returns null there instead
        // of looking anywhere else.
        Display display = Display.getCurrent();
        if (display != null) 
        {
            acitveShell = display.getActiveShell();
        }
        return acitveShell;
    }

    /*
     * Get the current display.
     */
    public static Display getDisplay() 
    {
        // On the UI thread the current display is used. Elsewhere this falls back to
        // Display.getDefault.
        Display display = Display.getCurrent();
        if (display != null) 
        {
            return display;
        }
        return Display.getDefault();
    }

    /*
     * ------------------------------------------------------------------------------
     *   Utility method to send Runnables synchronously to the UI thread.
     * ------------------------------------------------------------------------------
     */
    public static void syncExec(Runnable r) 
    {
        // Runs r on the display's UI thread and blocks until it finishes. When called from the UI
        // thread itself, r runs immediately.
        getDisplay().syncExec(r);
    }
}
