/*
 * Stand-in for the Gprinter SDK's com.gprinter.utils.SerialPortFinder (vendor jar, not served by
 * any registry). Lists the serial device nodes of the drivers in /proc/tty/drivers.
 */
package com.gprinter.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {
    private final List<String> names = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    public SerialPortFinder() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // driver name, device root, major, minor range, type
                String[] cols = line.trim().split("\\s+");
                if (cols.length < 5 || !cols[cols.length - 1].equals("serial")) {
                    continue;
                }
                File root = new File(cols[1]);
                File[] files = root.getParentFile() == null ? null : root.getParentFile().listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    if (f.getName().startsWith(root.getName()) && !paths.contains(f.getAbsolutePath())) {
                        names.add(f.getName() + " (" + cols[0] + ")");
                        paths.add(f.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            // no /proc/tty/drivers: no serial ports to offer
        }
    }

    public String[] getAllDevices() {
        return names.toArray(new String[0]);
    }

    public String[] getAllDevicesPath() {
        return paths.toArray(new String[0]);
    }
}
