/*
 * Opens a coverage file, or one of its flow points, in an editor when the report page posts to it.
 * The body holds the result id, the file id and an optional flow-point id, each on its own line.
 * The result comes from ReportServerFactory's map and is wrapped in the Tatt model types before
 * TattOpenCCFileHandler opens it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattModel;
import com.ibm.debug.pdt.tatt.internal.ui.handlers.TattOpenCCFileHandler;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.swt.widgets.Display;

public class FileServlet extends HttpServlet {

    public static final long   serialVersionUID = 20181011L;

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            BufferedReader reader = request.getReader();
            String resultIdParam = reader.readLine();
            String fileIdParam = reader.readLine();
            String fpIdParam = reader.readLine();
            // Nothing happens unless both ids are present; they are parsed here, on the request
            // thread, so only the editor work is deferred.
            if ((resultIdParam != null) && (fileIdParam != null))
            {
                final int resultId = Integer.parseInt(resultIdParam);
                final int fileId = Integer.parseInt(fileIdParam);
                // The editor is opened on the SWT display thread, because workbench UI may only be
                // touched there; the request returns without waiting.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ICCResult results = ReportServerFactory.fResultsById.get(resultId);
                        TattModel model = new TattModel(results);
                        TattOpenCCFileHandler editor = new TattOpenCCFileHandler();
                        TattFile tattFile = new TattFile(results.getFile(fileId), model);
                        // A missing third line or the text "undefined" means no flow point, so the
                        // whole file opens.
                        if ((fpIdParam != null) && (!(fpIdParam.equals("undefined"))))
                        {
                            int fpId = Integer.parseInt(fpIdParam);
                            TattFunction tattFunc = new TattFunction(results.getFile(fileId).getFlowPoint(fpId), tattFile, model);
                            editor.openEditor(tattFunc);
                        }
                        else
                        {
                            editor.openEditor(tattFile);
                        }
                    }
                });
            }

        } catch (IOException e)
        {
            ResultsViewPlugin.log(e);
        }
    }
}
