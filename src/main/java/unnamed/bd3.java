package unnamed;

/**
 * Inserts work name rows (ad3) on a connection, keeping a row already stored.
 */
public final class bd3 {
    public final Insert b = new Insert();

    public static final class Insert {
        public final void u(nb2 connection, Object entity) {
            ad3 row = (ad3) entity;
            pb2 statement = connection.M("INSERT OR IGNORE INTO workname (name, work_spec_id) VALUES (?, ?)");
            try {
                statement.w(1, row.name);
                statement.w(2, row.workSpecId);
                statement.G();
            } finally {
                statement.close();
            }
        }
    }
}
