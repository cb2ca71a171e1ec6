/*
 * Sends text to a serial display on one port opened, output only, by the constructor. unit, total,
 * pay and change each start a new thread that frames the message with a mode code. clear starts a
 * thread that sends a single byte. Send failures return false inside the thread and are otherwise
 * ignored, so after a failed open or close() calls do nothing visible.
 */
package com.evvitor.serialport;

import com.privito.serialportlib.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GuestShow {
    private SerialPort serialPort = null;
    private InputStream mInputStream;
    protected OutputStream mOutputStream;
    private byte[] cmdType = new byte[]{(byte)27, (byte)115, (byte)0};
    private byte[] cmdContent = new byte[]{(byte)27, (byte)81, (byte)65};
    private byte[] cmdEnd = new byte[]{(byte)13};
    private byte[] cmdClear = new byte[]{(byte)12};
    String portName = "";
    private int baudrate = 2400;

    /**
     * If opening fails, close() releases any partly opened port and mOutputStream stays null, so
     * later sends fail quietly.
     */
    public GuestShow(String portName, int baudrate) {
        this.portName = portName;
        this.baudrate = baudrate;

        try {
            File file = new File(portName);
            this.serialPort = new SerialPort(file, baudrate, 0);
            this.mOutputStream = this.serialPort.getOutputStream();
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "");
            this.close();
        }

    }

    public void unit(String unit) {
        this.open_con(49, unit);
    }

    public void total(String total) {
        this.open_con(50, total);
    }

    public void pay(String pay) {
        this.open_con(51, pay);
    }

    public void clear(String num) {
        this.open_con_clear(0, num);
    }

    public void change(String num) {
        this.open_con(52, num);
    }

    private void open_con(final int mode, final String message) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                GuestShow.this.open_con(GuestShow.this.portName, GuestShow.this.baudrate, mode, message);
            }
        })).start();
    }

    private void open_con_clear(final int mode, final String message) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                GuestShow.this.open_con_clear(GuestShow.this.portName, GuestShow.this.baudrate, mode, message);
            }
        })).start();
    }

    /**
     * Synchronized because cmdType is shared: two sending threads could otherwise overwrite byte 2
     * with their own mode between setting it and copying it. Example: "9.99" (4 bytes) gives an
     * 11-byte frame, with the header in 0–5, the text in 6–9 and the end byte in 10.
     */
    private synchronized boolean open_con(String portName, int baudrate, int mode, String message) {
        try {
            // Uses the platform default charset.
            byte[] messageBytes = message.getBytes();
            int count = messageBytes.length;
            // 3-byte command type, 3-byte content header, message, 1-byte end
            byte[] sendBytes = new byte[count + 7];
            this.cmdType[2] = (byte)mode;
            System.arraycopy(this.cmdType, 0, sendBytes, 0, 3);
            System.arraycopy(this.cmdContent, 0, sendBytes, 3, 3);
            System.arraycopy(messageBytes, 0, sendBytes, 6, count);
            System.arraycopy(this.cmdEnd, 0, sendBytes, count + 6, 1);
            this.mOutputStream.write(sendBytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends only the byte decoded from "0C". The mode and message passed in do not change what is
     * written.
     */
    private boolean open_con_clear(String portName, int baudrate, int mode, String message) {
        try {
            byte[] clearBytes = SerialDataUtils.HexToByteArr("0C");
            this.mOutputStream.write(clearBytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The port is closed and cleared in finally, so it is released even when closing the stream
     * throws.
     */
    public void close() {
        if(this.serialPort != null) {
            try {
                this.mOutputStream.close();
                this.mOutputStream = null;
            } catch (IOException e) {
            } finally {
                this.serialPort.close();
                this.serialPort = null;
            }

        }

    }
}
