// Stand-in for the node's IDL-generated exception BasicConfig::UnsupportedQoS (only what BaseException reads).
package BasicConfig;

public final class UnsupportedQoS extends org.omg.CORBA.UserException {

    public short[] supportedQoS;

    public UnsupportedQoS(short[] supportedQoS) {
        this.supportedQoS = supportedQoS;
    }
}
