package com.cynevio.fieldmetrics.pojos;

/** Response of an audio upload; the same Results[{Successful, Message}] body as an image upload. */
public class ResponsePostDeviceJourneyPlanAudioResult extends ResponsePostDeviceJourneyPlanImageResult {
}
