package unnamed;

public final class ContentInfo {
    public final ClipDataPayload content;

    public ContentInfo(ClipDataPayload content) {
        this.content = content;
    }
}
