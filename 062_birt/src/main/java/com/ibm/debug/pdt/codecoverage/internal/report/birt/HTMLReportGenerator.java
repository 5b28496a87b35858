package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.core.internal.model.Activator;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.rational.llc.common.report.CoverageReport;

import java.io.File;
import java.net.URI;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;

/**
 * The application to generate HTML reports
 */
public class HTMLReportGenerator implements IApplication {
    
    /** Set when several launches are named: each report then goes to a folder named after its launch. */
    private boolean fFolderPerLaunch;

     public Object start(IApplicationContext context) throws Exception {
        
        Map<?, ?> argMap = context.getArguments();
        
        Object args = argMap.get(IApplicationContext.APPLICATION_ARGS);
        // Reports are only attempted when at least one argument is given; otherwise usage is
        // printed and -1 returned.
        if (!(args instanceof String[]) || ((String[]) args).length < 1) {
            System.err.println("Usage: HTMLReportGenerator launchName [, launchName2, ...]");
            return -1;
        }
        String[] launchNames = (String[]) args;
        // The model plug-in keeps the generated baseline and analysis files in its state location.
        Platform.getBundle(Activator.PLUGIN_ID).start(Bundle.START_TRANSIENT);
        fFolderPerLaunch = launchNames.length > 1;
        // Each launch is handled on its own, and EXIT_OK is returned even if some launches were
        // skipped or failed.
        for (String launchName : launchNames) {
            generateReport(launchName);
        }
        return EXIT_OK;
    }

    
    private void generateReport(String launchName) {
        // The launch name is a path prefix: "run1" reads run1.clcoveragedata, run1.metadata and
        // run1.componentMap.
        File dataFile = new File(launchName + ".clcoveragedata").getAbsoluteFile();
        if (!dataFile.exists()) {
            System.out.println("File does not exist: " + dataFile.getName());
            return;
        }
        // Only the data file must exist; the baseline and component map files are passed on
        // without checking.
        File baselineFile = new File(launchName + ".metadata").getAbsoluteFile(); 
        File componentMapFile = new File(launchName + ".componentMap").getAbsoluteFile();
        generateReport(dataFile, baselineFile, componentMapFile);

    }
    
    /**
     * Generates the HTML report into an "html" folder next to the data file (into its folder named
     * after the launch when several launches are named).
     *
     * @param dataFile
     * @param baselineFile
     * @param componentMapFile
     */
    public void generateReport(File dataFile, File baselineFile, File componentMapFile) {
        // The absolute form gives a bare file name a parent folder; the relative form would have
        // none.
        String workingDir = dataFile.getAbsoluteFile().getParent();
        String reportDirName = "html";
        File reportDir = new File(workingDir + File.separator + reportDirName);
        // An existing html folder is reused, so older files in it are kept.
        if (!reportDir.exists()) {
            reportDir.mkdir();
        }
        CLHTMLReport htmlReport = new CLHTMLReport();
        try {
            CLCoverageLaunch launch = new CLCoverageLaunch(dataFile, baselineFile, componentMapFile);
            URI uri = (fFolderPerLaunch ? new File(reportDir, launch.getName()) : reportDir).toURI();
            CoverageReport report = CLCoverageCore.instance().createCoverageReport(launch);			
            // This must follow report creation, since the folder is derived from the report.
            launch.setViewFileFolder(CLCoverageUtils.getReportViewFileFolder(report));
            htmlReport.generateReport(report, launch, uri);
        } catch (Exception  ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
    }
}
