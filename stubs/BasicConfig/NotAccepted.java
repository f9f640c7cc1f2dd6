// Stand-in for the node's IDL-generated exception BasicConfig::NotAccepted (only what BaseException reads).
package BasicConfig;

public final class NotAccepted extends org.omg.CORBA.UserException {

    public String info;

    public NotAccepted(String info) {
        this.info = info;
    }
}
