/*
 * Stand-in for the host program's per-host polling parameters, which no registry serves. It is a
 * small working replacement written from its callers in this project: the read and write
 * community names of one host, either of which may be null.
 */
package com.tivoli.netview.pollingparameters;

public class PollingParameters
{
    private final String readCommName;
    private final String writeCommName;

    public PollingParameters(String readCommName, String writeCommName) {
        this.readCommName = readCommName;
        this.writeCommName = writeCommName;
    }

    public String getReadCommName() {
        return readCommName;
    }

    public String getWriteCommName() {
        return writeCommName;
    }
}
