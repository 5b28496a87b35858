package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Holds one sub-reply per request of a multi-request, in the order the engine sent them, so list
 * index i pairs with request i.
 */
public class ERepMultiRequest extends EPDC_Reply implements IMultiReply
{
  List<EPDC_Reply> fReplies = new ArrayList<EPDC_Reply>();

  ERepMultiRequest(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    // After the common reply header come the sub-reply count and 16 reserved bytes. A short skip
    // is only logged and parsing goes on.
    int numRequests = datain.readInt();
    int numBytes = datain.skipBytes(16);
    if (numBytes != 16)
      PDTCoreUtils.logString(this, "Unable to read all reserved bytes.", IStatus.ERROR); //$NON-NLS-1$

    for (int i = 0; i < numRequests; i++)
    {
      // peek into stream to get header pretty similar to response header
      datain.mark(24); // could read 24 bytes

      // The sub-reply length sits at bytes 20 to 23 of its header. The mark of 24 covers the 20
      // skipped bytes plus the 4-byte int, so reset rewinds and the decoder sees the whole header.
      long skipBytes = datain.skip(20); // skip all but 'length'
      if (skipBytes != 20)
        PDTCoreUtils.logString(this, "Unable to skip bytes.", IStatus.ERROR); //$NON-NLS-1$

      int length = datain.readInt();

      datain.reset();

      EPDC_Reply reply = EPDC_Reply.decodeReplyStream(datain, length, sess, false, false);
      // Null sub-replies are dropped, so fReplies can end up shorter than numRequests.
      if (reply != null)
        fReplies.add(reply);
    }
  }

  @Override
  public void setRequest(EPDC_Request req)
  {
    super.setRequest(req);

    if (req instanceof IMultiRequest)
    {
      // A successful reply with no sub-replies gets one synthetic reply per request, each carrying
      // the multi-reply's return code.
      if (getReturnCode() == 0 && fReplies.size() == 0)
      {
        // Create a reply for each request. The reply code will the same as the multi-reply.
        EPDC_Request[] reqs = ((IMultiRequest) req).getRequests();
        for (int i = 0; i < reqs.length; i++)
        {
          EPDC_Reply reply = new EPDC_BasicReply(getReturnCode(), getEPDCEngineSession());
          reply.setRequest(reqs[i]);
          // Set it in the request as well.
          reqs[i].putProperty(new EPDC_Request.EProperty(20180713, req));
          reqs[i].putProperty(new EPDC_Request.EProperty(20180713, req));
          fReplies.add(reply);
        }
        return;
      }

      if (((IMultiRequest) req).getNumRequests() != fReplies.size())
      {
        PDTCoreUtils.logString(this, String.format("Mismatch request/reply size. Expected:%d actual:%d.",
            ((IMultiRequest) req).getNumRequests(), fReplies.size()), IStatus.WARNING);//$NON-NLS-1$
      }

      EPDC_Request[] reqs = ((IMultiRequest) req).getRequests();

      // Replies pair with requests by position. Extra replies beyond the request count are left
      // with no request set.
      int cnt = Math.min(reqs.length, fReplies.size());

      for (int i = 0; i < cnt; i++)
      {
        EPDC_Reply reply = fReplies.get(i);
        reply.setRequest(reqs[i]);

        // Set it in the request as well.
        reqs[i].putProperty(new EPDC_Request.EProperty(20180713, req));
      }

      if (cnt < reqs.length)
      {
        // There were not enough replies sent back for all the requests,
        // so set the reply message in each of the remaining requests.
        for (int i = cnt; i < reqs.length; i++)
        {
          // Requests with no reply of their own get a basic reply with this reply's return code
          // and message text, so each request still has a reason.
          EPDC_Reply reply = new EPDC_BasicReply(getReturnCode(), getEPDCEngineSession());
          reply._message_text = _message_text; // store the message text
          reply.setRequest(reqs[i]);
          // Set it in the request as well to indicate it is a multi-reply reason.
          reqs[i].putProperty(new EPDC_Request.EProperty(20180713, req));
          fReplies.add(reply);
        }
      }
    }
    else
    {
      PDTCoreUtils.logString(getClass(), String.format("Mismatch request. Does not implement IMultiRequest: %s", getClass().toString()),
          IStatus.ERROR);
    }
  }

  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    // The dump writes the count, then for each sub-reply a header of type, code, length, return
    // code and message, followed by its body.
    EPDC_DumpUtils.writeVariable(out, "numReplies", fReplies.size()); //$NON-NLS-1$
    EPDC_DumpUtils.beginStructure(out, "Replies");//$NON-NLS-1$

    for (int i = 0; i < fReplies.size(); i++)
    {
      EPDC_Reply reply = fReplies.get(i);

      EPDC_DumpUtils.beginStructure(out,
          NLS.bind("Replies[{0}]: {1} ({2})",  //$NON-NLS-1$
              new Object[] { i, reply.getDescription(), reply.getRequest() == null ? 0 : reply.getRequest().getRequestCode() }));

      // Write the header
      EPDC_DumpUtils.startHeader(out);
      EPDC_DumpUtils.writeVariable(out, "reply_type", reply.getDescription()); //$NON-NLS-1$
      EPDC_DumpUtils.writeVariable(out, "reply_code", //$NON-NLS-1$
          EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Remote_.*", reply.getReplyCode())); //$NON-NLS-1$
      EPDC_DumpUtils.writeVariable(out, "length", reply.getTotalBytes()); //$NON-NLS-1$
      EPDC_DumpUtils.writeVariable(out, "return_code", //$NON-NLS-1$
          EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "ExecRc_.*", reply.getReturnCode())); //$NON-NLS-1$
      EPDC_DumpUtils.writeVariable(out, "Engine message", reply.getMessageText()); //$NON-NLS-1$
      EPDC_DumpUtils.endHeader(out);

      reply.writeEPDC(out);

      EPDC_DumpUtils.endStructure(out);
    }

    EPDC_DumpUtils.endStructure(out);
  }

  @Override
  public String getDescription()
  {
    return "Multiple Request";//$NON-NLS-1$
  }

  @Override
  public EPDC_Reply[] getReplies()
  {
    // Returns a new array, so changing it does not alter fReplies.
    return fReplies.toArray(new EPDC_Reply[fReplies.size()]);
  }

  /**
   * Get the properties for the matching breakpoint request or the overall multi request as a default
   */
  public Map<Integer, Object> getProperties(ECPBreakpoint propBP, int defValue)
  {
    int bpId = propBP.getId();
    // A request matching the breakpoint id wins. Otherwise defValue is used as a reply index.
    EPDC_Request matchReq = getMatchingBreakpointRequest(bpId);
    if (matchReq != null)
      return matchReq.getProperties();

    return getProperties(defValue);
  }

  /**
   * Get the properties for the request or the overall mult-request properties if there is no 'reason reply'
   */
  public Map<Integer, Object> getProperties(int index)
  {
    // An index past the end, or a reply without a request, falls back to getProperties(). A
    // negative index throws from get().
    if (index < fReplies.size())
    {
      EPDC_Reply reply = fReplies.get(index);
      if (reply != null && reply.getRequest() != null)
        return reply.getRequest().getProperties();
    }

    return getProperties();
  }

  /**
   * Find the request among the replies that carries the given breakpoint id
   */
  private EPDC_Request getMatchingBreakpointRequest(int bpId)
  {
    // The first match wins. Replies with no request are skipped, since instanceof is false for
    // null.
    for (int i = 0; i < fReplies.size(); i++)
    {
      EPDC_Reply reply = fReplies.get(i);
      EPDC_Request req = reply.getRequest();
      if (req instanceof IReqHasBreakpointId)
      {
        if (((IReqHasBreakpointId)req).getBkptId() == bpId)
          return req;
      }
    }

    return null;
  }
}
