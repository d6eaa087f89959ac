package stubserver;

import java.util.Map;

/** A file that arrived in a multipart upload, with the form fields sent beside it. */
public class Upload {
    /** the request path after api/1.0/, e.g. merchandisers/501/journeyplans/P1/images */
    public final String path;
    public final String fileName;
    public final String contentType;
    public final byte[] bytes;
    /** form field name (lower case) -> value */
    public final Map<String, String> fields;

    Upload(String path, String fileName, String contentType, byte[] bytes, Map<String, String> fields) {
        this.path = path;
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
        this.fields = fields;
    }
}
