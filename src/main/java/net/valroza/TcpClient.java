/*
 * Runs a small state machine whose value lives in `state.value`, and every method locks on `state`
 * while it reads or changes that value. From state 1, `open` starts an outgoing connection that
 * ends in 3, or back in 1 on failure. From state 4, it starts a listening server that goes to 6,
 * and to 7 when a client is accepted. `setState` starts or stops the owner's reader and update
 * timer, then refreshes the UI. Methods cast `this` to `SessionHolder`, so instances are expected
 * to be that subclass.
 */
package net.valroza;

import ads.StateHolder;

import app.connection.Connection;
import app.connection.SessionHolder;
import app.tcp.MainTask;

import util.RepeatingTask;

import java.io.InputStream;

import ui.AppUi;

public abstract class TcpClient {
    public final StateHolder state = new StateHolder();
    public TcpServer server;
    public SocketConnection connection;
    public String host;
    public int port;

    public final void open() {
        synchronized (this.state) {
            switch (this.state.value) {
                case 1: {
                    // State 2 lasts until the worker sets 3 or 1. The worker locks `state` too, so
                    // it waits until `open` releases the lock.
                    this.setState(2);
                    this.connection = new SocketConnection();
                    new WorkerThread(0, this).start();
                    break;
                }
                case 4: {
                    this.setState(5);
                    this.server = new TcpServer((SessionHolder) this);
                    // On a bind failure, the error text goes to the owner's label and the state
                    // returns to 4 so `open` can be retried.
                    if (!this.server.listen(this.port)) {
                        ((SessionHolder) this).owner.pendingLabel = this.server.error;
                        this.server = null;
                        this.setState(4);
                        break;
                    }
                    this.setState(6);
                }
            }
        }
    }

    public final void stopConnection() {
        synchronized (this.state) {
            switch (this.state.value) {
                // Closes the outgoing connection and returns to 1. In states 6 and 7, the whole
                // server is torn down and the state returns to 4.
                case 3: {
                    if (this.connection != null) {
                        this.connection.close();
                        this.connection = null;
                    }
                    this.setState(1);
                    break;
                }
                case 7: 
                case 6: {
                    if (this.server != null) {
                        this.server.disconnect();
                        this.server = null;
                    }
                    this.setState(4);
                }
            }
        }
    }

    /**
     * Returns the stream for the current connection: the client socket in 3 or the accepted client
     * in 7. In any other state it returns null.
     */
    public final InputStream getInputStream() {
        synchronized (this.state) {
            switch (this.state.value) {
                case 3: {
                    return this.connection.input;
                }
                case 7: {
                    return this.server.clientInput;
                }
            }
            return null;
        }
    }

    public final void disconnect() {
        synchronized (this.state) {
            switch (this.state.value) {
                case 3: {
                    if (this.connection != null) {
                        this.connection.close();
                        this.connection = null;
                    }
                    this.setState(1);
                    break;
                }
                case 7: {
                    // In state 7, only the accepted client is released, so the server keeps
                    // listening in 6. Contrast `stopConnection`, which closes the server.
                    this.server.open();
                    this.setState(6);
                }
            }
        }
    }

    public final void cancel() {
        synchronized (this.state) {
            switch (this.state.value) {
                // From 0 or 4, moves to 1, the state from which `open` starts an outgoing
                // connection.
                case 0: 
                case 4: {
                    this.setState(1);
                }
            }
        }
    }

    /**
     * Does not lock by itself. Callers in these files call it while holding the `state` lock.
     */
    public final void setState(int newState) {
        this.state.value = newState;
        Connection owner = ((SessionHolder) this).owner;
        switch (newState) {
            case 3: 
            case 7: {
                // Entering a connected state (3 or 7) starts periodic updates and a reader on the
                // session's input stream.
                owner.scheduleUpdates();
                owner.startReader(owner.session.getInputStream());
                break;
            }
            case 1: 
            case 4: {
                // Entering an idle state (1 or 4) removes the timer's pending callback under the
                // timer's lock and interrupts any reader.
                RepeatingTask timer = owner.timer;
                if (timer != null) {
                    synchronized (timer) {
                        timer.handler.removeCallbacks(timer.task);
                    }
                }
                owner.timer = null;
                if (owner.reader != null) {
                    owner.reader.interrupt();
                }
            }
        }
        // Every state change, including intermediate ones, posts a refresh to the UI thread.
        AppUi.getActivity().runOnUiThread(new MainTask(owner.mainHolder.main, 2));
    }
}
