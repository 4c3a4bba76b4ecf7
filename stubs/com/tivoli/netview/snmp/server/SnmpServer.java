/*
 * Stand-in for the host program's SNMP server, which no registry serves. It is a small working
 * replacement written from its callers in this project and holds only the access to the
 * polling-parameters client.
 */
package com.tivoli.netview.snmp.server;

import com.tivoli.netview.pollingparameters.client.PollingParametersClient;

public class SnmpServer
{
    private static PollingParametersClient pollingParametersClient = null;

    /**
     * Returns the process's polling-parameters client, never null.
     */
    public static synchronized PollingParametersClient getPollingParametersClient() {
        if (pollingParametersClient == null)
            pollingParametersClient = new PollingParametersClient();
        return pollingParametersClient;
    }
}
