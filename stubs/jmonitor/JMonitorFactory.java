package jmonitor;

/*
 * Stand-in for the monitoring library's factory: it hands the timing on to JAMon.
 */

import com.jamonapi.MonitorFactory;

public class JMonitorFactory {

    public static JMonitor start(String label) {
        return new JMonitor(MonitorFactory.start(label));
    }
}
