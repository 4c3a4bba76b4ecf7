package ibm.nways.jdm.mib;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a MIB module.
 * 
 */

public class MibModule implements Serializable
{
    /**
     * Used for lookups across all modules, such as index objects from other modules and insertion
     * into the OID tree.
     */
    protected MibMetadata metadata;

    // The table of TYPEs defined in this MIB module,
    // hashtable of MibType's
    /** @serial */ private Hashtable types = new Hashtable();

    // The table of VALUEs defined in this MIB module,
    // hashtable of MibValue's
    /** @serial */ private Hashtable values = new Hashtable();

    // The table of OBJECT TYPEs (and their supporting materials)
    // defined in this MIB module,
    // hashtable of MibObject's
    /** @serial */ private Hashtable objects = new Hashtable();

    // The table of TRAP TYPEs defined in this MIB module,
    // hashtable of MibTrap's
    /** @serial */ private Hashtable traps = new Hashtable();

    // Set true if TRAP TYPEs are to be post processed for this module
    private boolean postProcessTraps = false;

    // Set true for very verbose import output
    private static final boolean traceimports = false;

    // ---------------------------------------------------------------------
    // Finalize routine called by garbage collection.
    // ---------------------------------------------------------------------
    protected void finalize()
    {
        // Clears the tables and drops the references, so no lookup works on this instance
        // afterwards.
        if(types != null)
        {
            types.clear();
        }
        if(values != null)
        {
            values.clear();
        }
        if(objects != null)
        {
            objects.clear();
        }
        if(traps != null)
        {
            traps.clear();
        }
        types = null;
        values = null;
        objects = null;
        traps = null;
    }

    // ---------------------------------------------------------------------
    // Invoke this method is you are interested in knowing if any TRAPTYPE
    // was defined. The traps are then linked up when postprocess() runs.
    // ---------------------------------------------------------------------
    public final void setTrapPostProcess(boolean flag)
    {
        postProcessTraps = flag;
    }

    // The table of IMPORTS (and their supporting materials)
    // defined in this MIB module,
    protected Hashtable imports = new Hashtable();

    // The id of the module.
    public String id;

    // The name of the module.
    public String name;

    // ---------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------
    protected MibModule(MibMetadata md)
    {
        // Each module starts with the standard OID roots so that imported names such as
        // enterprises or mib-2 resolve without a definition.
        metadata = md;
        // Put the standard known value (OBJECT IDENTIFIER) names.

        // Tree Roots

        values.put("ccitt", new MibObjectIdentifierValue(this, "ccitt", "0"));
        values.put("iso", new MibObjectIdentifierValue(this, "iso", "1"));
        values.put("joint-iso-ccitt", new MibObjectIdentifierValue(this, "joint-iso-ccitt", "2"));
        values.put("org", new MibObjectIdentifierValue(this, "org", "1.3"));
        values.put("dod", new MibObjectIdentifierValue(this, "dod", "1.3.6"));

        values.put("internet", new MibObjectIdentifierValue(this, "internet", "1.3.6.1"));
        values.put("directory", new MibObjectIdentifierValue(this, "directory", "1.3.6.1.1"));
        values.put("mgmt", new MibObjectIdentifierValue(this, "mgmt", "1.3.6.1.2"));
        values.put("experimental", new MibObjectIdentifierValue(this, "experimental", "1.3.6.1.3"));
        values.put("private", new MibObjectIdentifierValue(this, "private", "1.3.6.1.4"));
        values.put("enterprises", new MibObjectIdentifierValue(this, "enterprises", "1.3.6.1.4.1"));

        values.put("mib-2", new MibObjectIdentifierValue(this, "mib-2", "1.3.6.1.2.1"));

        // Security

        values.put("security", new MibObjectIdentifierValue(this, "security", "1.3.6.1.5"));

        // V2 Definitions

        values.put("snmpV2", new MibObjectIdentifierValue(this, "snmpV2", "1.3.6.1.6"));
        values.put("snmpDomains", new MibObjectIdentifierValue(this, "snmpDomains", "1.3.6.1.6.1"));
        values.put("snmpProxys", new MibObjectIdentifierValue(this, "snmpProxys", "1.3.6.1.6.2"));
        values.put("snmpModules", new MibObjectIdentifierValue(this, "snmpModules", "1.3.6.1.6.3"));

    }

    // ---------------------------------------------------------------------
    // This routine should be extended to resolve all references, post fixup,
    // conditionals and so on.
    //
    // This method is mostly for use internally by the MIB parser.
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean resolveReferences()
    {
        // Usually this routine is not needed. If you wish to do post
        // fixup type processing, then extend here.
        return true;
    }

    // ---------------------------------------------------------------------
    // Routine to insert a OBJECT NAME into our list associated with this
    // module.
    //
    // @param String the name used to reference this value in the MIB
    // @param MibValue the value
    //
    // @return void
    // ---------------------------------------------------------------------
    protected void putValue(String name, MibValue value)
    {
        // A later put under the same name replaces the earlier value, including the predefined
        // roots.
        values.put(name, value);
    }

    // ---------------------------------------------------------------------
    // Routine used to check if a given value is defined
    // for this module
    //
    // @param String the value to locate
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean containsValue(String name)
    {
        if(name == null)
        {
            return false;
        }
        return values.containsKey(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to get the ObjectIdentifier value for a given value
    // defined in this MIB module (assume it is defined!)
    //
    // @param String the value to locate
    //
    // @return MibValue
    // ---------------------------------------------------------------------
    public MibValue getValue(String name)
    {
        if(name == null)
        {
            return null;
        }
        return (MibValue) values.get(name);
    }

    public Enumeration getValues()
    {
        return values.keys();
    }

    // ---------------------------------------------------------------------
    // Routine used to display the defined VALUEs
    //
    // @param PrintStream the destination
    //
    // @return void
    // ---------------------------------------------------------------------
    public void dumpValues(PrintStream out)
    {
        out.println("Values defined in module " + name + " (" + values.size() + "):");

        Enumeration keys = values.keys();
        while(keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // Every value is cast to an OID value, so a value of another kind raises
            // ClassCastException here.
            MibObjectIdentifierValue value = (MibObjectIdentifierValue) values.get(key);
            out.println(value + ":" + key);
        }
    }

    // ---------------------------------------------------------------------
    // Routine to insert a TYPE into our list associated with this
    // module.
    // @param MibType
    // ---------------------------------------------------------------------
    protected void putType(String name, MibType type)
    {
        // A type defined twice under one name keeps only the last definition.
        types.put(name, type);
    }

    // ---------------------------------------------------------------------
    // Routine used to check if a given TYPE is defined
    // for this module
    //
    // @param String the to locate
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean containsType(String name)
    {
        if(name == null)
        {
            return false;
        }
        return types.containsKey(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to get the MibType for a given
    // TYPE defined in this MIB module (assume it is defined!)
    //
    // @param String the to locate
    //
    // @return MibType
    // ---------------------------------------------------------------------
    public MibType getType(String name)
    {
        if(name == null)
        {
            return null;
        }
        return (MibType) types.get(name);
    }

    public Enumeration getTypes()
    {
        return types.keys();
    }

    // ---------------------------------------------------------------------
    // Routine used to display the defined TYPEs
    //
    // @param PrintStream the destination
    //
    // @return void
    // ---------------------------------------------------------------------
    public void dumpTypes(PrintStream out)
    {
        out.println("Types defined in module " + name + " (" + types.size() + "):");

        Enumeration keys = types.keys();
        while(keys.hasMoreElements())
        {
            String name = (String) keys.nextElement();
            MibType type = (MibType) types.get(name);

            out.println("   " + name + ":" + type.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Routine to insert a TRAP TYPE into our list associated with this
    // module.
    // @param MibTrap
    // ---------------------------------------------------------------------
    protected void putTrap(String name, MibTrap trap)
    {
        traps.put(name, trap);
    }

    // ---------------------------------------------------------------------
    // Routine used to check if a given TRAP TYPE is defined
    // for this module
    //
    // @param String the to locate
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean containsTrap(String name)
    {
        if(name == null)
        {
            return false;
        }
        return traps.containsKey(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to get the MibTrap for a given
    // TRAP TYPE defined in this MIB module (assume it is defined!)
    //
    // @param String the to locate
    //
    // @return MibTrap
    // ---------------------------------------------------------------------
    public MibTrap getTrap(String name)
    {
        if(name == null)
        {
            return null;
        }
        return (MibTrap) traps.get(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to get an enumeration of the TRAPTYPEs defined
    // in this module.
    //
    // @return Enumeration
    // ---------------------------------------------------------------------
    public Enumeration getTraps()
    {
        return traps.keys();
    }

    // ---------------------------------------------------------------------
    // Routine used to display the defined TRAPs
    //
    // @param PrintStream the destination
    //
    // @return void
    // ---------------------------------------------------------------------
    protected void dumpTraps(PrintStream out)
    {
        out.println("Traps defined in module " + name + " (" + traps.size() + "):");

        Enumeration keys = traps.keys();
        while(keys.hasMoreElements())
        {
            String name = (String) keys.nextElement();
            MibTrap trap = (MibTrap) traps.get(name);

            out.println(trap.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Routine to insert a OBJECT TYPE into our list associated with this
    // module. Note that this is the name of the object, not to be confused
    // with its defined type.
    //
    // @param String the name to associated with this object (the assigned name)
    // @param MibObject the object
    // ---------------------------------------------------------------------
    protected void putObject(String name, MibObject object)
    {
        objects.put(name, object);
    }

    // ---------------------------------------------------------------------
    // Routine used to check if a given OBJECT TYPE (NAME) is defined
    // for this module
    //
    // @param String the to locate
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean containsObject(String name)
    {
        // Unlike the other lookups there is no null check; Hashtable throws NullPointerException
        // for a null name.
        return objects.containsKey(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to get the MibObject for a given OBJECT TYPE
    // defined in this MIB module (assume it is defined!)
    //
    // @param String the name of the object
    //
    // @return MibObject
    // ---------------------------------------------------------------------
    public MibObject getObject(String name)
    {
        // Returns null for an unknown name, and throws NullPointerException when the name is null.
        return (MibObject) objects.get(name);
    }

    public Enumeration getObjects()
    {
        return objects.keys();
    }

    // ---------------------------------------------------------------------
    // Routine used to display the defined object
    //
    // @param PrintStream the destination
    //
    // @return void
    // ---------------------------------------------------------------------
    public void dumpObjects(PrintStream out)
    {
        out.println("Objects defined in module " + name + " (" + objects.size() + "):");

        Enumeration keys = objects.elements();
        while(keys.hasMoreElements())
        {
            MibObject object = (MibObject) keys.nextElement();
            out.println("   " + object.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Routine used to output objects in a "command line" form suitable
    // for saving and editing when magically transporting MIB meta data
    // between tools and sessions. Eventually we should be able to bypass
    // this hack when reading in the MIB definitions!
    //
    // @param PrintStream
    //
    // @return void
    // ---------------------------------------------------------------------
    public void dumpObjType(PrintStream out)
    {
        Enumeration keys = objects.elements();
        while(keys.hasMoreElements())
        {
            MibObject object = (MibObject) keys.nextElement();

            // Each line reads "name oid type", with "unknown" when no type is set; object.id must
            // not be null.
            StringBuffer buffer = new StringBuffer(object.name);

            buffer.append(" ");
            buffer.append(object.id.toString());
            buffer.append(" ");

            if(object.type != null)
            {
                buffer.append(object.type.toString());
            }
            else
            {
                buffer.append("unknown");
            }

            out.println(buffer.toString());
        }
    }

    // ---------------------------------------------------------------------
    // This routine dumps the tables defined in this module, with their
    // index names, to the given stream.
    // ---------------------------------------------------------------------
    public void dumpTables(PrintStream out)
    {
        out.println("Tables defined in module " + name + ":");

        Enumeration elements = objects.elements();
        while(elements.hasMoreElements())
        {
            MibObject object = (MibObject) elements.nextElement();

            if(object.indexList != null)
            {
                out.println("   " + object.name);

                // indexList and impliedList are parallel vectors of the same size; entry i of
                // impliedList marks index i as IMPLIED.
                for(int index = 0; index < object.indexList.size(); index++)
                {
                    String inxName = (String) object.indexList.elementAt(index);
                    if(((Boolean) object.impliedList.elementAt(index)).booleanValue() == true)
                    {
                        out.println("      " + inxName + " IMPLIED");
                    }
                    else
                    {
                        out.println("      " + inxName);
                    }
                }
            }
        }
    }

    /**
     * Fills summary, keyed by OID string, with one colon-separated record per value and per
     * object. Existing value entries are kept, while object entries overwrite.
     */
    public void genSummary(Hashtable summary)
    {
        StringBuffer buffer = null;

        System.err.println("Generating summary for module: " + name);

        // First generate all values defined in this module

        Enumeration keys = values.keys();
        while(keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // Every value is cast to an OID value, so a value of another kind raises
            // ClassCastException here.
            MibObjectIdentifierValue value = (MibObjectIdentifierValue) values.get(key);

            String id = value.toString();

            if(summary.containsKey(id) == false)
            {
                // Only OIDs under iso ("1...") are written, and the prefix test is on text, so
                // "10.2" also passes. The predefined roots 0, 1 and 2 are skipped without a
                // warning.
                if(id.startsWith("1"))
                {
                    // 1:<OIF>:<Name>:
                    summary
                        .put(id, "1:" + id + ":" + key + ":");
                }
                else
                {
                    if(!id.equals("0") && !id.equals("1") && !id.equals("2"))
                    {
                        System.err.println("Warning: OBJECT IDENTIFIER " + id
                                           + " not placed in summary file");
                        System.err
                            .println("         It is a current limitation of the MIB Browser that only OIs");
                        System.err
                            .println("         starting with a one are supported.");
                    }
                }
            }
        }

        // Second generate all objects defined in this module
        //   2:<OIF>:<NAME>:<Access>:<in table?>:<Type>:<FixedLen>:<IndexList>:<DescLen>:<Description>:

        keys = objects.elements();
        while(keys.hasMoreElements())
        {
            buffer = new StringBuffer("2:");

            MibObject object = (MibObject) keys.nextElement();

            buffer.append(object.id).append(":");
            buffer.append(object.name).append(":");
            // For example "2:1.3.6.1.2.1.1.1:sysDescr:" followed by access, table flag, type code
            // and fixed length, each ending in a colon.
            buffer.append(object.access).append(":");
            buffer.append(object.isInTable()).append(":");
            // Throws NullPointerException for an object with no type.
            buffer.append(object.type.getTypeEnum()).append(":");
            buffer.append(object.getFixedLength()).append(":");

            if(object.indexList != null)
            {
                for(int index = 0; index < object.indexList.size(); index++)
                {
                    if(index > 0)
                    {
                        buffer.append(",");
                    }

                    // Index names are looked up in the metadata rather than in this module, so an
                    // index imported from another module is found. Each index becomes its OID,
                    // with "*" added when it is IMPLIED.
                    MibObject obj = metadata.getObject((String) object.indexList.elementAt(index));
                    if(obj != null)
                    {
                        buffer.append(obj.id.toString());
                    }
                    else
                    {
                        buffer.append("unknown");
                        System.err.println("Error: Unable to locate index"
                                           + object.indexList.elementAt(index) + " for object "
                                           + object.name);
                    }

                    if(((Boolean) object.impliedList.elementAt(index))
                        .booleanValue() == true)
                    {
                        buffer.append("*");
                    }
                }
            }
            buffer.append(":");

            if(object.description != null)
            {
                // The description is prefixed by its length so a reader can handle colons inside
                // the text. An empty description gives "0::".
                buffer.append(object.description.length()).append(":");
                buffer.append(object.description).append(":");
            }
            else
            {
                buffer.append("0::");
            }

            summary.put(object.id.toString(), buffer.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Routine to return the actual type of a defined object (versus the
    // user assigned type)
    //
    // This code assumes that the name refers to a valid existing name!
    // Thus you should most definitive ensure than name exists before
    // trying to invoke this method.
    //
    // @param String The object name to locate
    //
    // @return MibType The actual type not 'alias' type
    // ---------------------------------------------------------------------

    public MibType getActualObjectType(String name)
    {
        // A name that is not defined, or an object with no type, throws NullPointerException.
        MibObject object = (MibObject) objects.get(name);
        return object.type.getActualType();
    }

    // ---------------------------------------------------------------------
    // Routine used to insert IMPORT definition
    //
    // @param String The name to associated with this definition
    // @param MibImport The import instance
    //
    // @return void
    // ---------------------------------------------------------------------

    protected void putImport(String name, MibImport imp)
    {
        imports.put(name, imp);
    }

    // ---------------------------------------------------------------------
    // Routine used to locate defined import.
    //
    // @param String The name of the defined import (no need for collision
    // detection check)
    //
    // @return MibImport Associated instance or null
    // ---------------------------------------------------------------------
    public MibImport getImport(String name)
    {
        return (MibImport) imports.get(name);
    }

    // ---------------------------------------------------------------------
    // Routine used to show all of the import
    //
    // @param PrintStream The output stream to write to
    //
    // @return void
    // ---------------------------------------------------------------------
    public void dumpImports(PrintStream out)
    {
        out.println("Imports defined in module " + name + " (" + imports.size() + "):");

        Enumeration keys = imports.elements();
        while(keys.hasMoreElements())
        {
            MibImport imp = (MibImport) keys.nextElement();
            out.println("   " + imp.toString());
        }
    }

    // ---------------------------------------------------------------------
    // This routine is called once all modules have been processed and
    // prior to resolving all of the references (as specified for each
    // module).
    //
    // @return void
    // ---------------------------------------------------------------------
    protected void postprocess()
    {
        //
        // First look for tables an mark the table member objects as
        // being in a table
        //

        Enumeration e = objects.elements();
        while(e.hasMoreElements())
        {
            MibObject obj = (MibObject) e.nextElement();
            MibType type = obj.type.getActualType();
            // An augmenting entry takes over the index list of the
            // entry it augments
            if(obj.augments != null)
            {
                // The augmented entry must be in this same module. If it is missing, the object
                // keeps its own index list.
                MibObject mObj = getObject(obj.augments);
                if(mObj != null)
                {
                    obj.indexList = mObj.indexList;
                    obj.impliedList = mObj.impliedList;
                }
            }
            // A SEQUENCE OF a SEQUENCE is a table, and each of its member objects is marked as
            // being in a table.
            if(type instanceof MibSequenceOf)
            {
                MibSequenceOf seqof = (MibSequenceOf) type;
                type = seqof.getComponentType().getActualType();
                if(type instanceof MibSequence)
                {
                    MibSequence seq = (MibSequence) type;
                    Enumeration keys = seq.getComponents();
                    while(keys.hasMoreElements())
                    {
                        String name = (String) keys.nextElement();
                        MibObject metaObject = getObject(name);
                        if(metaObject != null)
                        {
                            metaObject.type.markInTable();
                        }
                        else
                        {
                            if(!metadata.silentBadTableObjs)
                            {
                                System.err
                                    .println("Error: Table member not defined as a object!");
                                System.err
                                    .println("       Unable to locate object corresponding to "
                                             + name);
                            }
                        }
                    }
                }
            }
        }

        //
        // Resolve all of the OIDs of this module, then insert the
        // resolved ones into the metadata OID tree.
        //

        e = values.elements();
        // Every OID is resolved before any is inserted, so inserting one never meets a parent that
        // is still unresolved within this module.
        while(e.hasMoreElements())
        {
            MibValue value = (MibValue) e.nextElement();
            if(value instanceof MibObjectIdentifierValue)
            {
                MibObjectIdentifierValue oid = (MibObjectIdentifierValue) value;
                oid.resolve();
            }
        }

        e = values.elements();
        while(e.hasMoreElements())
        {
            MibValue value = (MibValue) e.nextElement();
            if(value instanceof MibObjectIdentifierValue)
            {
                MibObjectIdentifierValue oid = (MibObjectIdentifierValue) value;
                // OIDs that did not resolve are left out of the tree without any message.
                if(oid.isResolved() == true)
                {
                    metadata.insertOINode(oid);
                }
            }
        }

        // ---------------------------------------------------------------------
        // Post parse fixup for TRAPTYPES defined in this module: link the
        // enterprise OID and replace variable names by their objects.
        // ---------------------------------------------------------------------

        if(postProcessTraps == true)
        {
            MibTrap trap = null;
            MibValue value = null;
            Enumeration traps = null;
            Enumeration items = null;

            traps = this.traps.elements();
            while(traps.hasMoreElements() == true)
            {
                trap = (MibTrap) traps.nextElement();

                // Enterprise OIDs are linked only when the enterprise name is a value in this
                // module; otherwise the trap's enterprise OID is left as it is. A notification's
                // enterprise may carry arcs after the name ({ edgeNotifs 0 1 } gives edgeNotifs.0).
                value = this.getValue(trap.getEnterpriseName());
                if(value == null && trap.getEnterpriseName() != null && trap.getEnterpriseName().indexOf('.') > 0)
                    value = new MibObjectIdentifierValue(this, null, trap.getEnterpriseName());
                if(value instanceof MibObjectIdentifierValue)
                {
                    trap.setEnterpriseOid(((MibObjectIdentifierValue) value).getValue());
                }

                // Find the index objects

                items = trap.getVariableList().elements();

                Vector list = new Vector();

                while(items.hasMoreElements() == true)
                {
                    Object item = items.nextElement();
                    // Names of known objects are replaced by the objects, and unknown names stay
                    // as strings. Items linked by an earlier pass are kept.
                    if(item instanceof String)
                    {
                        MibObject object = this.getObject((String) item);
                        if(object != null)
                        {
                            list.addElement(object);
                        }
                        else
                        {
                            list.addElement(item);
                        }
                    }
                    else
                    {
                        list.addElement(item);
                    }
                }
                trap.setVariableList(list);
            }
        }
    }
}
