package unnamed;

/**
 * Inserts work tag rows (md3) on a connection, keeping a row already stored.
 */
public final class nd3 {
    public final Insert b = new Insert();

    public static final class Insert {
        public final void u(nb2 connection, Object entity) {
            md3 row = (md3) entity;
            pb2 statement = connection.M("INSERT OR IGNORE INTO worktag (tag, work_spec_id) VALUES (?, ?)");
            try {
                statement.w(1, row.tag);
                statement.w(2, row.workSpecId);
                statement.G();
            } finally {
                statement.close();
            }
        }
    }
}
