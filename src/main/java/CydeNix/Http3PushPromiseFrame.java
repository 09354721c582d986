/*
 * Models an HTTP/3 PUSH_PROMISE frame of type 5. writePayload writes the push ID and then the
 * field section through a VarintBuffer. readPayload reads the push ID as a varint and takes every
 * remaining payload byte as the field section, so the two methods share one layout.
 */
package CydeNix;

class Http3PushPromiseFrame extends Http3Frame {
    /**
     * -1 means no push ID has been read from a payload yet.
     */
    private long pushId = -1;

    // Encoded field section of the promised request.
    private byte[] encodedFieldSection = ByteUtil.EMPTY;

    public Http3PushPromiseFrame() {
        // PUSH_PROMISE frame type
        type = 5L;
    }

    public byte[] getEncodedFieldSection() {
        return encodedFieldSection;
    }

    @Override
    protected void writePayload() {
        VarintBuffer varintBuffer = new VarintBuffer();
        varintBuffer.write(pushId);
        varintBuffer.write(encodedFieldSection);

        setPayload(varintBuffer.toBytes());
    }

    @Override
    protected void readPayload() {
        VarintBuffer varintBuffer = new VarintBuffer(payload);
        pushId = varintBuffer.readVarint();
        encodedFieldSection = varintBuffer.readBytes(varintBuffer.remaining());
    }

    @Override
    public String toString() {
        return "[Http3.PushPromiseFrame] Length(" + payload.length
                + "), PushId(" + pushId + "), EncodedFieldSection(" + HexUtil.toHex(encodedFieldSection)
                + ")";
    }
}
