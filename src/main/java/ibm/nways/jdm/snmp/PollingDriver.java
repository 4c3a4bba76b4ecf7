/*
 * Runs periodic SNMP polling for one session at one interval, feeding each registered poller fresh
 * values every pass. Pollers come in through add and remove and are wrapped in polling-info
 * objects. Table pollers share TableWalker objects keyed by table OID and index. Each timer wakeUp
 * waits until every walker has walked once, then merges the queued changes and holds the walkers.
 * When the poller set has changed, it rebuilds the getNext PDUs from the OID just before each
 * wanted OID, and then sends them. processPDUs collects each response, and after the last one
 * fills the pollers' value arrays, runs their filters and actions, releases the walkers, rescans
 * changed tables and schedules the next pass.
 */
package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.SingleInstanceFactory;
import ibm.nways.jdm.common.Timer;
import ibm.nways.jdm.common.TimerService;
import ibm.nways.jdm.common.Wakeable;

import java.io.PrintStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Polls the OIDs of its pollers at a fixed interval using getNext PDUs.
 */



class PollingDriver implements Wakeable,Snmp_callback {

    /**
     * Separate categories let wakeUp and processPDUs tracing be switched on independently of the
     * general driver log.
     */
    static final Category log =  Category.getInstance(PollingDriver.class.getName());
     static final Category wakeuplog =  Category.getInstance(PollingDriver.class.getName() +".wakeUp");
     static final Category proPDUlog =  Category.getInstance(PollingDriver.class.getName() +".processPDUs");

/**
 * Set whenever the poller set or a table's rows change; wakeUp then rebuilds mibvar, ravbim and
 * the PDUs, and clears it once the new PDUs are ready.
 */
protected boolean anyChanges;
protected Vector tables; // A Vector of TableWalker
private Vector pollers; // A Vector of AbstractPollingInfo
private Vector addThese; // AbstractPollingInfo objects to add
private Vector removeThese; // AbstractPollingInfo objects to remove
/**
 * Keyed by a wanted OID; the value is the OID put in the getNext, so that the agent's next OID is
 * the wanted one.
 */
private Hashtable mibvar; // OID to OID
/**
 * Inverse of mibvar, from the OID sent back to the wanted OID; used to mark probe varbinds and to
 * report timeouts and errors against what the poller asked for.
 */
private Hashtable ravbim; // OID to OID
/**
 * Keyed by the OID the agent returned, so a wanted OID gets a value only if it still follows the
 * OID that was sent.
 */
private Hashtable responses; // OID to response value
private SnmpSession session; // The session on which we send out PDUs
/**
 * The array index is also the PDU's correlator, which processPDUs uses to find the request, its
 * ravbim entries and its lastRow flags.
 */
private SnmpPDU getPDU[]; // The getNext PDUs
private DatagramPacket[] getPDUber; // encodings of the getNext PDUs
/**
 * Indexed by correlator, then by varbind position; a true entry means the returned value is not
 * stored and is only checked for a new row.
 */
private boolean[][] lastRow; // is the corresponding OID a probe past the last known row
/**
 * Set at the start of a pass in wakeUp and cleared when processPDUs finishes it; while set, add
 * and remove queue their changes, and stopSampling only raises stopping.
 */
private boolean inProgress;
/**
 * Raised by stopSampling during a pass; the end of the pass then clears pollers and removes this
 * driver from session.pollDrivers instead of rescheduling.
 */
private boolean stopping;
private Timer timer;
private int interval;
/**
 * Planned time of the next pass on the interval grid, in milliseconds since the epoch.
 */
private long nextWakeUpTime; // next wake up time
/**
 * When false, no timer is scheduled or cancelled, queued adds and removes are not merged, and
 * pollers of other intervals are not handed back.
 */
private boolean viaTimerPop;
/**
 * Chooses between sending every PDU and then processing the queued responses in this thread, or
 * sending with this driver as the response callback.
 */
private boolean synchronousSend = false;

private static final int VARBINDS_PER_PDU = 20;
private static final int SYNCH_THRESHOLD = 1;

/**
 * Each PDU of the pass still awaiting its final response; a resent PDU keeps its count, and the
 * pass completes only at zero.
 */
private int numPending; // PDUs still awaiting a response

/**
 * These timings and counts are copied into each SwadeohPoller at the end of a pass.
 */
private long scheduledStartTimestamp;
private long startTimestamp;
long pdusBuiltTimestamp;
int numOIDs;
int numPDUs;



    /**
     * No timer is started here; the first add starts sampling.
     */
    public PollingDriver(SnmpSession parm_session, int parm_interval) {
        session = parm_session;
        interval = parm_interval;
        inProgress = false;
        pollers = new Vector();
        addThese = new Vector();
        removeThese = new Vector();
        tables = new Vector();
        mibvar = new Hashtable();
        ravbim = new Hashtable();
        responses = new Hashtable();
        anyChanges = false;
        stopping = false;
        viaTimerPop = true;
    }

    /**
     * startSampling reads this flag, so calling it after the first add leaves that timer running,
     * and stopSampling will not cancel it.
     */
    public void notByTimerPop() {
        viaTimerPop = false;
    }

    /**
     * Add a polling handler to the driver.
     * A null for the <tt>cookie</tt> parameter is allowed.
     * @param poller The poller to add.
     * @param cookie An object passed back to the handler of the poller.
     * @see ibm.nways.jdm.snmp.SnmpPoller
     * @see ibm.nways.jdm.snmp.ShortcutPoller
     */
    public synchronized void add(AbstractSnmpPoller poller, Object cookie)
    {

        if (log.isDebugEnabled()) log.debug("Enter add");


        int i;
        AbstractPollingInfo temp = null;

        // The first matching type decides the info class; any other poller gets a plain
        // AbstractPollingInfo, which processPDUs treats as a pseudo poller.
        if (poller instanceof ShortcutPoller) {
            temp = new ShortcutInfo((ShortcutPoller)poller, cookie, session);
        }
        else if (poller instanceof SnmpPoller) {
            temp = new PollingInfo((SnmpPoller)poller, cookie);
        }
        else if (poller instanceof TablePoller) {
            TablePoller tablePoller = (TablePoller)poller;
            // The table OID is the first column OID without its last two components, e.g. an
            // 11-component column OID gives a 9-component table OID.
            int[] tablecoid = new int[tablePoller.oids[0].value.length - 2];
            for (i = 0; i < tablecoid.length; i++) {
                tablecoid[i] = tablePoller.oids[0].value[i];
            }
            OID oid = new OID(tablecoid, true);
            TableWalker walker = null;
            i = 0;
            // Try to locate an existing TableWalker to handle this poller.
            while (walker == null && i < tables.size()) {
                TableWalker tmp = (TableWalker)tables.elementAt(i);
                if (tmp.tableoid.equals(oid)) {
                    boolean ok = false;
                    // Indexes match when both are null, or when both have the same length and
                    // equal elements.
                    if (tablePoller.index == null && tmp.index == null) {
                        ok = true;
                    }
                    else if (tablePoller.index != null && tmp.index != null
                        && tablePoller.index.length == tmp.index.length) {
                        ok = true;
                        for (int j = 0; ok && j < tablePoller.index.length; j++) {
                            ok = tablePoller.index[j] == tmp.index[j];
                        }
                    }
                    if (ok) {
                        walker = tmp;
                    }
                }
                ++i;
            } // end while
            if (walker == null) {
                // A walker built here is listed in tables and serves every later table poller with
                // the same table OID and index.
                walker = new TableWalker(oid, tablePoller.oids[0], tablePoller.index, interval, this, session);
                tables.addElement(walker);
            }
            temp = new TablePollingInfo(tablePoller, cookie, walker);
            walker.addPoller((TablePollingInfo)temp);
        }
        else {
            temp = new AbstractPollingInfo(poller, cookie);
        }
        // During a pass the new info waits in addThese until the next wakeUp merges it, so the
        // PDUs in flight stay consistent with pollers.
        if (inProgress) {
           addThese.addElement(temp);
        }
        else {
           pollers.addElement(temp);
           anyChanges = true;
        }

        // Only the first poller starts the timer; later adds ride on the passes already scheduled.
        if ((!inProgress) && pollers.size() == 1) // this is the first poller
            startSampling();


        if (log.isDebugEnabled()) log.debug("Exit add");
    }

    /**
     * Delete a Poller from the driver.
     * Does nothing if the poller is not attached to the driver.
     */
    public synchronized void remove(AbstractSnmpPoller poller)
    {
        if (log.isDebugEnabled()) log.debug("Enter remove");

        AbstractPollingInfo temp = null;
        // Matching uses equals, so an equal poller object removes the registered one.
        Enumeration e = pollers.elements();
        boolean matchFound= false;
        while(matchFound == false && e.hasMoreElements()) {
            temp = (AbstractPollingInfo)e.nextElement();
            if (temp.poller.equals(poller)) { // or a copy of it that came over RMI
                matchFound = true;
                // During a pass the info stays in pollers until the next wakeUp drops it, and
                // processPDUs skips it when notifying.
                if (inProgress) {
                    removeThese.addElement(temp);
                }
                else {
                   pollers.removeElement(temp);
                   anyChanges = true;
                }
                // Flagging the table info as removed and detaching it from its walker happens at
                // once, even while a pass is in progress.
                if (temp instanceof TablePollingInfo) {
                    ((TablePollingInfo)temp).removed = true;


                    boolean walkerfound = false;
                    // Detach the poller from every walker that holds it.
                    for (int i = 0; !walkerfound && i< tables.size(); i++) {
                      TableWalker tmp = (TableWalker)tables.elementAt(i);
                      if (tmp.pollers.contains(temp) == true) // found the walker, so handle it
                        tmp.removePoller((TablePollingInfo)temp);
                    }
                }
            }
        }


        // not found in our pollers, so search the list of pollers to add
        if (matchFound == false) {
            e = addThese.elements();
            while(matchFound == false && e.hasMoreElements()) {
                temp = (AbstractPollingInfo)e.nextElement();
                if (temp.poller.equals(poller)) { // or a copy of it that came over RMI
                    matchFound = true;
                    // A queued add that is removed never reaches pollers.
                    addThese.removeElement(temp);

                if (temp instanceof TablePollingInfo) {
                    ((TablePollingInfo)temp).removed = true;
              }


                }
             }
          }

        // While a pass is in progress a queued removal still sits in pollers, so sampling stops
        // only once pollers is really empty.
        if (pollers.size() == 0) {
            stopSampling();
        }

        if (log.isDebugEnabled()) log.debug("Exit remove()");
    }

    /**
     * Return the Number of pollers currently attached to the driver.
     */
    public synchronized int count() {
        if (log.isDebugEnabled()) log.debug("count() returned:" +  (pollers.size() + addThese.size() - removeThese.size()));
        // Counts pending changes as done, e.g. 5 pollers, 2 queued adds and 1 queued removal give
        // 6.
        return pollers.size() + addThese.size() - removeThese.size();
    }

    protected synchronized void startSampling() {
        if (log.isDebugEnabled()) log.debug("Enter startSampling");

        // Without a timer nothing is scheduled; wakeUp is then driven by the caller.
        if (viaTimerPop) {
            // The first poll is aligned to the next interval boundary, offset by the
            // session's redshift, or by a random amount if the redshift is not below the interval.
            long now = (long)interval;
            long currentTime = System.currentTimeMillis();
            // Milliseconds to the next multiple of the interval, e.g. interval 60000 and time
            // 1000025000 give 60000*16668 - 1000025000 = 55000; exactly on a boundary gives 0.
            long toNextBoundary = now*((currentTime+now-1)/now) - currentTime;
            if (session.redshift < interval) {
                now = toNextBoundary + session.redshift;
            } else {
                // A redshift of at least one interval is replaced by a random offset in [0,
                // interval).
                now = toNextBoundary + (int)(interval*Math.random());
            }
            timer = TimerService.scheduleWakeUp((int)now, this);
            // wakeUp reads this as the planned time of the pass it starts.
            nextWakeUpTime = currentTime+now;
        }

        if (log.isDebugEnabled()) log.debug("Exit startSampling");
    }

    protected synchronized void stopSampling() {
        if (log.isDebugEnabled()) log.debug("Enter stopSampling");

        // A pass in progress is left to finish; its end sees stopping and tears down instead of
        // rescheduling.
        if (inProgress) stopping = true;
        else {
            if (viaTimerPop) {
                TimerService.cancelWakeUp(timer);
                timer = null;
            }
        }

        if (log.isDebugEnabled()) log.debug("Exit stopSampling");
    }

    /**
     * Starts one polling pass: checks that walkers are ready, applies queued changes, rebuilds
     * PDUs if needed and sends them; the pass ends in processPDUs, or here when nothing is sent.
     */
    public void wakeUp(Object closure) {

        if (log.isDebugEnabled()) log.debug("Enter wakeUp session for "+session.currentHostname);

        long thisWakeUpTime = nextWakeUpTime; // the planned wake up time
        // This advances by one interval per call, including the short retries below.
        // scheduleNextPass realigns the time when the pass ends: at the end of this method when
        // no PDU was sent, else at the end of processPDUs.
        nextWakeUpTime += interval; // reset

        boolean walkersNotRun = false; // walkers need new table to build polls

        startTimestamp = System.currentTimeMillis();
        scheduledStartTimestamp = thisWakeUpTime;

        // A table poller cannot be polled until its walker has produced the row list, so one
        // unready walker delays the whole pass.
        for (int i = 0; i < pollers.size(); i++) {
            AbstractPollingInfo temp;
            temp = (AbstractPollingInfo)pollers.elementAt(i);
            if (temp instanceof TablePollingInfo) {
              TablePollingInfo tInfo = (TablePollingInfo)temp;
              if (tInfo.walker.doneOnce() != true)
                 walkersNotRun = true;
            }
        }
        if(wakeuplog.isDebugEnabled()) wakeuplog.debug("walkersNotRun ="+walkersNotRun);
        if (walkersNotRun) {
            if(wakeuplog.isDebugEnabled()) wakeuplog.debug("in walkersNotRun");
            // retry shortly until every walker has walked its table once
            if (viaTimerPop) {
                // The retry comes 900 ms later; inProgress is left false, so add and remove still
                // act directly meanwhile.
                long schedule = 900;
                if(wakeuplog.isDebugEnabled()) wakeuplog.debug("scheduled wakeup at "+schedule);
                timer = TimerService.scheduleWakeUp((int)schedule, this);
           }
            return;
        }

        if (viaTimerPop) {
            Vector otherIntervalPollers = new Vector();
            if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Before synch on this");
            // Merging and interval checks run under this driver's lock so they do not interleave
            // with add, remove or processPDUs.
            synchronized (this) {
                inProgress = true;
                if(wakeuplog.isDebugEnabled()) wakeuplog.debug("In progress");
                int sz = addThese.size();
                for (int i = 0; i < sz; i++) {
                    AbstractPollingInfo temp = (AbstractPollingInfo)addThese.elementAt(i);
                    pollers.addElement(temp);
                    anyChanges = true;
                }
                addThese.removeAllElements();
                sz = removeThese.size();
                for (int i = 0; i < sz; i++) {
                    AbstractPollingInfo temp = (AbstractPollingInfo)removeThese.elementAt(i);
                    pollers.removeElement(temp);
                    anyChanges = true;
                }
                removeThese.removeAllElements();
                // The index advances only when the poller is kept, because removeElementAt shifts
                // the next poller into slot i.
                for (int i = 0; i < pollers.size(); ) {
                    AbstractPollingInfo temp = (AbstractPollingInfo)pollers.elementAt(i);
                    // pollers with another interval are handed back to the session
                    if (temp.poller.interval.interval != interval) {
                        pollers.removeElementAt(i);
                        otherIntervalPollers.addElement(temp);
                        anyChanges = true;
                        continue;
                    }
                    if (temp instanceof TablePollingInfo) {
                        TablePollingInfo tInfo = (TablePollingInfo)temp;
                        PrintStream pstr = SnmpV1API.getTraceFile();
                        if (pstr != null) pstr.println("Polling Driver-<"+Thread.currentThread()+">- setting polling true notifying walker "+tInfo.walker);
                        // Walker state is changed under the walker's own lock; polling stays true
                        // until the walker is notified after the pass.
                        synchronized (tInfo.walker) {
                           tInfo.walker.polling = true;
                           if (tInfo.anyChanges == true) {
                              anyChanges = true;
                           }
                          if(wakeuplog.isDebugEnabled()) wakeuplog.debug("tInfo.walker.doneOnce()="+tInfo.walker.doneOnce()+" for walker:"+tInfo.walker);
                           if (tInfo.walker.doneOnce() == false) walkersNotRun = true;

                        }
                    }
                    i++;
                } // for each poller
                // With no pollers left the pass ends below without sending or scheduling a
                // wake-up, so sampling stops until add starts it again.
                if (pollers.size() == 0) {
                  if(wakeuplog.isDebugEnabled()) wakeuplog.debug("pollers.size()=0 setting inProgress =false timer=null");
                	timer = null;
                	inProgress = false;
                }
            }
            // Pollers are handed to the session after this driver's lock is released.
            int sz = otherIntervalPollers.size();
            for (int i = 0; i < sz; i++) {
                AbstractPollingInfo temp = (AbstractPollingInfo)otherIntervalPollers.elementAt(i);
                session.add(temp.poller, temp.cookie);
            }
            otherIntervalPollers.removeAllElements();
        }
        else {
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Setting inProgress to true");
              // A directly driven pass applies no queued changes and hands no pollers elsewhere.
              inProgress = true;
        }
        // Reached only when the merge left no pollers.
        if (!inProgress) {
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Entered !inProgress block");
            for (int i=0; i<pollers.size(); i++)
            {
                if (pollers.elementAt(i) instanceof TablePollingInfo) {
                    { // give the walker a chance to run
                       TablePollingInfo tInfo = (TablePollingInfo)pollers.elementAt(i);
if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Pollind driver not in progress notifying waker "+tInfo.walker+" before synch");
                       synchronized (tInfo.walker) {
                          tInfo.walker.polling = false;
                          tInfo.walker.notify();
if(wakeuplog.isDebugEnabled()) wakeuplog.debug("in synch, walker notified");
                     }
                  }
               }
            }
if(wakeuplog.isDebugEnabled()) wakeuplog.debug("returning from wakeup out of !inProgress block");
            return; // don't send anything now
        }

        if (anyChanges) {
             if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Enter anyChanges block");
            // Both maps are rebuilt from scratch from every poller, so stale OIDs of removed
            // pollers disappear.
            mibvar.clear();
            ravbim.clear();
            for (int i=0; i<pollers.size(); i++) { // Build a list of OIDs that we're interested in
                AbstractPollingInfo temp;
                temp = (AbstractPollingInfo)pollers.elementAt(i);
                if (temp instanceof PollingInfo) {
                    SnmpPoller snmpPoller = (SnmpPoller)((PollingInfo)temp).poller;
                    for (int j = 0, length = snmpPoller.oids.length; j < length; j++) {
                        // getNext on the preceding OID returns the wanted OID when it exists.
                        OID oid = SnmpMetaPDU.getPreviousOID(snmpPoller.oids[j]);
                        mibvar.put(snmpPoller.oids[j], oid); // A next
                        ravbim.put(oid, snmpPoller.oids[j]); // reverse A next
                    }
                }
                else if (temp instanceof TablePollingInfo) {
                    TablePollingInfo tInfo = (TablePollingInfo)temp;
                    TablePoller tablePoller = (TablePoller)tInfo.poller;
                    // offs is the length of a column OID; the components after it in a row OID
                    // form the row index.
                    int offs = tablePoller.oids[0].value.length;
                    OID oid;
                    int rowCount = tInfo.walker.rows.size();
                    // Only the first getMaxRows rows are polled; the rest stay out of the PDUs.
                    int servedCount = tablePoller.getMaxRows();
                    if (rowCount > servedCount) {
                        rowCount = servedCount;
                    }
                    for (int j = 0; j < rowCount; j++) {        // For each row
                        oid = (OID)tInfo.walker.rows.elementAt(j);
                        // E.g. offs 10 and an 11-component row OID give a 1-element index holding
                        // its last component.
                        int index[] = new int[oid.value.length - offs];
                        for (int k = 0; k < index.length; k++) index[k] = oid.value[offs+k];
                        // Each row after the first is requested by a getNext on the previous row,
                        // so a vanished or inserted row shows up as a missing response.
                        if (j >= 1) {
                            OID o = (OID)tInfo.walker.rows.elementAt(j-1);
                            oid = (OID)tInfo.walker.rows.elementAt(j);
                            if (!mibvar.containsKey(oid))
                                mibvar.put(oid, o);
                            if (!ravbim.containsKey(o))
                                ravbim.put(o, oid);
                        }
                        else {
                            // The first row is reached from the column OID plus the poller's index
                            // prefix.
                            oid = tablePoller.oids[0].concatenate(tablePoller.index);
                            OID o = (OID)tInfo.walker.rows.elementAt(0);
                            if (!mibvar.containsKey(o))
                                mibvar.put(o, oid);
                            if (!ravbim.containsKey(oid))
                                ravbim.put(oid, o);
                        }
                        for (int k = 0, length = tablePoller.oids.length; k < length; k++) { // each oid in each row
                            // Each column value of the row is wanted at the column OID plus the
                            // row index.
                            oid = tablePoller.oids[k].concatenate(index);
                            OID o = SnmpMetaPDU.getPreviousOID(oid);
                            if (!mibvar.containsKey(oid))
                                mibvar.put(oid, o);
                            if (!ravbim.containsKey(o))
                                ravbim.put(o, oid);
                        }
                    }
                    // probe past the last known row, or from the table's start when it has none, to detect new rows
                    if (servedCount == Integer.MAX_VALUE) {
                        // Probing happens only when getMaxRows is Integer.MAX_VALUE, that is, when
                        // the whole table is polled.
                        int instance[] = { -1 };
                        OID o = (rowCount > 0) ? (OID)tInfo.walker.rows.elementAt(tInfo.walker.rows.size()-1)
                                               : tablePoller.oids[0].concatenate(tablePoller.index);
                        oid = tablePoller.oids[0].concatenate(tablePoller.index).concatenate(instance);
                        // Position tableoid length + 1 is the last component of the first column
                        // OID; it is copied from o so that the probe lies under the same column as
                        // the OID sent.
                        oid.value[tInfo.walker.tableoid.value.length+1] = o.value[tInfo.walker.tableoid.value.length+1];
                        if (!mibvar.containsKey(oid))
                            mibvar.put(oid, o);
                        if (!ravbim.containsKey(o))
                            ravbim.put(o, oid);
                    }
                    // This table's row changes are now folded into the maps.
                    tInfo.anyChanges = false;
                }
            }
             if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Computing PDUs");
            // Ceiling division, e.g. 45 OIDs give 1 + 44/20 = 3 PDUs holding 20, 20 and 5; 0 OIDs
            // give one slot that stays null.
            int numPDUsToSend = 1+(mibvar.size()-1)/VARBINDS_PER_PDU;
            getPDU = new SnmpPDU[numPDUsToSend];
            getPDUber = new DatagramPacket[numPDUsToSend];
            lastRow = new boolean[numPDUsToSend][VARBINDS_PER_PDU];
            // Starting k at the limit makes the first OID open PDU 0.
            int k = VARBINDS_PER_PDU;
            int j = -1;
            for (Enumeration e = mibvar.elements(); e.hasMoreElements();) {
                OID oid = (OID)e.nextElement();
                if (k == VARBINDS_PER_PDU) {
                    j++; k = 0;
                    getPDU[j] = session.makePDU();
                    getPDU[j].operation = SnmpPDU.GETNEXT; // getNext
                    getPDU[j].correlator = j;
                }
                getPDU[j].addVarBind(oid);
                // A wanted OID ending in -1 is a probe built above, so its position in this PDU is
                // flagged.
                if (((OID)ravbim.get(oid)).value[((OID)ravbim.get(oid)).value.length-1] == -1) lastRow[j][k] = true;
                k++;
            }
            // Pre-encoded packets let each pass resend the same bytes without encoding again.
            if (session.canReplayMessages) { // then i should generate polled sendable PDUs
                for (int i = 0; i < getPDU.length; i++) {
                    if (getPDU[i] != null)
                        getPDUber[i] = session.socket.encodeThePDU(session, getPDU[i], true);
                }
            }
        }
        pdusBuiltTimestamp = System.currentTimeMillis();
        numOIDs = mibvar.size();

        // When nothing changed, the PDUs of the previous pass are sent again unchanged.
        anyChanges = false;
        // okay, Send the PDUs
        numPending = 0;
        // Null slots are skipped, so an empty OID set yields zero pending PDUs.
        for (int i = 0; i < getPDU.length; i++)
            if (getPDU[i] != null) numPending++;

            if(wakeuplog.isDebugEnabled()) wakeuplog.debug("About to send "+numPending+" getNext PDUs");
        numPDUs = numPending;

        // Clear the responses hashtable
        responses.clear();

        Queue q = new Queue(true);

        if(!(session.canReplayMessages)) {

           // synchronousSend is only set in processPDUs, and only when adjustSession reaches
           // SYNCH_THRESHOLD.
           if(synchronousSend) {
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Send getNextPDUs synch (NoReplay)");
              for (int i = 0, length = getPDU.length; i < length; i++) {
                 if (getPDU[i] != null) {
                    // Each PDU's response is queued here and handed to asyncProcessPDUs after all
                    // PDUs are sent.
                    q.enqueue(session.send(getPDU[i]));
                 }

              }
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Calling asynchProcessPDUs (NoReplay)");
              asyncProcessPDUs(q);
           }
           else {
             if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Sending getNext PDUs asynch (NoReplay)");
             for (int i = 0, length = getPDU.length; i < length; i++) {
                 if (getPDU[i] != null) {
                   // Responses arrive through handle_response.
                   session.send(getPDU[i], this, null);
                 }
              }
           } // end if-else(synchronousSend)
        } else {
           if(synchronousSend) {
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Send getNextPDUs synch (Replay)");

              Queue sQ = new Queue(true);

              for (int i = 0, length = getPDU.length; i < length; i++) {
                 if (getPDU[i] != null) {
                    // The response lands in sQ and is moved to q right away, one PDU at a time.
                    session.send(getPDU[i], getPDUber[i], sQ);
                    q.enqueue(sQ.dequeue());
                 }
              }
              if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Calling asynchProcessPDUs (Replay)");
              asyncProcessPDUs(q);

           }
           else {
             if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Sending getNext PDUs asynch (Replay)");
             // The whole batch goes out with this driver as the callback.
             session.send(getPDU, getPDUber,this,null);
           } // end if-else(synchronousSend)
       }


        // Reaching here with no PDU sent means no response will come. The next wake-up is then
        // scheduled here; otherwise processPDUs schedules it after the last response.
        if (numPDUs == 0 && pollers.size() != 0) {
            //possibly all the sessions have timed out.
            if (wakeuplog.isDebugEnabled()) wakeuplog.debug("numPDUs==0 and pollers.size() !=0 is this because everything has timed out? stopping="+stopping);
            // With nothing sent, processPDUs never runs, so a pending stop is completed here.
            if (stopping) {
                if (viaTimerPop) {
                   if (session.pollDrivers != null)
                     session.pollDrivers.remove(new Integer(interval));
                }
                // Once its map of drivers by interval is empty, the session's pollDrivers is set
                // to null.
                pollers.removeAllElements();
                if (viaTimerPop) {
                   if (wakeuplog.isDebugEnabled()) wakeuplog.debug("Before synch are stopping about to null out pollDrivers for session");
                   synchronized (session) {
                     if (session.pollDrivers != null && session.pollDrivers.size() == 0)
                       session.pollDrivers = null; // mark as unused
                   }
                }

                if (wakeuplog.isDebugEnabled()) wakeuplog.debug("Returning from wakeup from (stopping) block");
                return;
             }
             else {
                if(wakeuplog.isDebugEnabled()) wakeuplog.debug("About to wakeup possibly blocked tablewalkers");
                // Walkers held since the merge are released, because no response will release
                // them.
                int sz1 = pollers.size();
                for (int i=0; i<sz1; i++) {
                    if (pollers.elementAt(i) instanceof TablePollingInfo) {
                       { // give the walker a chance to run
                          TablePollingInfo tInfo = (TablePollingInfo)pollers.elementAt(i);
                          if(wakeuplog.isDebugEnabled()) wakeuplog.debug("Polling driver not in progress- notifying walker "+tInfo.walker+"before synch");
                          synchronized (tInfo.walker) {
                             tInfo.walker.polling = false;
                             tInfo.walker.notify();
                             if(wakeuplog.isDebugEnabled())  wakeuplog.debug("Walker notified (after synch)");
                        }
                     }
                  }
              }
             if(wakeuplog.isDebugEnabled()) wakeuplog.debug("We've made it through. Lets reschedule ourselves");
             if (viaTimerPop) scheduleNextPass();
             return;
        } // end - pollers of size zero block
        }
    } // end wakeUp

    /**
     * Schedules the next wake-up at nextWakeUpTime.
     */
    private void scheduleNextPass() {
                  // Milliseconds until the planned time; an overdue pass runs at once.
                  int schedule = (int)(nextWakeUpTime-System.currentTimeMillis());
                  if (schedule < 0) { // overdue: skip the missed intervals and run now
                     if (-schedule > interval)
                     {
                       schedule = -schedule;
                       // E.g. interval 60000 and 150000 ms overdue: the loop adds two intervals
                       // and leaves schedule at 30000, so the pass runs now while the grid keeps
                       // its phase.
                       for(; schedule > interval; schedule = schedule - interval)
                         nextWakeUpTime = nextWakeUpTime + interval;
                     }
                      schedule = 0;
                    }
                if(wakeuplog.isDebugEnabled()) wakeuplog.debug("scheduled wakeup at "+schedule);
                timer = TimerService.scheduleWakeUp(schedule, this);
    }

    /**
     * Feeds the responses queued by a synchronous send to processPDUs in order, bounded by
     * numPending as it stands at each check.
     */
    void asyncProcessPDUs(Queue q) {
          for(int cScnt = 0; cScnt < numPending; cScnt++) {
             SnmpPDU rsp = (SnmpPDU)(q.dequeue());
             processPDUs(rsp);
          } // end for

    } // end asyncProcessPDUs

   /**
    * Callback for asynchronous sends; the ids and closure are not used.
    */
   public void handle_response(int specId, SnmpMetaPDU rsp, SnmpSession sess, Object cl) {

      processPDUs((SnmpPDU)rsp);

   } // end handle_response

    /**
     * Takes one response; synchronized so concurrent callbacks update the shared maps in turn, and
     * only the call that brings numPending to zero finishes the pass.
     */
    private synchronized void processPDUs(SnmpPDU rsp) {

       if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Enter processPDUs");


        SnmpVarBind varBind;
        SnmpPDU pdu;

        Vector tableInfos = new Vector();
        // Table infos are captured before processing for the rescan check further down.
        for (int i=0; i<pollers.size(); i++) { // First pass thru . See if we have table pollers
            AbstractPollingInfo tmp = (AbstractPollingInfo)pollers.elementAt(i);
            if (tmp instanceof TablePollingInfo) tableInfos.addElement(tmp);
        }

         Vector suspectOids = new Vector(); // OIDs returned for probes past the last known row
        int adjustSession = 0;

        if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Process PDUs. numPending ="+numPending);
        // A response arriving after the pass is complete skips straight to the end-of-pass steps.
        if (numPending > 0)
        {
            pdu = rsp;

            if (pdu == null){
                 proPDUlog.error("Dequeue returned null. Returning");
                return;
            }

            if (pdu.errorStatus == SnmpPDU.NOERROR) { // no error

                   if (proPDUlog.isDebugEnabled()) proPDUlog.debug("rsp NOERROR processing");
                for (int i=0, length=pdu.varBindListSize(); i<length; i++) {
                    // An ordinary varbind is stored under the OID the agent returned.
                    if (!(lastRow[pdu.correlator][i])) {
                        varBind = pdu.varBindAt(i);
                        OID o = varBind.get_oid();
                        Object val = varBind.get_value();
                        responses.put(o, val);
                    } else {
                        // The request's OID is mapped back through ravbim to the probe OID ending
                        // in -1.
                        OID oid = getPDU[pdu.correlator].varBindAt(i).get_oid();
                        oid = (OID)ravbim.get(oid);
                        OID tOid = pdu.varBindAt(i).get_oid();
                        boolean match = true;
                        // All probe components but the trailing -1 must match, so a returned OID
                        // inside the probed prefix is a row beyond the last known one.
                        if (tOid.value.length >= oid.value.length-1) {
                            for (int j = oid.value.length-2; match && j >= 0; j--)
                                match = (tOid.value[j] == oid.value[j]) ? true : false;
                            if (match) suspectOids.addElement(tOid);
                        }
                    }
                } // okay, built the new responses list
                // Decremented only on a final response for this PDU.
                numPending--;
            }
            else if ((pdu.errorStatus == SnmpPDU.TIMEOUT) || (pdu.errorStatus == SnmpPDU.SESSIONWHACKED)) { // timeout or session whacked
                if (proPDUlog.isDebugEnabled()) proPDUlog.debug("rsp Error = Timeout or SessionWhacked");

                // A lost PDU marks every OID it asked for as Timeout, keyed by wanted OID.
                SnmpMetaPDU metaPdu = getPDU[pdu.correlator];
                Object val = SingleInstanceFactory.getInstance("ibm.nways.jdm.common.Timeout");

                for (int j = 0, length=metaPdu.varBindListSize(); j<length; j++) {
                    OID oid = metaPdu.varBindAt(j).get_oid();
                    OID origOid = (OID)ravbim.get(oid);
                    responses.put(origOid,val);
                } // end for j -> metaPdu.varBindListSize()
                numPending--;
                // A whacked session stops sampling unless the session has switched destination;
                // stopping makes this pass tear down.
                if ((pdu.errorStatus == SnmpPDU.SESSIONWHACKED)&&(session.switchedDestination == false)) {
                        proPDUlog.error("Session whacked stopping Sampling");
                    stopSampling(); // sets stopping while a poll is in progress
                }
            }
            else { // some other error
                if (proPDUlog.isDebugEnabled()) proPDUlog.debug("rsp other error");
                // Setting anyChanges makes the next pass rebuild the PDUs from the maps, undoing
                // the varbind removal.
                if (!stopping && pdu.errorIndex > 0) {
                         if (proPDUlog.isDebugEnabled()) proPDUlog.debug("An error occured try to resend");
                    // we need to resend this instance
                    anyChanges = true;
                    SnmpPDU metaPdu = getPDU[pdu.correlator];
                    // errorIndex is 1-based. The failing varbind's wanted OID is reported as
                    // NotSupported, and fix() drops that varbind before the PDU is sent again.
                    varBind = metaPdu.varBindAt(pdu.errorIndex-1);
                    OID oid = (OID)ravbim.get(varBind.get_oid());
                    responses.put(oid,SingleInstanceFactory.getInstance("ibm.nways.jdm.common.NotSupported"));
                    metaPdu.errorStatus = pdu.errorStatus;
                    metaPdu.errorIndex = pdu.errorIndex;
                    metaPdu.fix(); // remove the offending varbind
                    int correlator, length;

                    correlator = pdu.correlator;
                    // Flags shift left by one to follow the dropped varbind, e.g. errorIndex 3
                    // moves each flag from position j+1 to j for j = 2 to 18.
                    length = VARBINDS_PER_PDU-1;
                    for (int j = pdu.errorIndex-1;j<length;j++) {
                        lastRow[correlator][j] = lastRow[correlator][j+1];
                    } // end for j -> length

                    // numPending stays as is because the resent PDU will answer through
                    // handle_response.
                    session.send(metaPdu, this, null);
                }
                else {
                    numPending--;
                    // We're stopping, or errorIndex 0 names no varbind to drop: its OIDs come out NotSupported
                }
            }
        }

        // More responses are due; the pass finishes on the last one.
        if (numPending > 0) {
            if (log.isDebugEnabled()) log.debug("numPending >0 returning (and I don't know why");
            return;
        }

        if (adjustSession >= SYNCH_THRESHOLD) {
              synchronousSend = true;

              if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Changing polling mode for session to Synchronous - agent = "+session.primaryAddress);
        }

        // Cleared per completed pass, so a later whack stops sampling again.
        session.switchedDestination = false;

        // This time is passed to every filter and action as the sample time.
        long pduTime = System.currentTimeMillis(); //we pass this to the actions as the sample time
        if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Process table results");

        boolean doRescan;
        for (int i = 0, sz = tableInfos.size(); i < sz; i++) {
            doRescan = false;
            TablePollingInfo tInfo = (TablePollingInfo)tableInfos.elementAt(i);
            TablePoller tablePoller = (TablePoller)tInfo.poller;
            OID oid;
            int maxSz = Math.min(tInfo.walker.rows.size(), tablePoller.getMaxRows());
            for (int j = 0; j < maxSz; j++) {
                oid = (OID)tInfo.walker.rows.elementAt(j);
                // A polled row (rows past getMaxRows are not polled) whose getNext brought no value
                // means rows have changed, so the table is walked again.
                if (responses.get(oid) == null) doRescan = true;
            }
            // A change flagged by the poller forces a rescan once and is reset here.
            if (tablePoller.changed) {
                doRescan = true;
                tablePoller.changed = false;
            }
            else if (!doRescan) {
                // Suspects under the column OID plus index prefix mean new rows; each is consumed
                // by the first table that claims it.
                oid = tablePoller.oids[0].concatenate(tablePoller.index);
                for (int j = 0; !doRescan && j < suspectOids.size(); j++) {
                    OID suspect = (OID)suspectOids.elementAt(j);
                    if (suspect.startsWith(oid)) {
                        doRescan = true;
                        suspectOids.removeElementAt(j);
                    }
                }
            }
            if (doRescan) {
                // The walk itself runs after the pollers are notified.
                tInfo.walker.rescan = true;
            }
        }

        // A stop raised during the pass ends it here: pollers is cleared and no further pass is
        // scheduled.
        if (stopping) {
            if (viaTimerPop) {
            if (session.pollDrivers != null)
            session.pollDrivers.remove(new Integer(interval));
            }
            pollers.removeAllElements();
            return;
        }


        // OIDs with no response get this NotSupported value.
        Object val = SingleInstanceFactory.getInstance("ibm.nways.jdm.common.NotSupported");
        Vector missedOIDs = null;
        int sz = pollers.size();
        for (int i=0; i<sz; i++) {
            AbstractPollingInfo temp;
            temp = (AbstractPollingInfo)pollers.elementAt(i);
            if (temp instanceof PollingInfo) {
                PollingInfo pollInfo = (PollingInfo)temp;
                SnmpPoller poller = (SnmpPoller)pollInfo.poller;
                for (int j=0, length2=poller.oids.length; j < length2; j++) {
                    // Old values are rotated only on request, so actions see the prior pass's
                    // values only when keepOldValues is set.
                    if (poller.keepOldValues) { // Otherwise avoid these 'recopies
                        pollInfo.oldValues[j] = pollInfo.newValues[j];
                    }
                    // Timed-out and errored OIDs already carry Timeout or NotSupported in
                    // responses.
                    Object value = responses.get(poller.oids[j]);
                    if (value == null) {
                        value = val;
                        if (missedOIDs == null) missedOIDs = new Vector();
                        missedOIDs.addElement(poller.oids[j]);
                    }
                    pollInfo.newValues[j] = value;
                }
            }
            else if (temp instanceof TablePollingInfo) {
                TablePollingInfo tInfo = (TablePollingInfo)temp;
                TablePoller tablePoller = (TablePoller)tInfo.poller;
                int offs = tablePoller.oids[0].value.length;
                int rowCount = tInfo.walker.rows.size();
                // Every known row is filled; rows past getMaxRows were not polled and get
                // NotSupported.
                for (int j=0; j < rowCount; j++) {
                    Serializable[] tempNew = (Serializable[])tInfo.newValues.elementAt(j);
                    Serializable[] tempOld = (Serializable[])tInfo.oldValues.elementAt(j);
                    OID tempOID = (OID)tInfo.walker.rows.elementAt(j);
                    int index[] = new int[tempOID.value.length - offs];
                    for (int k = 0; k < index.length; k++) index[k] = tempOID.value[offs+k];
                    for (int k = 0, length2=tablePoller.oids.length; k < length2; k++) {
                        if (tablePoller.keepOldValues) // Otherwise avoid these 'recopies
                            tempOld[k] = tempNew[k];
                        tempOID = tablePoller.oids[k].concatenate(index);
                        tempNew[k] = (Serializable)responses.get(tempOID);
                        if (tempNew[k] == null) {
                            tempNew[k] = (Serializable)val;
                            if (missedOIDs == null) missedOIDs = new Vector();
                            missedOIDs.addElement(tempOID);
                        }
                    }
                }
            }
        } // for each poller

        long dataExtractedTimestamp = System.currentTimeMillis();
        int deviants = 0;
        long secondRoundTs = System.currentTimeMillis();
                // notify pollers
                if (stopping) {
                    if (proPDUlog.isDebugEnabled()) proPDUlog.debug("In Stopping block");
                     if (viaTimerPop) {
                      if (session.pollDrivers != null)
                      session.pollDrivers.remove(new Integer(interval));
                     }
                    pollers.removeAllElements();
                    if (viaTimerPop) {
                       synchronized (session) {
                         if (session.pollDrivers != null && session.pollDrivers.size() == 0)
                            session.pollDrivers = null; // mark as unused
                        }

                     }
                    if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Returning from Stopping block");
                    return;
                        }

                Vector pseudoPollers = new Vector();


                sz = pollers.size();
                for (int i=0; i<sz; i++) {
                   AbstractPollingInfo temp = (AbstractPollingInfo)pollers.elementAt(i);
                   // Pollers removed during this pass are not notified.
                   if(removeThese.contains(temp) == true) continue;

            if (temp instanceof PollingInfo) {
                PollingInfo pollInfo = (PollingInfo)temp;
                SnmpPoller poller = (SnmpPoller)pollInfo.poller;
                        // Exceptions are logged and do not stop the remaining pollers.
                        try {
                            if (poller.prefilter != null)
                               poller.prefilter.preHandle(pollInfo.cookie, pollInfo.newValues, pollInfo.oldValues,pduTime);
                            // Without a filter the action always runs; prefilter runs even when
                            // the filter rejects.
                            boolean doit = true;
                            if (poller.filter != null) {
                               doit = poller.filter.evaluate(pollInfo.cookie, pollInfo.newValues, pollInfo.oldValues,pduTime);
                            }
                            if (doit && poller.action != null) {
                               poller.action.handle(pollInfo.cookie, pollInfo.newValues, pollInfo.oldValues,pduTime);
                            }
                        }
                        catch (Exception e) {
                          proPDUlog.error("Recovered from the following exception:"+e,e);

                        }
                            }
            else if (temp instanceof TablePollingInfo) {
                TablePollingInfo tInfo = (TablePollingInfo)temp;
                TablePoller poller = (TablePoller)tInfo.poller;
                        try {
                            if (poller.prefilter != null)
                               poller.prefilter.preHandle(tInfo.cookie, tInfo.rowCookie, tInfo.newValues, tInfo.oldValues,pduTime);
                            boolean doit = true;
                            if (poller.filter != null) {
                               doit = poller.filter.evaluate(tInfo.cookie, tInfo.rowCookie, tInfo.newValues, tInfo.oldValues,pduTime);
                            }
                            if (doit && poller.action != null) {
                               poller.action.handle(tInfo.cookie, tInfo.rowCookie, tInfo.newValues, tInfo.oldValues, pduTime);
                            }
                        }
                        catch (Exception e) {
                           proPDUlog.error("Recovered from the following exception:"+e,e);
                        }
                //let the table run again
                    if(log.isDebugEnabled()) log.debug("Passed data to poller notifying (before synch)walker "+tInfo.walker);
                        // The walker is released only after its poller has seen the values.
                        synchronized (tInfo.walker ){
                        tInfo.walker.polling = false;
                        tInfo.walker.notify();
                        if(proPDUlog.isDebugEnabled()) proPDUlog.debug("walker notified (in synch)");
                        }
                        } else {//SwadeohPoller or some other
                // Pseudo pollers get no values, only an interval-completed notice.
                pseudoPollers.addElement(temp);
            } // end else pseudo pollers
         } // end for sz copy iteration

        long pseudoPollersDone = System.currentTimeMillis();
        Vector swadeohPollers = new Vector();

                sz = pseudoPollers.size();
                for (int i=0; i < sz; i++) { // make sure SWADEOHs are last
                    AbstractPollingInfo temp = (AbstractPollingInfo)pseudoPollers.elementAt(i);
                    PseudoPoller pseudoPoller = (PseudoPoller)temp.poller;
                    if (pseudoPoller instanceof SwadeohPoller)
                        swadeohPollers.addElement(temp);
                    else
                        pseudoPoller.action.intervalCompleted(temp.cookie,pduTime);
                }

        long swadeohPollersDone = System.currentTimeMillis();

            sz = swadeohPollers.size();
            for (int i=0; i<sz; i++) {
                AbstractPollingInfo temp = (AbstractPollingInfo)swadeohPollers.elementAt(i);
                SwadeohPoller swadeohPoller = (SwadeohPoller)temp.poller;
            // Timings from this pass are copied in just before the notice.
            swadeohPoller.scheduledStartTime = scheduledStartTimestamp;
            swadeohPoller.actualStartTime = startTimestamp;
                swadeohPoller.pdusBuiltTime = pdusBuiltTimestamp;
                swadeohPoller.pdusReceivedTime = pduTime;
                swadeohPoller.dataExtractedTime = dataExtractedTimestamp;
                swadeohPoller.secondRoundTime = secondRoundTs;
                swadeohPoller.pollersDoneTime = pseudoPollersDone;
                swadeohPoller.pseudosDoneTime = swadeohPollersDone;
                swadeohPoller.numOIDs = numOIDs;
                swadeohPoller.numPDUs = numPDUs;
                swadeohPoller.numDeviants = deviants;
                // Its notice time is when the other pseudo pollers finished.
                swadeohPoller.action.intervalCompleted(temp.cookie,swadeohPollersDone);
            }

           /* walk again the tables that need a rescan */
            if (proPDUlog.isDebugEnabled()) proPDUlog.debug("About to walk changed tables");
            int sz2 = tables.size();
            for (int i = 0; i < sz2; i++) {
                TableWalker tmp = (TableWalker)tables.elementAt(i);
                if (tmp.rescan) {
                    tmp.rescan = false;
                    // Walks run after all notices, so the next pass builds PDUs from the new rows.
                    tmp.walkTheTable();
                }
            }
            // the pass is over: changes apply at once again, and the next pass is scheduled
            inProgress = false;
            // scheduleNextPass realigns the timer to the interval grid.
            if (viaTimerPop) scheduleNextPass();
            if (proPDUlog.isDebugEnabled()) proPDUlog.debug("Exit processPDUs");
    }

  }
