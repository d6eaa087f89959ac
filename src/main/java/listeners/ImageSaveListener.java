package listeners;

import com.cynevio.fieldmetrics.pojos.Holder_Images;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the images loaded by LoadImagesTask. */
public interface ImageSaveListener {
    void onImagesLoaded(boolean_custom result, ArrayList<Holder_Images> images);
}
