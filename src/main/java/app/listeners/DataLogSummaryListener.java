package app.listeners;

import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanentMother;

import java.util.ArrayList;

/** Receives the monthly data usage summary from DataLogSummaryTask. */
public interface DataLogSummaryListener {
    void onDataLogSummaryLoaded(ArrayList<Holder_DataLogPermanentMother> summaries, String dayTotal, String mobileDataTotal, String wifiDataTotal);
}
