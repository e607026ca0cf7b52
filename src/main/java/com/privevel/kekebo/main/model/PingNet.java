package com.privevel.kekebo.main.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system ping command for an entity and fills in the resolved IP and the average time.
 */
public class PingNet {

    /**
     * Blocks until ping finishes, so call it off the main thread. The output lines are appended
     * to the entity's buffer; result is true when the command succeeded and an average was read.
     */
    public static PingNetEntity ping(PingNetEntity entity) {
        String command = "ping -c " + entity.getPingCount() + " -w " + entity.getPingWtime() + " " + entity.getHost();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append("\n");
                // "PING host (1.2.3.4) 56(84) bytes of data."
                if (line.startsWith("PING") && line.contains("(") && line.contains(")")) {
                    entity.setIp(line.substring(line.indexOf('(') + 1, line.indexOf(')')));
                }
                // "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms"
                if (line.contains("min/avg/max")) {
                    String[] times = line.substring(line.indexOf('=') + 1).trim().split("/");
                    entity.setPingTime(times[1] + "ms");
                }
            }
            entity.setResult(process.waitFor() == 0 && entity.getPingTime() != null);
        } catch (Exception e) {
            entity.getResultBuffer().append(e.getMessage()).append("\n");
            entity.setResult(false);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return entity;
    }
}
