package app.db.query;

/**
 * Query for the service with the given id (the services_id of a service line).
 */
public class ServiceByIdQuery implements SqlQuery {

    private final String serviceId;

    public ServiceByIdQuery(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `id` = ?", "services");
    }

    @Override
    public String[] getArgs() {
        return new String[]{serviceId};
    }
}
