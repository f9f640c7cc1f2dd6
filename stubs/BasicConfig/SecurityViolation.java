// Stand-in for the node's IDL-generated exception BasicConfig::SecurityViolation (only what BaseException reads).
package BasicConfig;

public final class SecurityViolation extends org.omg.CORBA.UserException {

    public String reason;

    public SecurityViolation(String reason) {
        this.reason = reason;
    }
}
