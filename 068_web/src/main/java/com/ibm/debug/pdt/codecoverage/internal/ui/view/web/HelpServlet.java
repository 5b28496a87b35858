/*
 * Opens help when the page posts a type on the first line of the body. "compare" picks the compare
 * help, any other text picks the report help, and an empty body opens nothing.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelpServlet extends HttpServlet {

    public static final long   serialVersionUID = 20181113L;

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            BufferedReader reader = request.getReader();
            String typeParam = reader.readLine();
            if (typeParam != null)
            {
                // This is the package's top-level ReportType, not the enum nested in
                // CompareServlet.
                ReportType type = ReportType.report;
                if (typeParam != null && typeParam.equals("compare"))
                {
                    type = ReportType.compare;
                }
                ReportServerFactory.getInstance().openHelp(type);
            }

        } catch (IOException e)
        {
            ResultsViewPlugin.log(e);
        }
    }
}
