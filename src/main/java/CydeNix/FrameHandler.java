package CydeNix;

/**
 * Declares no members and inherits FrameCodec unchanged.
 */
public abstract interface FrameHandler extends FrameCodec
{
}
