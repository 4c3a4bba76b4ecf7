package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.EndOfMibView;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.TimerService;
import ibm.nways.jdm.common.Wakeable;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Runs one walk of the trusted column and merges the rows found into the walker's rows and into
 * every poller's parallel vectors. After a timeout it also acts as its own retry timer target.
 */
class WalkThread implements Runnable, Wakeable {
	/**
	 * Log4j logging.
	 */
	final static Category log = Category.getInstance(WalkThread.class.getName());

	private TableWalker walker;
	private int numRetries;

	/**
	 * Contstructor used to create this thread.
	 * @param walker The walker that initied this thread.
	 */
	public WalkThread (TableWalker walker) {
		this.walker = walker;
		this.numRetries = 0;
	}

	/**
	 * Called by timer expires.
	 * @param obj Not used.
	 */
	public void wakeUp (Object obj) {
		if (log.isDebugEnabled()) {
			log.debug ("Enter wakeUp");
		}
		/*
		 * Give up once the retries are used up
		 */
		if (numRetries > walker.session.getRetries()) {
			if (log.isDebugEnabled()) {
				log.debug ("numRetries > "+walker.session.getRetries()+" going to end this walk");
			}
			// backwards, as removing a poller shifts the ones after it
			for (int p=walker.pollers.size () - 1; p >= 0; p--) {
				TablePollingInfo pollingInfo = (TablePollingInfo) walker.pollers.elementAt (p); 
				((TablePoller)pollingInfo.poller).tableRef.timeoutOccurred (pollingInfo.cookie);
				synchronized (walker) {
					walker.removePoller (pollingInfo);
				}
			}
			return;
		} else {
			// The retry runs on this same object, so numRetries keeps counting.
			run();
		}
		if (log.isDebugEnabled()) {
			log.debug ("Exit wakeup");
		}
	}

	/* Called for the walk */
	public synchronized void run() {
		if (log.isDebugEnabled()) {
			log.debug ("Enter run. walker="+walker.trustedColumn.toString());
		}
		Thread.currentThread().setName ("Walker - "+walker.trustedColumn.toString());  
		numRetries++;
		if (log.isDebugEnabled()) {
			log.debug ("number of retries ="+numRetries);
		}

        Queue q = new Queue (true);
		
		/*
		 * Let's walk this section of the table
		 */ 
		boolean done = false;
		boolean noerror = true;
		SnmpSession session = walker.session;
		Vector rows = new Vector ();
		SnmpPDU spdu = session.makePDU();
		SnmpPDU respdu;
		spdu.operation = SnmpPDU.GETNEXT; // get-next
		// The walk starts at the trusted column plus the index. Every row OID kept must begin with
		// that prefix.
		OID nextoid = walker.trustedColumn.concatenate (walker.index);
		spdu.addVarBind (nextoid);
		while (!done) {
			if (log.isDebugEnabled()) {
				log.debug ("Entering the while !done loop");
			}
			if (walker.removed) {
				// nobody is left to report to
				done = true;
				noerror = false;
				continue;
			}
			if (log.isDebugEnabled()) {
				log.debug ("Before send");
			}
			session.send (spdu, q);
            respdu  = (SnmpPDU)q.dequeue();
			if (respdu.errorStatus == SnmpPDU.NOERROR || respdu.errorStatus == SnmpPDU.NOSUCHNAME) { // no error, or noSuchName
				if (log.isDebugEnabled()) {
					log.debug ("Rsp with No Errors");
				}
				OID currentOID = respdu.varBindAt(0).get_oid();
				// A returned OID outside the prefix, endOfMibView (v2c) or noSuchName (v1), means the end
				// of this part of the column. The walk ends normally, with no error.
				if (respdu.errorStatus == SnmpPDU.NOSUCHNAME || currentOID.startsWith (nextoid) == false
					|| respdu.varBindAt(0).get_value() instanceof EndOfMibView) {
					done = true;
					continue;
				}
				rows.addElement (currentOID);
				// The response is resent as get-next, so the walk continues from the last returned
				// OID.
				spdu = respdu;
				spdu.operation = SnmpPDU.GETNEXT; // get-next
				continue;
			}
			/*
			 * Things didn't go so well.
			 * On a timeout the one shot pollers are dropped,
			 * the walk is scheduled again and the remaining pollers
			 * are told about the timeout. Other errors end the walk.
			 */
			if (respdu.errorStatus == SnmpPDU.TIMEOUT) { // timeout
				if (log.isDebugEnabled()) {
					log.debug ("Rsp = TIMEOUT");
				}
				// backwards, as removing a poller shifts the ones after it
				for (int p=walker.pollers.size () - 1; p >= 0; p--) {
					TablePollingInfo pollingInfo = (TablePollingInfo) walker.pollers.elementAt (p); 
					TablePoller tp = (TablePoller) pollingInfo.poller;
					if (tp.isOneShot()) {
						/*
						 * Remove the one shot from the queues
						 * We need to notify the callbacks.
						 */
						if (log.isDebugEnabled()) {
							log.debug ("Calling timeoutOccurred on polling actions. About to remove poller from walker");
						}
						((TablePoller)pollingInfo.poller).tableRef.timeoutOccurred (pollingInfo.cookie);
						synchronized (walker) {
							if (log.isDebugEnabled()) {
								log.debug ("In Synch removing poller from walker");
							}
							walker.removePoller (pollingInfo);
						}
					}
				}
				if (log.isDebugEnabled()) {
					log.debug ("Scheduling the walker to run again in "+walker.session.getTimeout());
				}
				// The same object is scheduled, so its wakeUp either retries or gives up once the
				// session's retry count is used up.
				walker.timer = TimerService.scheduleWakeUp (walker.session.getTimeout(), this);
				// The pollers still left are told about the timeout, while the retry waits on the
				// timer.
				for (int p=0; p < walker.pollers.size (); p++) {
					System.out.println ("calling timeout");
					TablePollingInfo pollingInfo = (TablePollingInfo) walker.pollers.elementAt (p); 
					((TablePoller)pollingInfo.poller).tableRef.timeoutOccurred (pollingInfo.cookie);
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug ("Giving up on other errors");
				}
			}
			// Any error skips the merge, so walker.rows and the poller vectors stay as the last
			// good walk left them.
			noerror = false;
			done = true;
		}
		if (noerror) {
			if (log.isDebugEnabled()) {
				log.debug ("No Errors about to enter synched(walker)");
			}
			synchronized (walker) {
				int i=0;				/* for the walked rows */
				int j=0; 				/* for walker.rows */
				int p=0; 				/* for pollers vector */

				/*
				 * Scan through each row and test with the 
				 * previous set of entries
				 */
				if (log.isDebugEnabled()) {
					log.debug ("About to wait for walker");
				}
				// wait releases the monitor on walker, so the merge does not start until some
				// other code notifies walker.
				if (walker.polling) {
					try {
						walker.wait();
					} catch (Exception e) {
						log.error ("Caught exception waiting on walker:"+e);
					}
				}
				if (log.isDebugEnabled()) {
					log.debug ("Wait is over");
				}
				/* 
				 * Reset anyChanges before the rows are compared.
				 */
				for (p=0; p < walker.pollers.size (); p++) {
					TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
					pollingInfo.anyChanges = false;
				}
				p=0;
				// Both lists are in get-next order. Stored row j is compared with walked row i.
				// For example, stored [1,2,4] against walked [2,3,4] deletes 1, keeps 2, inserts 3
				// before 4, and keeps 4. For each poller, newValues, oldValues and rowCookie must
				// stay at the same positions as walker.rows.
				while (i < rows.size()) {
					// Walked rows past the end of the stored rows are appended.
					if (j >= walker.rows.size ()) {
						/*
						 * New rows are rows on the end
						 */
						OID rowOID = (OID) rows.elementAt (i);
						walker.rows.addElement (rowOID);
						/*
						 * Add the add element to each
				 		 * poller in the set.
						 */
						for (p=0; p < walker.pollers.size (); p++) {
							TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
							int newfields = ((TablePoller)pollingInfo.poller).oids.length;
							pollingInfo.anyChanges = true;
						    pollingInfo.newValues.addElement (new Serializable [newfields]);
						    pollingInfo.oldValues.addElement (new Serializable [newfields]);
							Object tableRef = ((TablePoller)pollingInfo.poller).tableRef.rowAdded (pollingInfo.cookie, rowOID);
							pollingInfo.rowCookie.addElement(tableRef);
						}
						j++;
						i++;		  /* move to the next one */
					} else {
						/*
						 * At this point j is an index into the rows
						 * vector which acts as a buffer for the old rows
						 * and i is the new one.
						 */
						OID storedRow = (OID)walker.rows.elementAt (j);
						OID walkedRow = (OID)rows.elementAt (i);
						int rc = storedRow.compareTo (walkedRow);
						// The stored row sorts before the walked row, so it is gone from the
						// table. j is not advanced because the removal shifts the next stored row
						// into position j.
						if (rc < 0) {
							/*
							 * In this case an oid was deleted.
							 */
							for (p=0; p < walker.pollers.size (); p++) {
								TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
								pollingInfo.anyChanges = true;
								((TablePoller)pollingInfo.poller).tableRef.rowDeleted (pollingInfo.cookie, pollingInfo.rowCookie.elementAt(j));
								pollingInfo.rowCookie.removeElementAt(j);
	
							/* remove the corresponding jth element from the newvalues and oldvalues */
								pollingInfo.newValues.removeElementAt(j);
								pollingInfo.oldValues.removeElementAt(j);
							}
							walker.rows.removeElementAt (j);
						} else if (rc > 0) { 
							/* 
							 * Insert the new row into the buffer and account for it in
							 * all of the pollers 
							 */
							OID ioid = (OID) rows.elementAt (i);
							// The walked row sorts before the stored row, so it is inserted at j.
							// Advancing both i and j leaves j on the same stored row.
							walker.rows.insertElementAt (ioid, j);
							for (p=0; p < walker.pollers.size (); p++) {
								TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
								pollingInfo.anyChanges = true;
								int newfields = ((TablePoller)pollingInfo.poller).oids.length;
							    pollingInfo.newValues.insertElementAt (new Serializable [newfields], j);
							    pollingInfo.oldValues.insertElementAt (new Serializable [newfields], j);
								Object handle = ((TablePoller)pollingInfo.poller).tableRef.rowAdded (pollingInfo.cookie, ioid);
								pollingInfo.rowCookie.insertElementAt(handle,j);
							}
							j++;
							i++;		 /* move to the next one */
						} else {
							j++;		  /* move to the nexe one */
							i++;
						}
					}
				}
				/*
				 * Now sweep through and make sure the users know
				 * of all the other rows that have been deleted.
				 * The buffer will have had the walked rows that need to
				 * be deleted.
				 */
				while (j < walker.rows.size ()) {
					for (p=0; p < walker.pollers.size (); p++) {
						TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
						((TablePoller)pollingInfo.poller).tableRef.rowDeleted (pollingInfo.cookie, pollingInfo.rowCookie.elementAt(j));
						pollingInfo.anyChanges = true;
						pollingInfo.newValues.removeElementAt(j);
						pollingInfo.oldValues.removeElementAt(j);
						pollingInfo.rowCookie.removeElementAt(j);
					}
					walker.rows.removeElementAt (j);
				}		
				//
				// Are there any rows to remove.
				if ((j==0) && (rows.size()==0)) {
					while (walker.rows.size () > 0) {
						for (p=0; p < walker.pollers.size (); p++) {
							TablePollingInfo pollingInfo = (TablePollingInfo)walker.pollers.elementAt (p);
							pollingInfo.anyChanges = true;
							((TablePoller)pollingInfo.poller).tableRef.rowDeleted (pollingInfo.cookie,pollingInfo.rowCookie.elementAt(0));
							pollingInfo.newValues.removeElementAt(0);
							pollingInfo.oldValues.removeElementAt(0);
							pollingInfo.rowCookie.removeElementAt(0);
						}
						walker.rows.removeElementAt (0);
					}		
				}
			}
		}
		// This is set even after an error or after the walker was removed.
		walker.setDoneOnce (true);
		if (log.isDebugEnabled()) {
			log.debug ("Walk is over about to exit from run");
		}
		return;
	}
}
