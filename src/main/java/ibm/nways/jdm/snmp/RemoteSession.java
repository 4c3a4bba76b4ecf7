package ibm.nways.jdm.snmp;

import java.io.Serializable;

/**
 * A client's handle on a session that SnmpService opened in SnmpSessionFactory: the factory's
 * key for it, and what the session was opened with.  When no session could be opened the handle
 * carries the error's text instead, and its id finds no session, so every later call answers
 * SessionClosed.
 */
public class RemoteSession implements Serializable
{
    /**
     * Handles cross RMI between client and SnmpService, so both sides must agree on this value.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String readCommName;
    private String writeCommName;
    private int version;
    private String errorMsg;

    /**
     * @param id the key SnmpSessionFactory.makeSession returned
     */
    public RemoteSession(String id) {
        this.id = id;
    }

    /**
     * A handle on no session, for an error; the empty id finds none.
     */
    public RemoteSession() {
        this("");
    }

    public String getId() {
        return id;
    }

    public void setCommunityNames(String read, String write) {
        readCommName = read;
        writeCommName = write;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * This is set on the handle whose id is empty. getErrorMsg then tells the client why every
     * later call answers SessionClosed.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The localized text of the error that left this handle without a session, else null.
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
