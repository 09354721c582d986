/*
 * A marker interface with no members.
 */
package CydeNix;

public interface FrameCodec {
}
