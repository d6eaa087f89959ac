package app.tasks;

import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the loaded audio records together with the operation result. */
public interface AudioCallback {
    /**
     * Receives the operation result and the audio records loaded with it.
     */
    void onAudiosLoaded(boolean_custom booleanCustom, ArrayList<Holder_Audios> audios);
}
