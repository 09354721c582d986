/*
 * Declares no members, so implementations need only what FrameCodec requires.
 */
package CydeNix;

public interface FrameHandler extends FrameCodec
{
}
