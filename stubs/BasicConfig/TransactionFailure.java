// Stand-in for the node's IDL-generated exception BasicConfig::TransactionFailure (only what BaseException reads).
package BasicConfig;

public final class TransactionFailure extends org.omg.CORBA.UserException {

    public String reason;

    public TransactionFailure(String reason) {
        this.reason = reason;
    }
}
