package ibm.nways.jdm.snmp;

import java.util.Hashtable;

/**
 * The user and system definitions of the API, kept in memory.  Programs add them with
 * SnmpV1API.addUserDef and addSystemDef; no definition file is read.
 */
class InitialConfig {

    final DefTable users = new DefTable();
    final DefTable systems = new DefTable();

    /**
     * Both arguments are ignored, so the tables always start empty.
     */
    InitialConfig(String pathToMIBs, boolean readFiles) {
    }

    /**
     * Definitions by name; a later definition of a name replaces the earlier one.
     */
    static class DefTable {

        private final Hashtable defs = new Hashtable();

        void addEntry(Def d) {
            // Hashtable rejects a null key, so a definition needs a name before it is added; the
            // same name replaces the earlier entry.
            defs.put(d.getName(), d);
        }

        Def findEntry(String name) {
            return (Def) defs.get(name);
        }
    }
}
