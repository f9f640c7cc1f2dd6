// Stand-in for the node's IDL-generated exception BasicConfig::AlreadyDefined (only what BaseException reads).
package BasicConfig;

public final class AlreadyDefined extends org.omg.CORBA.UserException {

    public String info;

    public AlreadyDefined(String info) {
        this.info = info;
    }
}
