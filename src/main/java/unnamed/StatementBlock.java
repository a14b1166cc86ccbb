package unnamed;

/**
 * A statement run on a connection, picked by kind. Kind 4 marks every unfinished spec as not
 * yet handed to a scheduler and returns the number of specs changed.
 */
public final class StatementBlock implements UnaryFunction {
    public final int kind;

    public StatementBlock(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object connection) {
        nb2 db = (nb2) connection;
        pb2 statement = db.M("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
        try {
            statement.G();
            return db.changes();
        } finally {
            statement.close();
        }
    }
}
