/*
 * Stand-in for the client of the host program's polling-parameters service, which no registry
 * serves. It is a small working replacement written from its callers in this project: it reads
 * the properties file named by the system property "pollingParameters" on every call, where
 * "<host>.read" and "<host>.write" give a host's community names.
 */
package com.tivoli.netview.pollingparameters.client;

import com.tivoli.netview.pollingparameters.PollingParameters;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PollingParametersClient
{
    /**
     * Returns the community names of host, or null when the file has no entry for it or no file
     * is named. The second argument is not used.
     *
     * @throws IOException when the named file cannot be read
     */
    public PollingParameters getParameters(String host, String second) throws IOException {
        String fileName = System.getProperty("pollingParameters");
        if (fileName == null)
            return null;
        Properties props = new Properties();
        InputStream in = new FileInputStream(fileName);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        String read = props.getProperty(host + ".read");
        String write = props.getProperty(host + ".write");
        if (read == null && write == null)
            return null;
        return new PollingParameters(read, write);
    }
}
