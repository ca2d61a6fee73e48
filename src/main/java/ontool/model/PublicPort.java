package ontool.model;

/**
 * Marker interface with no members, implemented by public input and output ports.
 */
public interface PublicPort {
}
