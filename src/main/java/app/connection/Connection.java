/*
 * Shared hub for one session. The constructor wires a CommandSender to the same SessionHolder and
 * history through a ConnectionSink. connect opens the session from the session options, and
 * startReader hands an input stream to a ReaderThread that fills rxBuffer. The Rx and Tx byte
 * counters feed the stats text that addTxBytes and resetCounters write to statsView, and
 * scheduleUpdates posts a StatsUpdater task.
 */
package app.connection;

import android.widget.TextView;

import app.tcp.MainHolder;

import com.callelin.tcpclient.Settings;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

import stream.QueueView;
import stream.RxPipe;

import tasks.StatsUpdater;

import tools.ByteCounter;
import util.ListFormatter;
import util.SettingsStore;

import util.CommandHistory;
import util.RepeatingTask;

public final class Connection {
    public static Connection instance;

    public final Settings settings = (Settings) SettingsStore.get();

    // RX - receive
    public final RxPipe rxBuffer = new RxPipe();

    public MainHolder mainHolder;

    public ReaderThread reader;

    // TX - transmit
    public final SessionHolder session = new SessionHolder(this);

    public final CommandHistory history = new CommandHistory();

    public final CommandSender sender;

    public final ByteCounter rxCounter, txCounter;

    public TextView statsView;

    public RepeatingTask timer;
    public String pendingLabel;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Connection getInstance() {
        if (null == instance) instance = new Connection();
        return instance;
    }


    public Connection() {
        ConnectionSink sink = new ConnectionSink(this);

        sender = new CommandSender(session, history, sink);

        queue = new QueueView();
        rxCounter = new ByteCounter();
        txCounter = new ByteCounter();
    }

    /**
     * Lists the non-loopback IPv4 addresses of every interface. A null interface list or a
     * SocketException gives an empty array rather than null.
     */
    public static String[] getLocalIpAddresses() {
        Vector<String> addrs;
        NetworkInterface networkInterface;
        Enumeration<NetworkInterface> networkInterfaces;
        Enumeration<InetAddress> enumIpAddr;
        InetAddress inetAddress;

        addrs = new Vector<>();
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null)
                return new String[0];
            while (networkInterfaces.hasMoreElements()) {
                networkInterface = networkInterfaces.nextElement();
                enumIpAddr = networkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isLoopbackAddress())
                        continue;
                    if (inetAddress instanceof Inet4Address)
                        addrs.add(inetAddress.getHostAddress());
                }
            }
        } catch (SocketException ex) {
            return new String[0];
        }
        return addrs.toArray(new String[0]);
    }

    /**
     * statsView must be set whenever counters are shown, because it is updated on every call.
     */
    public void addTxBytes(int length) {
        txCounter.add(length);
        if (settings.terminal.showCounters) // if stats enabled
            statsView.setText(statsText());
    }

    /**
     * Needs queue.textView and statsView to be set. rxCounter is cleared under its own lock, the same
     * lock statsText reads it under.
     */
    public void resetCounters() {

        queue.textView.setText("");

        // reset counters
        synchronized (rxCounter) {
            rxCounter.count = 0;
        }
        // txCounter is cleared through reset, outside the rxCounter lock.
        txCounter.reset();

        statsView.setText(statsText());
    }

    public void connect() {
        int state;

        // do nothing in these states
        state = session.state.value;
        // States 2, 3, 5, 6 and 7 return at once; 0, 1, 4 and any other value go on to open the
        // session.
        switch (state) {
            case 2:
                return;
            case 3:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
        }

        // pendingLabel is cleared on every attempt that passes the state check.
        pendingLabel = null;

        // In the client role the session is cancelled first. Otherwise state 0 or 1
        // moves to 4 under the state lock before opening.
        if (settings.sessionOptions.clientMode) {
            session.cancel();
        } else {
            synchronized (session.state) {
                if (0 == session.state.value
                        || 1 == session.state.value)
                    session.setState(4);
            }
        }

        // Host and port come from the session options.
        session.host = settings.sessionOptions.host;
        session.port = settings.sessionOptions.port;

        session.open();
    }

    public String statsText() {
        long rx, tx;
        // rxCounter is read under its own lock, matching resetCounters, while txCounter is read
        // through get.
        synchronized (rxCounter) {
            rx = rxCounter.count;
        }
        tx = txCounter.get();
        return "Rx: " + ListFormatter.formatCount(rx)
                + ", Tx: " + ListFormatter.formatCount(tx);
    }

    public void scheduleUpdates() {
        timer = new RepeatingTask(
                new StatsUpdater(this));
        synchronized (timer) {
            // The first run is posted one interval from now, under the timer's lock.
            timer.handler.postDelayed(timer.task, timer.intervalMs);
        }
    }

    public void startReader(InputStream inputStream) {
        // wait for a write into the buffer that is in progress
        synchronized (rxBuffer) {
        }
        // The new reader replaces the reference, and readLoop sets it back to null when its loop
        // ends.
        this.reader = new ReaderThread(this, inputStream);
        this.reader.start();
    }

    /**
     * Declared last but assigned in the constructor, so it is set by the time getInstance returns.
     */
    public final QueueView queue;

}
