package listeners;

import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the answer sources loaded by FetchAnswerSourceTask. */
public interface AnswerSourceListener {
    void onSourcesLoaded(boolean_custom result, String[] answerSources);
}
