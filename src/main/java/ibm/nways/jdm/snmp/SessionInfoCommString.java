package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;

/**
 * Community based security for SNMP v1 and v2c: a community for gets and one for sets, each held
 * both as a String and as an OctetString.  The mutators keep the two forms alike; a clone can
 * change its communities without touching the original.
 */
public class SessionInfoCommString extends SessionInfo {

    public String getCommunityName;
    public String setCommunityName;
    public OctetString getCommunityNameOctet;
    public OctetString setCommunityNameOctet;

    public SessionInfoCommString(String get, String set) {
        // Both go through the setters so each community's two forms are set together. A null
        // leaves both forms null.
        set_getCommunityName(get);
        set_setCommunityName(set);
    }

    public SessionInfoCommString(OctetString get, OctetString set) {
        set_getCommunityName(get);
        set_setCommunityName(set);
    }

    public String get_getCommunityName() {
        return getCommunityName;
    }

    public String get_setCommunityName() {
        return setCommunityName;
    }

    public OctetString get_getCommunityNameOctet() {
        return getCommunityNameOctet;
    }

    public OctetString get_setCommunityNameOctet() {
        return setCommunityNameOctet;
    }

    public void set_getCommunityName(String name) {
        getCommunityName = name;
        // A new OctetString is made on each set, so a clone that changes its community leaves the
        // original's octets alone.
        getCommunityNameOctet = (name == null) ? null : new OctetString(name, true);
    }

    public void set_getCommunityName(OctetString name) {
        getCommunityNameOctet = name;
        // The OctetString is stored as given, so it is shared with the caller. The String is its
        // display form.
        getCommunityName = (name == null) ? null : name.toDisplayString();
    }

    public void set_setCommunityName(String name) {
        setCommunityName = name;
        setCommunityNameOctet = (name == null) ? null : new OctetString(name, true);
    }

    public void set_setCommunityName(OctetString name) {
        setCommunityNameOctet = name;
        setCommunityName = (name == null) ? null : name.toDisplayString();
    }
}
