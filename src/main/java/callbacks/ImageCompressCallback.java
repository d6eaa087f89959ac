package callbacks;

import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the compressed image path from CompressImageTask. */
public interface ImageCompressCallback {
    void onImageCompressed(boolean_custom result, String resultPath);
}
