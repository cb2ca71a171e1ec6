package cn.calsato;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A printer for the tests: it keeps the bytes it receives and answers the 3-byte status query of
 * its command set. As a network printer it listens on a loopback address and takes one connection
 * after another; a Bluetooth test feeds it the stream of its socket.
 */
public final class TestPrinter {
    /** The status queries of the ESC/POS and the TSC command sets. */
    public static final byte[] ESC = {0x10, 0x04, 0x01};
    public static final byte[] TSC = {0x1b, 0x21, 0x3f};

    private final byte[] query;
    /**
     * OutputStream.write(int) sends only the low 8 bits of this value.
     */
    private final int answer;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private ServerSocket socket;
    /**
     * volatile because the listener thread writes these fields and the test thread reads them.
     * Only the listener increments the count.
     */
    private volatile int connections;
    private volatile Socket current;

    /** Answers query with the byte answer. */
    public TestPrinter(byte[] query, int answer) {
        this.query = query;
        this.answer = answer;
    }

    /** An ESC/POS network printer at a free port of 127.0.0.1, its status all well (0x12). */
    public TestPrinter() throws IOException {
        this(ESC, 0x12);
        listen("127.0.0.1", 0);
    }

    /** Listens on ip:port (0, a free one), taking one connection after another until closed. */
    public TestPrinter listen(String ip, int port) throws IOException {
        // A backlog of 0 means the default queue length.
        socket = new ServerSocket(port, 0, InetAddress.getByName(ip));
        Thread listener = new Thread(() -> {
            // After close(), accept throws and the exception is caught. isClosed() is then true,
            // which ends the loop.
            while (!socket.isClosed()) {
                // Connections are served one at a time; a second one waits in the queue until the
                // first stream ends.
                try (Socket s = socket.accept()) {
                    current = s;
                    connections++;
                    serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException closed) {
                    // the app closed the connection or the test closed the printer
                }
            }
        });
        // A daemon thread, so a listener blocked in accept does not keep the JVM alive.
        listener.setDaemon(true);
        listener.start();
        return this;
    }

    /** Keeps what comes in and answers each status query, until the stream ends. */
    public void serve(InputStream in, OutputStream out) throws IOException {
        // This is a window over the last three bytes, so a query is found even when it arrives
        // inside other data. It starts as zeros, so nothing matches until three bytes have
        // arrived.
        byte[] last = new byte[3];
        for (int b; (b = in.read()) >= 0; ) {
            // Locked because text() reads the buffer from the test thread.
            synchronized (received) {
                received.write(b);
            }
            last[0] = last[1];
            last[1] = last[2];
            last[2] = (byte) b;
            if (Arrays.equals(last, query)) {
                // This answers every time the three bytes recur, on the connection the query came
                // in on.
                out.write(answer);
                out.flush();
            }
        }
    }

    /** Points the receipt printer settings at this printer. */
    public TestPrinter receipt() {
        // The port is stored as a string in the settings.
        App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("wifi");
        App.getInstance().getPrinter_rcp().getPrinter().setIp(ip());
        App.getInstance().getPrinter_rcp().getPrinter().setPort(String.valueOf(port()));
        return this;
    }

    /** Points the kitchen printer settings at this printer and turns kitchen tickets on. */
    public TestPrinter kitchen() {
        App.getInstance().getPrinter_kitchenBean().setPrint_enabled(true);
        App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("wifi");
        App.getInstance().getPrinter_kitchenBean().getPrinter().setIp(ip());
        App.getInstance().getPrinter_kitchenBean().getPrinter().setPort(String.valueOf(port()));
        return this;
    }

    public String ip() {
        return socket.getInetAddress().getHostAddress();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** What the printer received so far, as GB18030 text. */
    public String text() {
        synchronized (received) {
            // The whole buffer is decoded on every call. A character cut at the end shows as a
            // replacement until its remaining bytes arrive.
            return new String(received.toByteArray(), Charset.forName("GB18030"));
        }
    }

    /** Waits until the printed text holds all the given parts. */
    public String await(String... parts) throws Exception {
        AppRun.until("a print with " + String.join(", ", parts) + " (printed so far: " + text().length() + " characters)", () -> {
            for (String part : parts) {
                if (!text().contains(part)) {
                    return false;
                }
            }
            return true;
        });
        return text();
    }

    public int connections() {
        return connections;
    }

    /** The printer is switched off for a moment: the open connection breaks. */
    public void drop() throws IOException {
        // current is set only when a connection is accepted, so it is null before the first one.
        current.close();
    }

    public void close() throws IOException {
        // This ends the listener. A connection that is open stays open until its stream ends.
        socket.close();
    }
}
