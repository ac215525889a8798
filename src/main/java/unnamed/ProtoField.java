/*
 * Pairs a field's numeric tag with the option saying how to encode it.
 */
package unnamed;

public final class ProtoField {
    public final int tag;
    public final EncodingOption option;

    public ProtoField(int tag, EncodingOption option) {
        this.tag = tag;
        this.option = option;
    }
}
