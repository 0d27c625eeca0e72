package com.welmerex.busclient.trans;

import org.openide.util.Lookup;
import unmapi.ErrorCodeIce;

/**
 * Calls an operation of a management-server service by name, with three in-values and three
 * out-holders (unused slots take 0 and {@code IIntPaddingHolder.VALUE}). The call goes to the
 * {@link ITransServer} registered as a service, which fills the holders.
 */
public class RpcTransHelper {

    /** The server end of the transport: runs one named operation of one service. */
    public interface ITransServer {

        ErrorCodeIce call(String service, String object, String operation, Object[] in, Object[] out);
    }

    private final boolean waitForReply;

    /**
     * @param waitForReply true for calls whose caller reads the out-holders (every call here is
     *        answered in the calling thread)
     */
    public RpcTransHelper(boolean waitForReply) {
        this.waitForReply = waitForReply;
    }

    public boolean isWaitForReply() {
        return waitForReply;
    }

    /**
     * Runs {@code operation} of {@code service}; an error code of type -1 comes back when no
     * server is registered.
     */
    public ErrorCodeIce call(String service, String object, String operation, Object in1, Object in2,
            Object in3, Object out1, Object out2, Object out3) {
        ITransServer server = Lookup.getDefault().lookup(ITransServer.class);
        if (server == null) {
            ErrorCodeIce error = new ErrorCodeIce();
            error.iType = -1;
            error.lCode = -1;
            return error;
        }
        return server.call(service, object, operation, new Object[] {in1, in2, in3},
                new Object[] {out1, out2, out3});
    }
}
