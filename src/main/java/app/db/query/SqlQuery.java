package app.db.query;

/**
 * Supplies a complete SQL string; values for its "?" placeholders come from getArgs.
 */
public interface SqlQuery {
    String sql();

    default String[] getArgs() {
        return new String[0];
    }
}
