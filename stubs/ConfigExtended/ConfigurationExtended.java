// Stand-in for the node's IDL interface ConfigExtended::ConfigurationExtended (its Java mapping).
// The client library only holds a reference of this type, so none of its operations are given.
package ConfigExtended;

/**
 * The node's extended configuration service, as a CORBA object reference.
 */
public interface ConfigurationExtended extends org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
