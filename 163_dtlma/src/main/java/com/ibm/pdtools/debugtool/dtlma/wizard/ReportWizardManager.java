package com.ibm.pdtools.debugtool.dtlma.wizard;

import com.ibm.pdtools.debugtool.dtlma.conn.CommonServerControlException;
import com.ibm.pdtools.debugtool.dtlma.conn.ReportHandler;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;
import com.ibm.pdtools.debugtool.dtlma.views.InitialView;
import com.ibm.pdtools.debugtool.dtlma.views.OpenReportView;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.xml.sax.SAXException;

/**********************************************************************************
 * This class manages the report wizard as well as where its pages can be
 * accessed.
 **********************************************************************************/
public class ReportWizardManager extends Wizard {
    
    /** Constant copyright message string **/
    public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    
    private DataSelectionPage page1;
    private InputPreferencesPage page2;
    private MemberSelectionPage page3;
    private ConfirmationPage page4;
    
    private LMAReportRequest myRequest;
    
    /**
     * Constructor
     */
    public ReportWizardManager(LMAReportRequest request) {
        super();
        // Same text as WizardTitles.WIZARD_TITLE but a separate literal, so changing one leaves
        // the other as it is.
        setWindowTitle("Load Module Analyzer Report Generator");
        setNeedsProgressMonitor(true);
        // A supplied request keeps its settings, but its cached member list is cleared so the
        // member page reads the data set again.
        if (request == null) {
            myRequest = new LMAReportRequest();
        } else {
            myRequest = request;
            myRequest.setDataMembers(null);
        }
        
        // All four pages get this same request object and write their input into it. performFinish
        // then sends that object.
        page1 = new DataSelectionPage(myRequest);
        page2 = new InputPreferencesPage(myRequest);
        page3 = new MemberSelectionPage(myRequest);
        page4 = new ConfirmationPage(myRequest);
    }
    
    /**
     * Explicitely sets the report request for this wizard to use.
     * 
     * @param request the LMAReportRequest object that should be updated
     * when using the report request
     */
    public void setRequest(LMAReportRequest request) {
        // The pages are built again on the new request, so they write into the request that
        // performFinish sends. Call this before the wizard's pages are added.
        myRequest = request;
        page1 = new DataSelectionPage(myRequest);
        page2 = new InputPreferencesPage(myRequest);
        page3 = new MemberSelectionPage(myRequest);
        page4 = new ConfirmationPage(myRequest);
    }
    
    /**
     * Return the current report request.
     * 
     * @return the LMAReportRequest that this wizard has been using
     */
    public LMAReportRequest getRequest() {
        return myRequest;
    }
    
    @Override
    public void addPages() {
        addPage(page1);
        addPage(page2);
        addPage(page3);
        addPage(page4);
        
    }
    
    @Override
    public boolean performFinish() {
        try {
            ReportHandler.getSingleton().getReport(myRequest);
            // Failures opening the views are only logged, since the report has already been
            // produced.
            try {
                IWorkbenchPage page = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage();
                // showView opens the view if needed, so the findView below returns an instance for
                // the cast.
                page.showView("com.ibm.pdtools.debugtool.dtlma.views.openreportview");
                ((OpenReportView) page
                        .findView("com.ibm.pdtools.debugtool.dtlma.views.openreportview"))
                        .inputReport(myRequest.getReportName());
                
                page.showView("com.ibm.pdtools.debugtool.dtlma.views.initialview");
                ((InitialView) page
                        .findView("com.ibm.pdtools.debugtool.dtlma.views.initialview"))
                        .refreshReports();
            } catch (PartInitException | IOException e) {
                LogManager.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (TransformerFactoryConfigurationError
                | CommonServerControlException | TransformerException
                | ParserConfigurationException | SAXException | IOException e) {
            // A report failure is shown in every page's message area and printed.
            page1.setMessage(e.getMessage(), DialogPage.ERROR);
            page2.setMessage(e.getMessage(), DialogPage.ERROR);
            page3.setMessage(e.getMessage(), DialogPage.ERROR);
            page4.setMessage(e.getMessage(), DialogPage.ERROR);
            e.printStackTrace();
            return false;
        }
        
        // True once the report succeeded, so the wizard closes.
        return true;
    }
    
}
