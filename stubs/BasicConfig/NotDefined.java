// Stand-in for the node's IDL-generated exception BasicConfig::NotDefined (only what BaseException reads).
package BasicConfig;

public final class NotDefined extends org.omg.CORBA.UserException {

    public String info;

    public NotDefined(String info) {
        this.info = info;
    }
}
