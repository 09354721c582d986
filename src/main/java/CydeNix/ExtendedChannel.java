package CydeNix;

/**
 * Marker interface that adds no members to BaseChannel.
 */
public interface ExtendedChannel extends BaseChannel {
}
