/*
 * Runs one background job chosen by `mode`, casting `target` to match. Mode 0 connects a
 * `TcpClient`, 1 runs a `TcpServer` accept loop, 2 runs a transfer task, 3 runs a command list,
 * and any other value sends encoded text. The network modes report back through the owner's
 * `setState`. The task modes hand their data and a set of callbacks to the task's sender.
 */
package net.valroza;

import actions.CommandCallback;
import actions.CommandChoiceCallback;
import actions.CommandTask;
import actions.SendCallback;
import actions.SendTask;
import actions.TransferCallback;
import actions.TransferTask;

import ads.DataCodec;

import app.connection.ConnectionSink;
import app.connection.SessionHolder;

import java.net.SocketTimeoutException;

public final class WorkerThread extends Thread {
    public final Object target;
    public final int mode;

    public WorkerThread(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                TcpClient client = (TcpClient) this.target;
                // The state lock is held for the whole connect, so other state calls on this
                // client block for up to the 5-second connect timeout.
                synchronized (client.state) {
                    if (client.connection.connect(client.host, client.port)) {
                        client.setState(3);
                        return;
                    }
                    ((SessionHolder) client).owner.pendingLabel = client.connection.error;
                    // On failure, the connection is cleared and its error text goes to the owner's
                    // label before the state returns to 1.
                    client.connection = null;
                    client.setState(1);
                    return;
                }
            }
            case 1: {
                TcpServer server = (TcpServer) this.target;
                // Accepts one client at a time and waits until it is released before accepting the next.
                do {
                    try {
                        server.client = server.serverSocket.accept();
                        server.idle = false;
                        server.clientInput = server.client.getInputStream();
                        server.clientOutput = server.client.getOutputStream();
                        server.remoteAddress = server.client.getRemoteSocketAddress().toString();
                        // The accepted client's address becomes the owner's `host`.
                        server.owner.host = server.owner.server.remoteAddress;
                        synchronized (server.owner.state) {
                            server.owner.setState(7);
                        }
                        // Waits until the client is released. An interrupt during the sleep throws
                        // `InterruptedException`, which ends the thread.
                        while (!server.idle) {
                            Thread.sleep(100L);
                        }
                    } catch (Exception e) {
                        if (e instanceof InterruptedException) return;
                        // An accept timeout skips straight to the interrupt check. Any other error
                        // is stored and the loop keeps accepting.
                        if (e instanceof SocketTimeoutException) continue;
                        server.error = e.toString();
                    }
                } while (!isInterrupted());
                return;
            }
            case 2: {
                TransferTask task = (TransferTask) this.target;
                task.sender.sendData(task.data, new TransferCallback(this, 0), new TransferCallback(this, 1), new ConnectionSink(this), new TransferCallback(this, 2), new TransferCallback(this, 3), new TransferCallback(this, 4), task.blockSize, task.keepOrder);
                return;
            }
            case 3: {
                CommandTask task = (CommandTask) this.target;
                // Builds two parallel arrays: each command's name and its first argument, or null
                // when it has none. Example: commands ("a", []) and ("b", ["x", "y"]) give names
                // ["a", "b"] and firstArguments [null, "x"].
                int count = task.commandList.commands.size();
                String[] names = new String[count];
                String[] firstArguments = new String[count];
                for (int i = 0; i < count; ++i) {
                    names[i] = task.commandList.commands.elementAt(i).command;
                    firstArguments[i] = null;
                    if (task.commandList.commands.elementAt(i).arguments.size() <= 0) continue;
                    firstArguments[i] = task.commandList.commands.elementAt(i).arguments.elementAt(0);
                }
                task.sender.runCommands(names, firstArguments, new CommandCallback(this, 0), task.log, new CommandCallback(this, 1), new CommandChoiceCallback(this, 0), new CommandChoiceCallback(this, 1), task.blockSize, task.dataMode, task.keepOrder);
                return;
            }
            default: {
                SendTask task = (SendTask) this.target;
                // Encodes the data text followed by the ending text, as hex when the mode is
                // "data_mode_hex". The encoded length is passed where the transfer mode passes
                // `task.blockSize`.
                byte[] data = DataCodec.encode(task.dataField.getText().toString(), task.endingField.getText().toString(), "data_mode_hex".equals(task.dataMode));
                task.sender.sendData(data, new SendCallback(this, 0), new SendCallback(this, 1), task.log, null, new SendCallback(this, 2), null, data.length, task.keepOrder);
                return;
            }
        }
    }
}
