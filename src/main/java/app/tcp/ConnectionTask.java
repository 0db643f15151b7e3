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
        // Kinds 0 and 2 connect or start; kind 1 and any other value stop the session, whose
        // state change refreshes the title.
        switch (kind) {
            case 0: owner.connect(); break;
            case 1: owner.session.stopConnection(); break;
            case 2: owner.connect(); break;
            default: owner.session.stopConnection(); break;
        }
    }
}
