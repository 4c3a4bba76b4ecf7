package ibm.nways.jdm.snmp;

/**
 * Chooses the address a session switches to when its agent stops answering.
 */
public interface BackupAlgorithm {

    /**
     * Returns the address the session should switch to when its agent stops answering.
     */
    public String getBackupAddress();
}
