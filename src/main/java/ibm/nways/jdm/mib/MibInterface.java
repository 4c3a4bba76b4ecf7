/*
 * Remote contract of the MIB service: every method declares RemoteException, so each call can fail
 * in transport apart from its own result. Lookups come in pairs, by name alone or qualified by a
 * module name, object identifiers convert between dotted-decimal and symbolic form, and per-module
 * listings come back as AlphabeticVectors. Externalizable results such as MibTrap and MibValue
 * reach the client as copies.
 */
package ibm.nways.jdm.mib;

import ibm.nways.jdm.common.AlphabeticVector;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The MibService operations a remote client calls: loading further MIB files and querying the
 * metadata.
 */
public interface MibInterface extends Remote
{
    public void parseFile(String filename) throws RemoteException;

    public void resolveImports() throws RemoteException;

    public MibObject getObject(String name) throws RemoteException;

    public MibObject getObject(String moduleName, String objectName) throws RemoteException;

    public MibValue getValue(String name) throws RemoteException;

    public MibValue getValue(String moduleName, String valueName) throws RemoteException;

    public MibType getType(String typeName) throws RemoteException;

    public MibType getType(String moduleName, String typeName) throws RemoteException;

    public MibTrap getTrap(String trapName) throws RemoteException;

    public MibTrap getTrap(String moduleName, String trapName) throws RemoteException;

    public MibOITreeNode getOITreeNode(String dottedDecimal) throws RemoteException;

    public String OISymbolicToDottedDecimal(String symName) throws RemoteException;

    public String OIDottedDecimalToSymbolic(String oiString) throws RemoteException;

    /**
     * Takes a whole Vector of dotted-decimal strings, so converting a batch costs one remote call
     * rather than one per string.
     */
    public Vector OIDottedDecimalToSymbolic(Vector oiStrings) throws RemoteException;

    public AlphabeticVector getModules() throws RemoteException;

    public AlphabeticVector getModuleTypes(String moduleName) throws RemoteException;

    public AlphabeticVector getModuleValues(String moduleName) throws RemoteException;

    public AlphabeticVector getModuleObjects(String moduleName) throws RemoteException;

    public AlphabeticVector getModuleTraps(String moduleName) throws RemoteException;
}
