package ibm.nways.jdm.snmp;

/**
 * A named definition of the security settings to use: of a user, or (SystemDef) of a system.
 * A protocol of 99 means that the definition does not set it.
 */
public class Def {

    /**
     * 99 lies outside the protocol numbers used here, 0 to 2, so it can mark a protocol as unset.
     */
    public static final int NOT_SET = 99;

    protected String name;
    protected int version;
    protected String password;
    /**
     * The two-argument constructor leaves both protocols at NOT_SET, so unset stays distinct from
     * 0 (none).
     */
    protected int authProtocol = NOT_SET;
    protected int privProtocol = NOT_SET;

    /**
     * @param name the name the definition is found by
     * @param version the SNMP version, 1, 2 or 3
     */
    public Def(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * A definition with the password and the protocols of SNMPv3 user-based security.
     *
     * @param authProtocol 0 none, 1 HMAC-MD5-96, 2 HMAC-SHA-96
     * @param privProtocol 0 none, 1 CBC-DES
     */
    public Def(String name, int version, String password, int authProtocol, int privProtocol) {
        this(name, version);
        this.password = password;
        this.authProtocol = authProtocol;
        this.privProtocol = privProtocol;
    }

    public String getName() {
        return name;
    }

    public boolean versionIs(int v) {
        return version == v;
    }

    public String getPassword() {
        return password;
    }

    public int getAuthProtocol() {
        return authProtocol;
    }

    public int getPrivProtocol() {
        return privProtocol;
    }

    /**
     * A definition needs a name and a version of 1, 2 or 3.
     */
    public boolean verify() {
        // Only the name and version are checked, so a version 3 definition without a password or
        // protocols still verifies.
        return name != null && name.length() > 0 && version >= 1 && version <= 3;
    }

    /**
     * The name and version; the password is not shown.
     */
    public String toString() {
        return getClass().getName() + "[name=" + name + ",version=" + version + ",authProtocol="
            + authProtocol + ",privProtocol=" + privProtocol + "]";
    }
}
