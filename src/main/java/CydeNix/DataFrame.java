/*
 * Holds a frame's data bytes plus optional padding and maps them to and from the Frame payload.
 * encode writes an optional pad-length byte, the data and that many zero bytes, and sets flag 0x8
 * and type 0. decode reverses this after the base class has parsed the header. Flag 0x1 marks the
 * end of a stream.
 */
package CydeNix;

class DataFrame extends Frame
{
  /**
   * Set only by decode, so encode pads only a frame that was decoded with padding.
   */
  private int padLength = 0;
  private byte[] data = null;

  public void setData(byte[] buffer, int offset, int length)
  {
    // The array is allocated even when length is zero, so getData returns an empty array rather
    // than null after this call.
    this.data = new byte[length];
    if (length > 0)
      System.arraycopy(buffer, offset, this.data, 0, length);
  }

  public int getPadLength()
  {
    return this.padLength;
  }
  public byte[] getData() {
    return this.data; } 
  public boolean isEndStream() { return (getFlags() & 0x1) == 1; } 
  public void setEndStream() {
    setFlags(getFlags() | 0x1);
  }

  @Override
  public byte[] encode()
  {
    FrameBuffer fb = new FrameBuffer();
    if (this.padLength > 0) {
      fb.writeByte((byte)this.padLength);
      // 0x8 marks the frame as padded
      setFlags(getFlags() | 0x8);
    }
    fb.writeBytes(this.data);
    if (this.padLength > 0) {
      fb.writeBytes(new byte[this.padLength]);
    }
    setType(0);
    setPayload(fb.toByteArray());
    return super.encode();
  }

  @Override
  public void decode(byte[] buffer) {
    super.decode(buffer);
    FrameBuffer fb = new FrameBuffer(getPayload());
    int dataLen = getLength();
    if ((getFlags() & 0x8) == 8) {
      this.padLength = (fb.readByte() & 0xFF);
      // The pad-length byte and the padding are removed from the frame length: length 10 with pad
      // byte 3 leaves 6 data bytes.
      dataLen = dataLen - 1 - this.padLength;
      if (getPadLength() >= getLength()) {
        throw new ProtocolException(1, "PROTOCOL_ERROR: Receive Data Frame with PadLength " + getPadLength() + " more than dataLen " + dataLen + ".");
      }
    }
    this.data = fb.readBytes(dataLen);
  }
}
