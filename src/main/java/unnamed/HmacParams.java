/*
 * Groups the sizes of the AES key, HMAC key and tag with the variant and hash type; it holds the
 * values only and checks none of them.
 */
package unnamed;

public final class HmacParams {
    public final int aesKeySize;
    public final int hmacKeySize;
    public final int tagSize;
    public final HmacVariant variant;
    public final HashType hashType;

    public HmacParams(int aesKeySize, int hmacKeySize, int tagSize, HmacVariant variant, HashType hashType) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }
}
