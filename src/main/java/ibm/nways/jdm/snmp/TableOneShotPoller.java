package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.EndOfMibView;
import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.Timeout;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The TableOneShotPoller handles a One Shot Request on table columns.
 * It walks the requested columns row by row and hands the index OIDs
 * and the row values to the callback once the walk steps outside
 * the requested columns.
 * On a timeout every value is a Timeout object, on any other error
 * every value is a NotSupported object.
 * <P>
 * This can only work on the basis that all of the OIDs requested are 
 * in the same table. This is specified in the constructor.
 * @see ibm.nways.jdm.snmp.OneShotPollingAction
 * @see ibm.nways.jdm.snmp.SnmpSession
 * @see ibm.nways.jdm.common.NotSupported
 * @see java.util.Vector
 */
public class TableOneShotPoller extends AbstractOneShotPoller
{
    /**
     * Log4j logging.
     */
    final static Category log = Category.getInstance(TableOneShotPoller.class.getName());

   /*
    * list of OID instance values of the columns this OID instance value belongs to
    */
    Vector requested;
    /**
     * Each element is the Vector of values for one row, in the same order as indexOIDs.
     */
    Vector results;
    String oids[];
    OID tableOI;


/**
 * The Constructor for One Shot Polling Actions without a session.
 * Each entry of oids is a column OID of the same table,
 * that is the table entry OID followed by the column number.
 * @param callback The callback that gets called back with the Values.
 * @param oids  An array of OIDs that will be polled.
 */
    public TableOneShotPoller (OneShotPollingAction callback, String oids[]) {
		this (null, callback, oids);
	}

   /**
    * The Constructor for One Shot Polling Actions.
    * Each entry of oids is a column OID of the same table,
    * that is the table entry OID followed by the column number.
    * OIDs that don't start with the table OID of the first one
    * are logged and skipped.
    * @param session  The SNMP Session to make this request on.
    * @param callback The callback that gets called back with the Values.
    * @param oids  An array of OIDs that will be polled.
    */
	public TableOneShotPoller (SnmpSession session, 
		OneShotPollingAction callback, 
		String oids[] ) {
		this.session = session;
		this.callback = callback;
		this.oids = oids;
		tableOI = null;

        requested = new Vector();
        results = new Vector();
      
		for (int i=0; i < oids.length; i++) {
			OID uoid = new OID (oids[i]);

            /* A column OID is expected to end in .1.<column> */
			if (uoid.value[uoid.value.length -2] != 1) { 
				log.warn ("OID=" + uoid + " doesn't appear to be part of a table");
				log.warn ("OID(-1)=" + uoid.value[uoid.value.length -1]);
			}

			if (tableOI == null) {
				int oi[] = new int [uoid.value.length-1];
			    System.arraycopy (uoid.value, 0, oi, 0, uoid.value.length-1);
			    tableOI = new OID (oi);
				if (log.isDebugEnabled()) {
					log.debug ("tableOID=" + tableOI);
				}
			}
			// An OID from another table is left out of requested, so it is never sent and never
			// gets a value.
			if (uoid.startsWith(tableOI) == false) {
				log.error ("OID " + uoid + " doesn't start with table OI "+tableOI);
			} else {
				requested.add (uoid);
			}			
		}
	}

    /**
     * Run the polling thread.
     */
	public void run () {
		Thread.currentThread().
			setName (
				" TableOneShotPoller- "+tableOI.toString());
        Queue q = new Queue (true);
		
		/*
		 * Walk the requested columns row by row
		 */ 
		boolean done = false;
		boolean error = false;
		int retries = 0;

		Vector indexOIDs = new Vector();
		// Varbinds are added in the order of requested, and the loop below relies on that order to
		// pair each response varbind with its column.
		SnmpPDU spdu = session.makePDU();
		SnmpPDU respdu;
		spdu.operation = SnmpPDU.GETNEXT; // get-next
		for (int i=0; i < requested.size(); i++) {
			spdu.addVarBind ((OID)requested.elementAt(i));
		}

		while (!done) {
			if (log.isDebugEnabled()) {
				log.debug ("Entering the while !done loop");
			}
			session.send (spdu, q);
            respdu  = (SnmpPDU)q.dequeue();
			if (log.isDebugEnabled()) {
				log.debug("after dequeue rsp="+respdu);
			}
			if (respdu.errorStatus == SnmpPDU.NOERROR || respdu.errorStatus == SnmpPDU.NOSUCHNAME) { // no error, or noSuchName
				if (log.isDebugEnabled()) {
					log.debug ("Enter NOERROR block");
				}
				/*
				 * If some of the oids are missing
				 * then error into the log and get out
				 */
				if (respdu.varBindListSize() != requested.size()) {
					/*
					 * Asked for a certain number of OIDs and it
					 * didn't get them all back.
					 */
					log.error ("Asked for "
						+ requested.size() 
						+ " OIDs and gotback "
						+ respdu.varBindListSize()
						+ " OIDs"
						);
					done = true;
					error = true;
					continue;
				}

				Vector oidline = new Vector();
				/* Check to see that we are still in the requested columns */
				for (int i=0; i < respdu.varBindListSize(); i++) {
					SnmpVarBind vb = respdu.varBindAt(i);
					// A varbind must still lie under its own requested column. Once any column
					// runs past its end, or past the agent's last object (v2c endOfMibView, v1
					// noSuchName), the walk stops.
					if (respdu.errorStatus == SnmpPDU.NOSUCHNAME || vb.get_oid().startsWith ((OID)requested.elementAt(i)) == false
						|| vb.get_value() instanceof EndOfMibView) {
						/*
						 * We've left the column
						 */
						done = true;
						break;
					}
					oidline.add(vb.get_value());
				} 
				/*
				 * Only keep rows that were read completely, with their index OIDs.
				 */
				if (!done) {
					// The index OID is the full instance OID returned for the first column, so
					// it carries the column prefix as well as the row index.
					indexOIDs.add (respdu.varBindAt(0).get_oid());
					results.add (oidline); 
				}
				// The response is sent back as the next get-next, so each request continues from
				// the instance OIDs just returned.
				spdu = respdu;
				spdu.operation = SnmpPDU.GETNEXT; // get-next
				continue;
			}

			if (log.isDebugEnabled()) {
				log.debug ("Enter errors numRetries ="+retries
					+ " session.getRetries="+session.getRetries());
			}
			if (respdu.errorStatus == SnmpPDU.TIMEOUT) { // timeout
				if (log.isDebugEnabled()) {
					log.debug ("Enter TIMEOUT block");
				}
                Vector oidline = new Vector();
				for (int i=0; i < requested.size(); i++) {
					oidline.add (new Timeout());
				}
				// On a timeout, the column OIDs take the place of the index OIDs. results gets the
				// same single oidline Vector once per column, in place of any rows already read, so
				// every row shares one Vector of Timeout values.
				indexOIDs = requested;
				results.removeAllElements();
				for (int i=0; i < indexOIDs.size(); i++) {
					results.add (oidline); 
				}
				// A timeout still counts as a result, so the callback receives the Timeout values.
				error = false;
				done = true;
				continue;
			}
			if (log.isDebugEnabled()) {
				log.debug ("Enter other error block errorStatus="+respdu.errorStatus);
			}
			// Any other non-zero errorStatus fills the rows with NotSupported values in the same
			// shape as a timeout.
			Vector oidline = new Vector();
			for (int i=0; i < requested.size(); i++) {
				oidline.add (new NotSupported());
			}
			indexOIDs = requested;
			results.removeAllElements();
			for (int i=0; i < indexOIDs.size(); i++) {
				results.add (oidline); 
			}
			error = false;
			done = true;
		}
		// error is set only by the varbind count mismatch, so that is the only path that skips the
		// callback.
		if (!error) {
			if (callback == null) {
				log.warn ("callback not set skipping callback");
				return;
			}
			try {
				// Any exception from the callback is logged and does not escape the poller thread.
				callback.handle (indexOIDs, results);
			} catch (Exception e) {
				log.warn("Caugh exception pass results to OneShotPollingAction :"
						+e, e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug ("Exit TableOneShotPoller::run()");
		}
		return;
	}
}
