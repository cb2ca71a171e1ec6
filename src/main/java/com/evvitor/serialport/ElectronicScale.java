/*
 * Opens a serial port and polls it on a background thread, turning each chunk of text into a
 * weight string for a listener. open_con resets the stop flag, opens the port, stores the listener
 * and starts ReadThread. The thread sleeps mSleep ms, reads into a shared 127-byte buffer and
 * hands the bytes to onDataReceived. A listener that returns true stops reading through top(),
 * which can also be called from outside.
 */
package com.evvitor.serialport;

import android.text.TextUtils;

import com.privito.serialportlib.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElectronicScale {
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private ReadThread readThread;
    private SerialPort serialPort = null;
    private ElectronicScale.OnDataReceivedListener mListener;
    /**
     * One buffer is reused for every read. Its contents are only valid up to the count that read
     * returns.
     */
    private byte[] mBuffer = new byte[127];
    private boolean isTop;
    private Pattern p1 = Pattern.compile("\\d+\\.\\d+");
    private Pattern p2 = Pattern.compile("\\d+");
    /**
     * Delay in milliseconds before each read; the no-argument constructor keeps 250.
     */
    private long mSleep = 250L;

    public ElectronicScale() {
    }

    public ElectronicScale(long sleep) {
        this.mSleep = sleep;
    }

    /**
     * isTop must be cleared before the thread starts, or a thread started after an earlier top()
     * would exit at once. Returns false if the port cannot be opened.
     */
    public boolean open_con(String portName, int baudrate, ElectronicScale.OnDataReceivedListener l) {
        try {
            this.isTop = false;
            File file = new File(portName);
            this.serialPort = new SerialPort(file, baudrate, 0);
            this.mOutputStream = this.serialPort.getOutputStream();
            this.mInputStream = this.serialPort.getInputStream();
            this.mListener = l;
            this.readThread = new ReadThread();
            this.readThread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void zero() {
        try {
            this.mOutputStream.write(new byte[]{});
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "");
        }

    }

    public void shelling() {
        try {
            this.mOutputStream.write(new byte[]{});
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "");
        }

    }

    /**
     * Setting isTop and interrupting the thread breaks it out of its sleep. The swallowed
     * exception then lets the loop see the flag and end. The streams are closed before the port
     * itself.
     */
    public void top() {
        if(this.readThread != null) {
            this.isTop = true;
            this.readThread.interrupt();
            this.readThread = null;
        }

        if(this.serialPort != null) {
            try {
                this.mInputStream.close();
                this.mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.serialPort.close();
            this.serialPort = null;
        }

    }

    private void onDataReceived(byte[] buffer, int size) {
        String datas = new String(buffer, 0, size);
        Matcher m = this.p1.matcher(datas);

        // keep the last match
        String data;
        // The loop keeps the last decimal match. For example, "1.20 kg 1.35 kg" gives "1.35".
        for(data = null; m.find(); data = m.group()) {
        }

        // With no decimal in the chunk, the last run of digits is used and divided by 1000. For
        // example, "ST 1250" gives "1250", which becomes 1.25 and then "1.25".
        if(TextUtils.isEmpty(data)) {
            m = this.p2.matcher(datas);

            while(m.find()) {
                data = m.group();
            }

            // the fallback reading is scaled down by 1000
            float v = Float.parseFloat(data) / 1000.0F;
            data = String.valueOf(v);
        }

        // The listener's return value decides whether to keep reading. true stops the port from
        // this read thread.
        if(!TextUtils.isEmpty(data) && this.mListener.onDataReceived(data)) {
            this.top();
        }

    }

    public interface OnDataReceivedListener {
        boolean onDataReceived(String data);
    }

    private class ReadThread extends Thread {
        private ReadThread() {
        }

        @Override
        public void run() {
            super.run();

            // Every exception in the loop is ignored, so read errors and interrupts lead only to
            // another pass or to exit once isTop is set.
            while(!ElectronicScale.this.isTop) {
                try {
                    Thread.sleep(ElectronicScale.this.mSleep);
                    if(ElectronicScale.this.mInputStream == null) {
                        return;
                    }

                    int read = ElectronicScale.this.mInputStream.read(ElectronicScale.this.mBuffer);
                    if(read > 0) {
                        ElectronicScale.this.onDataReceived(ElectronicScale.this.mBuffer, read);
                    }
                } catch (Exception e) {
                }
            }

        }
    }
}
