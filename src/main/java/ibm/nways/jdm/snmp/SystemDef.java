package ibm.nways.jdm.snmp;

/**
 * The definition of a system, found by its host name (SnmpV1API.findHost).
 */
public class SystemDef extends Def {

    /**
     * A definition with no password or protocols given.
     */
    public SystemDef(String host, int version) {
        super(host, version);
    }

    public SystemDef(String host, int version, String password, int authProtocol, int privProtocol) {
        super(host, version, password, authProtocol, privProtocol);
    }
}
