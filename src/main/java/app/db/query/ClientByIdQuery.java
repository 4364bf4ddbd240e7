package app.db.query;

/**
 * Query for the client with the given id.
 */
public class ClientByIdQuery implements SqlQuery {

    private final String id;

    public ClientByIdQuery(String id) {
        this.id = id;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `id` = ?", "clients");
    }

    @Override
    public String[] getArgs() {
        return new String[]{id};
    }
}
