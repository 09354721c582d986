package CydeNix;

/**
 * Marker interface that adds no members to BaseProvider.
 */
public interface ExtendedProvider extends BaseProvider {
}
