package app.db.query;

/**
 * Supplies a complete SQL string; callers run it with no bind arguments.
 */
public interface SqlQuery {
    String sql();
}
