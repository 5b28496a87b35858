/*
 * Parses a CL command line into a ClStatement, checks its label, library and command name, lets
 * the user pick a command in a browse dialog when the name is empty or ends in '*', and builds the
 * ClDocument that drives the prompt. loadDocument must succeed before layoutPanel and most other
 * methods, which call m_doc directly; only refresh, getPrdLib, getCommandDescription,
 * toggleKeywords and getHelpIds check for a missing document. The _showError flag picks how
 * problems surface: shown in a message and returned as false, or thrown as ClSyntaxException.
 * m_commandLine and m_statement are replaced whenever the browse dialog or a change exit supplies
 * a new command.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClStatement;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ClLayoutPanel extends ClPanel
{
    public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved.";


    /**
     * Command text to parse; replaced by the browse selection or by the command a change exit
     * returns.
     */
    private String               m_commandLine;

    private ClDocument           m_doc;

    private SystemPromptDialog   m_dialog;

	private boolean m_advanced;
	/**
	 * Whether parameter keywords are shown; flipped by toggleKeywords and passed to the document.
	 */
	private boolean m_bShowParmNames;

    private ClStatement         m_statement = null;

    /**
     * When true, validation errors are displayed and loadDocument returns false; when false they
     * are thrown as ClSyntaxException.
     */
    public boolean           _showError = true;

    /**
     * After this, only the methods that test m_doc for null return early; the rest call straight
     * into the document.
     */
    public void cleanup(){
    	m_doc = null;
    }

    ClLayoutPanel(Composite parent, IBMiConnection system, String command, boolean showError)
    {
        super(parent, showError);

        m_commandLine = command;
        // m_connection is not declared here; it is inherited from ClPanel.
        m_connection  = system;
        m_advanced = false;
        m_bShowParmNames = false;
        _showError = showError;
    }


    /**
     * Sets no command line, so setCommandLine must be called before loadDocument parses it.
     */
    ClLayoutPanel(Composite parent, boolean showError)
    {
        super(parent, showError);
        _showError = showError;
    }


    /**
     * Checks run in a fixed order: label over 10 characters, library over 10, empty command
     * without a prompt character (quiet false), empty command with a prompt character in mode 0,
     * then the browse dialog, command name over 10, ClSyntax.verifyCommandName, and finally the
     * document build. Returns true only when the build is reached without a caught exception.
     */
    boolean loadDocument(IProgressMonitor monitor) throws ClSyntaxException, MissingResourceException, ClCommandException, ClParseException
    {
        // The monitor is optional; a null monitor skips all progress reporting.
        if (monitor != null) monitor.subTask(CLPrompterResources.CLPROMPTER_DOWNLOAD_COMMAND_DEFINITION);

        //	create statement object (parse the command)

        m_statement = new ClStatement(m_commandLine, false, false);

        // Library, command and label come from the parsed statement and may each be null.
        String	library = m_statement.getLibrary();
        String	command = m_statement.getCommand();
		String  label = m_statement.getLabel();

        //	error if label is greater than ten characters

		if ((label != null) && (label.length() > 10))
		{
			// For example an 11-character label such as ABCDEFGHIJK fails here; the name is
			// uppercased with the English locale so the text does not depend on the default
			// locale.
			if (_showError){
				displayMessage(CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG,
						CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG_DETAILS, "EVFCL0038", 4, label.toUpperCase(Locale.ENGLISH));
				return false;
			}
			else
				throw new ClSyntaxException(getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG,
						CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG_DETAILS, "EVFCL0038", 4, label.toUpperCase(Locale.ENGLISH)));
		}
		else if ((library != null) && (library.length() > 10))
		{
			if (_showError){
				displayMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_LIB_NAME,
						CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_LIB_NAME_DETAILS, "EVFCL0035", 4, library.toUpperCase(Locale.ENGLISH));

				return false;
			}
			else
				throw new ClSyntaxException(getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_LIB_NAME,
						CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_LIB_NAME_DETAILS, "EVFCL0035", 4, library.toUpperCase(Locale.ENGLISH)));
		}
        //	prompt for command name if necessary
        else if ( ((command == null) || (command.length() == 0)) && !m_statement.isPromptCharSpecified())
        	return false;
        else if(ClPanel.m_mode == 0 && (command == null|| command.length() == 0) && m_statement.isPromptCharSpecified()){
        	// Reached only in mode 0 with an empty command and a prompt character; other modes
        	// fall through to the browse dialog.
        	if (_showError)
			{
				displayMessage(CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD,
						CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD_DETAILS, "EVFCL0781", 4);

				return false;
			}
			else
				throw new ClSyntaxException(getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD,
						CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD_DETAILS, "EVFCL0781", 4));
        }
        else if ((((command == null) || (command.length() == 0)) && (m_statement.isPromptCharSpecified())) || command.endsWith("*"))
        {
        	// For command CRT* with no library the filter becomes *LIBL/CRT*; an empty command
        	// leaves this empty, so no filter is added.
        	String qualifiedCommand = "";
        	if ((command != null) && (command.length() > 0))
        		if ((library == null) || (library.length() == 0))
        			qualifiedCommand = "*LIBL/" + command;
        		else
        			qualifiedCommand = m_statement.getQualifiedCommand();

            ClBrowseCommandDialog    selectCommandDialog = new ClBrowseCommandDialog(getComposite().getShell());
			selectCommandDialog.setSystemConnection(m_connection.getHost());
			if (qualifiedCommand.length() > 0)
				selectCommandDialog.addCommandFilter(qualifiedCommand);
			// -----------------------
			// Run the prompter dialog
			// -----------------------
			selectCommandDialog.run();

			// -----------------------------------------
			// Extract command selected from the prompt.
			// -----------------------------------------
			m_commandLine = selectCommandDialog.getSelectedCommandName();

			// A null selection means no command was chosen, so loading stops with false.
			if (m_commandLine == null)
				return false;

			// The selection is parsed again and library and command are taken from it for the
			// checks below.
			m_statement = new ClStatement(m_commandLine);
			library = m_statement.getLibrary();
			command = m_statement.getCommand();
        }

        // ParseException, ClSpecificationException and IOException are logged and turned into
        // false; ClSyntaxException and the other declared exceptions pass to the caller.
        try
        {
            //	error if command name is greater than ten characters

            if (command.length() > 10)
            {
            	if (_showError){
	                displayMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME,
	                		       CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME_DETAILS, "EVFCL0033", 4, command.toUpperCase(Locale.ENGLISH));
	                return false;
            	}
            	else
                	throw new ClSyntaxException(getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME,
                			CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME_DETAILS, "EVFCL0033", 4, command.toUpperCase(Locale.ENGLISH)));
            }

			// verifyCommandName reports its own failure, so false is returned here without a
			// message.
			if (!ClSyntax.verifyCommandName(this, command, _showError))
				return false;
			// If a change exit replaces the command, ClChangeExitException carries the new line
			// and the document is rebuilt from it with the fourth argument false; a second change
			// exit exception from that rebuild is ignored.
			try {
				m_doc = new ClDocument(m_statement, m_connection, this, true, _showError, monitor);
			} catch (ClChangeExitException ce) {
				// the change exit supplied a new command; build the document again
				m_commandLine = ce.getCommand();
				m_commandLine = m_commandLine.trim();
				// Takes the text up to the first space, so CRTLIB LIB(X) gives CRTLIB; with no
				// space the whole line is used.
				int index = m_commandLine.indexOf(" ");
				command = m_commandLine;
				//user changed command to only have command name.
				if (index != -1)
					command = m_commandLine.substring(0,index);
				m_statement = new ClStatement(m_commandLine, false, false);
				try {
					m_doc = new ClDocument(m_statement, m_connection, this, false, _showError, monitor);
				} catch (ClChangeExitException ce2) {
					// ignored
				}

			}

		}
		catch (ParseException e)
        {
			IBMiRSEPlugin.logError("ClLayoutPanel loadDocument ParseException. " + e.toString());
            return false;
        }
        catch (ClSpecificationException ce)
        {
			IBMiRSEPlugin.logError("ClLayoutPanel loadDocument ClSpecificationException. " + ce.toString());
            // Lets the specification exception report its own errors before returning false.
            ce.reportErrors();
            return false;
        }
        catch (IOException ie)
        {
			IBMiRSEPlugin.logError("ClLayoutPanel loadDocument IOException. " + ie.toString());
            return false;
        }

		// One unit of work is reported only on success, after the document is built.
		if (monitor != null) monitor.worked(1);

        return true;
    }


    boolean layoutPanel(ClCommandLineDialog parent) throws ClParseException, ClCommandException, ClSyntaxException
    {
        // Records the dialog before layout; m_doc must already be loaded or the next call fails.
        m_dialog = parent;

        m_doc.layoutPanel(this, m_statement);

        return true;
    }


	boolean hasAdvanced()
	{
		return m_doc.hasAdvanced();
	}

	/**
	 * Lays out both the panel composite and its parent so size changes from showing or hiding
	 * advanced parameters reach the enclosing area.
	 */
	void showAdvanced(boolean bShow) throws ClSyntaxException
	{
		m_doc.showAdvanced(this, bShow);
		// refresh client area of panel
		getComposite().layout(true);
		getComposite().getParent().layout(true);

	}


	/**
	 * Adds a redraw before the two layouts, unlike showAdvanced.
	 */
	void showAll(boolean bShow) throws ClSyntaxException
	{
		m_doc.showAll(this, bShow);
		// refresh client area of panel
		getComposite().redraw();
		getComposite().layout(true);
		getComposite().getParent().layout(true);

	}

	boolean processPromptOverride() throws ClCommandException, ClSyntaxException
	{
		return m_doc.processPromptOverride();
	}


	Control assignFocus()
	{
		return m_doc.assignFocus();
	}


	/**
	 * Prefixes // when the parsed statement carried the batch indicator, so text X becomes //X;
	 * the preview variant below never adds it.
	 */
	String getCLString()
	{
		String result = getCLString(false);

		if (m_statement.isBatchProcessingIndicator())
			result = "//" + result;

		return result;
	}


	/**
	 * Passes the library of the current statement, which is the browsed or change-exit statement
	 * once either has replaced it.
	 */
	String  getCLString(boolean isCommandPreviewArea)
	{
		return m_doc.getCLString(isCommandPreviewArea, m_statement.getLibrary());
	}


    SystemPromptDialog getDialog()
    {
        return m_dialog;
    }


    String getCommandLine()
    {
        return m_commandLine;
    }

    void setCommandLine(String commandline)
    {
        m_commandLine = commandline;
    }

	boolean verify() throws ClSyntaxException {
		return m_doc.verify();
	}
	void refresh(){
		if(m_doc == null)
			return;
		m_doc.refresh();
	}
	/**
	 * Get library where this command is shipped.
	 * @return library where command is shipped, or null if no document is loaded
	 */
	String getPrdLib(){
		if(m_doc == null)
			return null;

		return (m_doc.getPrdLib());

	}
	String getCommandDescription(){
		if(m_doc == null)
			return null;

		return (m_doc.getCommandDescription());

	}
	void toggleKeywords(){
		if(m_doc == null)
			return;

		// Flips the flag and hands the new state to the document before laying out again.
		m_bShowParmNames = m_bShowParmNames ? false : true;
		m_doc.showParmNames(m_bShowParmNames);
		// refresh client area of panel
		getComposite().layout(true);
		getComposite().getParent().layout(true);
	}
	ClHelpId[] getHelpIds(){
		if(m_doc == null)
			return null;

		return(m_doc.getHelpIds());
	}
	/**
	 * Unlike its neighbours, this does not check for a missing document.
	 */
	boolean isBatchCommand(){
		return(m_doc.isBatchCommand());
	}
	/**
	 * Only the first dialog is kept here, whereas layoutPanel overwrites m_dialog unconditionally.
	 */
	public void setDialog(SystemPromptDialog dialog){
		if(m_dialog == null)
		            this.m_dialog = dialog;
	}
	public String getLibrary(){
		return m_statement.getLibrary();
	}
	public ClDocument getDoc(){
		return m_doc;
	}
}
