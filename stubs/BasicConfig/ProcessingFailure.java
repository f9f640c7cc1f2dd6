// Stand-in for the node's IDL-generated exception BasicConfig::ProcessingFailure (only what BaseException reads).
package BasicConfig;

public final class ProcessingFailure extends org.omg.CORBA.UserException {

    public String reason;

    public ProcessingFailure(String reason) {
        this.reason = reason;
    }
}
