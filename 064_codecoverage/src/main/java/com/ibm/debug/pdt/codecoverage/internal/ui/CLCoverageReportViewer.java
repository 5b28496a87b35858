package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewer;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.ui.PartInitException;

public class CLCoverageReportViewer extends CoverageReportViewer 
{
  private CLCoverageOverviewFormPage fOverviewPage;
  
  protected void addPages() 
  {
	// Add the overview page
    try 
    {
      // If addPage throws PartInitException, the error is logged and the viewer opens without the
      // overview page.
      fOverviewPage = new CLCoverageOverviewFormPage(this);
      addPage(fOverviewPage);
    } 
    catch (PartInitException e) 
    {
      CLCoverageUtils.logError(e);
    }
  }
  
  @Override
  protected void createPages() 
  {
	// Create the pages
    super.createPages();

    // This runs after super.createPages so the pages exist before the title is set.
    CoverageReport report = getCoverageReport(null);
    String name = null;
    if (report != null) 
    {
    	// Try to set the title of the report based on the name of the
    	// launch.
      CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
      // a comparison is named by both of its launches
      if (report.getCoverageLaunches().length > 1)
      {
        name = report.getName();
      }
      else if (launch != null) 
      {
        name = launch.getName();
      }
    }
    
    // If there was no name handy, go with the "current" time
    if (name == null) {
      // The fallback name is the time the viewer opened, in the default locale format, not the
      // time the data was collected.
      name = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
    }
    
    setPartName(Labels.bind(Labels.CoverageReportControl_title, name));
  }
}
