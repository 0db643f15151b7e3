/*
 * Sends bytes over the active session and runs button command lists. runCommands walks parallel op
 * and argument arrays. Send ops encode the argument and go through sendInChunks, which picks an
 * output stream by session state and writes it in chunks, echoing each chunk to a listener. Insert
 * ops pass text to a sink, recall ops move the shared history index, and delay ops pause the
 * calling thread. sendData and runCommands are both synchronized on the sender, so their calls do
 * not interleave.
 */
package app.connection;

import ads.DataCodec;

import java.io.OutputStream;

import net.valroza.TcpClient;

import terminal.Action;
import terminal.Callback;
import terminal.DataListener;
import terminal.TextSink;

import util.ListFormatter;

import util.CommandHistory;

public final class CommandSender {
    public final TcpClient session;
    public final CommandHistory history;
    public final ConnectionSink sink;

    /**
     * The session and history are the objects Connection holds, so state changes and the recall
     * index are shared with it.
     */
    public CommandSender(SessionHolder session, CommandHistory history,
            ConnectionSink sink) {
        this.session = session;
        this.history = history;
        this.sink = sink;
    }

    public synchronized void sendData(byte[] data, Runnable onDisconnected,
            Runnable beforeStart, DataListener out, Callback terminated, Runnable onError,
            Callback succeeded, int chunkSize, boolean keepOrder) {
        sendInChunks(data, onDisconnected, beforeStart, out, terminated, onError, succeeded, chunkSize, keepOrder);
    }

    public void sendInChunks(byte[] data, Runnable onDisconnected,
            Runnable beforeStart, DataListener out,
            Callback terminated, Runnable onError, Callback succeeded,
            int chunkSize, boolean keepOrder) {
        OutputStream os;
        byte[] buf;
        int bytesRemaining, offset;

        // A closed sink means a state other than 3 or 7; onDisconnected runs and beforeStart does
        // not.
        if (!this.sink.isOpen()) {
            onDisconnected.run();
            return;
        }
        if (null != beforeStart) beforeStart.run();
        // The stream is chosen under the state lock. State 3 uses the client connection's output
        // and 7 the server's client output, while 5, 6 and any other state leave it null.
        synchronized (session.state) {
            os = null;
            switch (session.state.value) {
                case 3:
                    os = session.connection.output;
                    break;
                case 5:
                case 6:
                    os = null;
                    break;
                case 7:
                    os = session.server.clientOutput;
                    break;
            }
        }
        try {
            bytesRemaining = data.length;
            offset = 0;
            // Example: 10 bytes with chunkSize 4 go out as 4, 4 and 2. Empty data skips the loop
            // and runs succeeded at once.
            buf = new byte[chunkSize];
            while (bytesRemaining > 0) {
                int outlen;

                outlen = chunkSize;
                if (outlen > bytesRemaining)
                    outlen = bytesRemaining;
                System.arraycopy(data, offset, buf, 0, outlen);
                // keepOrder decides whether the listener sees each chunk before the socket write
                // or only after the flush.
                if (keepOrder) {
                    out.write(data, offset, outlen);
                    os.write(buf, 0, outlen);
                    os.flush();
                } else {
                    os.write(buf, 0, outlen);
                    os.flush();
                    out.write(data, offset, outlen);
                }
                offset += outlen;
                bytesRemaining -= outlen;
                // Losing the connection between chunks throws, so the catch runs onError and
                // succeeded is never called.
                if (!this.sink.isOpen()) {
                    throw new Exception("disconnected");
                }
                // Pauses 10,000 ns between chunks; an interrupt here runs terminated instead of
                // onError.
                Thread.sleep(0, 10000);
            }
            if (succeeded != null)
                succeeded.run();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                if (terminated != null) {
                    terminated.run();
                }
            } else {
                onError.run();
                return;
            }
        }
    }

    /**
     * args[i] is the argument for ops[i], so args must be at least as long as ops.
     */
    public synchronized void runCommands(String[] ops, String[] args, Action onDisconnected,
            DataListener out, Action onError,
            TextSink insertText, TextSink insertHex, int chunkSize, String dataMode, boolean keepOrder) {
        byte[] data;
        String op, arg;

        for (int i = 0, count = ops.length; i < count; ++i) {
            op = ops[i];
            arg = args[i];

            // exit if not connected
            if ("send_hex".equals(op) || "send_text".equals(op)) {
                // A send op while the sink is closed ends the whole list, and later ops do not
                // run.
                if (!sink.isOpen()) {
                    onDisconnected.run();
                    return;
                }
            }

            // encode input to bytes
            data = null;
            if ("send_text".equals(op)) {
                data = DataCodec.encode(arg, null, false);
            } else if ("send_hex".equals(op)) {
                data = DataCodec.encode(arg, null, true);
            }

            switch (op) {
                case "send_text":
                case "send_hex":
                    sendInChunks(data, onDisconnected, null,
                            out, null, onError, null, chunkSize, keepOrder);
                    break;

                case "insert_text":
                    // in hex mode, insert the text as hex
                    if ("data_mode_hex".equals(dataMode)) {
                        arg = ListFormatter.toHex(ListFormatter.encodeText(arg));
                    }

                    insertText.accept(arg);
                    break;

                case "insert_hex":
                    // in text mode, insert the hex as text
                    if ("data_mode_text".equals(dataMode)) {
                        // In text mode the hex argument is decoded to bytes and rendered as text;
                        // other modes insert it unchanged.
                        arg = ListFormatter.toText(DataCodec.encode(arg, null, true));
                        if (null == arg)
                            arg = "";
                    }

                    insertText.accept(arg);
                    break;

                case "recall_prev":
                    String str = null;
                    // index is a cursor into entries. Moving back stops at 0, and once the first
                    // entry has been recalled, nothing more is returned.
                    if (0 != history.entries.size())
                        if (0 < history.index)
                            str = history.entries.get(
                                    --history.index);
                    if (null != str)
                        insertHex.accept(str);
                    break;

                case "recall_next":
                    str = null;
                    // Past the last entry the index parks at size, one beyond the end, and an
                    // empty string is inserted. Example: with 3 entries at index 2, next gives
                    // index 3 and "", and a later recall_prev returns entry 2.
                    if (0 != history.entries.size())
                        if (history.index < history.entries.size() - 1)
                            str = history.entries.get(
                                    ++history.index);
                        else {
                            history.index = history.entries.size();
                            str = "";
                        }
                    if (null != str)
                        insertHex.accept(str);
                    break;

                case "delay_ms":
                    try {
                        // A non-numeric or negative value throws and is ignored, so the op is
                        // skipped.
                        Thread.sleep(Long.parseLong(arg));
                    } catch (Exception e) {
                    }
                    break;

                case "delay_us":
                    try {
                        long us;
                        us = Long.parseLong(arg);
                        // Splits microseconds into milliseconds and nanoseconds: 2500 sleeps 2 ms
                        // plus 500,000 ns.
                        Thread.sleep(us / 1000, (int) (us % 1000) * 1000);
                    } catch (Exception e) {
                    }
                    break;

            }
        }
    }
}
