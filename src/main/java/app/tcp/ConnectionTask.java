package app.tcp;

import app.connection.Connection;

public final class ConnectionTask implements Runnable
{
    public final int kind;
    public final Connection owner;

    public ConnectionTask(Connection connection, int kind)
    {
        this.kind = kind;
        this.owner = connection;
    }

    @Override
    public void run()
    {
        // Kinds 0 and 2 refresh the state; kind 1 and any other value clear the session, then
        // notify the listener.
        switch (kind) {
            case 0: owner.refreshState(); break;
            case 1: owner.session = null; owner.listener.onStateChanged(); break;
            case 2: owner.refreshState(); break;
            default: owner.session = null; owner.listener.onStateChanged(); break;
        }
    }
}
