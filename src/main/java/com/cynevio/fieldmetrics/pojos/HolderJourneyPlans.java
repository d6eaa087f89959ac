/*
 * Gson-mapped pair of a Merchandiser and a list of JourneyPlan entries, read from and written to
 * the keys JourneyPlans and Merchandiser.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolderJourneyPlans {

    /**
     * Defaults to an empty list, so a response without this key leaves it non-null. Merchandiser
     * has no default and stays null when its key is absent.
     */
    @SerializedName("JourneyPlans")
    @Expose
    private List<JourneyPlan> JourneyPlans = new ArrayList<>();

    @SerializedName("Merchandiser")
    @Expose
    private Merchandiser Merchandiser;

    public List<JourneyPlan> getJourneyPlans() {
        return JourneyPlans;
    }

    public Merchandiser getMerchandiser() {
        return Merchandiser;
    }

    public void setJourneyPlans(List<JourneyPlan> journeyPlans) {
        JourneyPlans = journeyPlans;
    }

    public void setMerchandiser(Merchandiser merchandiser) {
        Merchandiser = merchandiser;
    }
}
