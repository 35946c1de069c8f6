/*
 * Appends one entry to the current event log file. Holding the manager's lock, it reads the stored
 * EventLogReqBean or starts an empty one, adds an ExtendBean with number 1, and writes the whole
 * log back.
 */
package net.telrevan.event.operators;

import net.telrevan.event.enties.EventLogReqBean;
import net.telrevan.event.enties.ExtendBean;

class SaveEventRunnable implements Runnable{

    /**
     * Must be set before run, because the lock is taken outside the try block.
     */
    EventManager manager;

    String eventName;
    String value;

    @Override
    public void run() {
        synchronized (manager.lock) {
            try {
                Thread t = Thread.currentThread();
                EventLogReqBean ld = manager.readLog(null);
                if (ld == null)
                    ld = new EventLogReqBean();
                ld.extend.add(new ExtendBean(eventName, value, 1));
                manager.writeLog(ld);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
