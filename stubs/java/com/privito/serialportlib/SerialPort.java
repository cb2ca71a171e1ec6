/*
 * Stand-in for the serial port library com.privito.serialportlib.SerialPort (a local JNI module
 * that is not in the tree). Opens the device file for reading and writing; a run can point it at a
 * plain file or a pseudo-terminal. The baud rate and flags are for the line settings, which a
 * file or pty does not have.
 */
package com.privito.serialportlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device);
        }
        mFileOutputStream = new FileOutputStream(device, true);
        mFileInputStream = new FileInputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
