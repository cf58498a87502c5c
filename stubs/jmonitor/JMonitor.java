package jmonitor;

/*
 * Stand-in for the monitoring library's monitor: a running JAMon monitor that stop() ends.
 */

import com.jamonapi.Monitor;

public class JMonitor {

    private final Monitor monitor;

    JMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public void stop() {
        monitor.stop();
    }
}
