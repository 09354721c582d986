package CydeNix;

/**
 * A UPSERT operation.
 */
public class UpsertOperation extends BaseOperation {
    /**
     * Create an UPSERT operation with the given connection.
     *
     * @param connection the current connection.
     */
    public UpsertOperation(Connection2 connection) {
        super(connection);
        // The operation name is set after the base constructor returns.
        this.operationName = "UPSERT";
    }

    /**
     * Create an UPSERT operation from the given reader.
     *
     * @param tokens     the reader holding the operation.
     * @param connection the connection.
     * @throws Exception if the operation cannot be read.
     */
    public UpsertOperation(TokenReader tokens, Connection2 connection) throws Exception {
        super(tokens, connection);
        this.operationName = "UPSERT";
    }

    @Override
    public Object clone() {
        // Built with a null connection; copyFrom then copies this operation's state into the new
        // instance.
        UpsertOperation clone = new UpsertOperation(null);
        clone.copyFrom(this);
        return clone;
    }
}
