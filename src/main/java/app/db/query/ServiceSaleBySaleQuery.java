package app.db.query;

/**
 * Query for the service lines of the given sale.
 */
public class ServiceSaleBySaleQuery implements SqlQuery {

    private final String saleId;

    public ServiceSaleBySaleQuery(String saleId) {
        this.saleId = saleId;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `sales_id` = ?", "services_sales");
    }

    @Override
    public String[] getArgs() {
        return new String[]{saleId};
    }
}
