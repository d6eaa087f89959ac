/*
 * Runs ML Kit face detection on images and turns each result into a HolderFaceDetection that is
 * posted on the default EventBus. detectInImage starts detection, onSuccess or onFailure handle
 * the outcome, and stop closes the detector. A frame with no face or with several faces posts a
 * not-detected result and clears the blink and smile state. With exactly one face, onSuccess
 * compares the eye-open probabilities with the previous frame's values, which are stored through
 * SupportRoutines under "field_metrics", and counts a blink there when the jump is large. Smile
 * and liveness flags are then posted once a blink has been counted, or on every such frame in
 * manual mode.
 */
package app.facedetection;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.faceRecognition.GraphicOverlay;
import com.cynevio.fieldmetrics.faceRecognition.VisionProcessorBase;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderFaceDetection;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.AppContextUtil;

import org.greenrobot.eventbus.EventBus;

import com.google.android.gms.tasks.Task;

public class FaceDetectorProcessor extends VisionProcessorBase<List<Face>> {

    /**
     * Read once from app settings when the class loads and shared by all instances.
     */
    public static int frameWindowSize = SupportRoutines.AppSettings.getFrameWindowSize();
    public static int frameRateLimit = SupportRoutines.AppSettings.getFrameRateLimit();
    private static final String TAG = "FaceDetectorProcessor";
    private final FaceDetector faceDetector;

    /**
     * Formats probabilities with two decimals for the debug banner, so 0.734f shows as 0.73.
     */
    private static final DecimalFormat probabilityFormat = new DecimalFormat("0.00");

    /**
     * True after a frame with exactly one face, and set false when there is none or several.
     */
    public boolean faceDetected;
    /**
     * Holds the current frame's result. onSuccess replaces it on every call, and onFailure posts
     * whatever holder was left from the last frame.
     */
    public HolderFaceDetection detection;

    public int frameIndex = 0;


    /**
     * Ring buffers of 23 samples indexed by historyIndex. They start at zero, so until 23 AUTO
     * frames have filled them, the standard deviations include those zeros.
     */
    private float[] leftEyeHistory = new float[23];
    private float[] rightEyeHistory = new float[23];
    float smileProb;
    float leftEyeOpenProb;
    float rightEyeOpenProb;
    private float minEyeOpenProb;
    private float eyeClosedThreshold = 0.2f;

    /**
     * Fills four fields on the holder and posts it. The third argument is written to both the
     * smiled and the blinked flag.
     */
    private static void postDetection(HolderFaceDetection detection, boolean faceDetected, boolean hashSubjectSmiledChanged, int intValue) {
        detection.setBlnSubjectSmiled(hashSubjectSmiledChanged);
        detection.setBlnSubjectBlinked(hashSubjectSmiledChanged);
        detection.setBlnFaceDetected(faceDetected);
        detection.setIntCountOfFaces(intValue);
        EventBus.getDefault().post(detection);
    }
    /**
     * Posts the holder as it is; used to deliver the debug banner text straight away.
     */
    private static void post2(HolderFaceDetection detection) {
        EventBus.getDefault().post(detection);
    }

   /**
    * A smile is reported only when the probability is strictly above this value.
    */
   float smilingProbThreshold = 0.7f;
    private float[] rollHistory = new float[23];
    /**
     * Advanced before each write, so the first single-face frame fills slot 1 and slot 22 wraps to
     * 0. resetState does not reset it.
     */
    private int historyIndex = 0;
boolean subjectSmiled = false;
    boolean wasBlinked = false;
    /**
     * Image area used as the divisor for the face box percentage. If it is 0, float division gives
     * Infinity or NaN rather than throwing, and either value fails the "too small" test.
     */
    public float screenArea;
    /**
     * Faces below this percentage clear the counters: a 100x100 box on 1920x1080 (2073600) covers
     * about 0.48 percent.
     */
    float minBoxAreaPercent = 0.85f;

    /**
     * Clears the stored blink state first, then loads screenArea and builds the detector from the
     * options given by AppContextUtil. debugMode follows the app's debuggable flag, so banner text
     * is only produced in debuggable builds.
     */
    public FaceDetectorProcessor(Context context) {
        super(context);
        resetState();
        this.detection = new HolderFaceDetection();

        this.screenArea = SupportRoutines.getFloat(baseFieldMetrics.getAppContext(), "field_metrics", "screenArea", 0.0f);
        this.faceDetector = FaceDetection.getClient(AppContextUtil.createOptions(context));
        debugMode = (baseFieldMetrics.getAppContext().getApplicationInfo().flags &  android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Read-modify-write of the stored blink counter, so a stored 2 becomes 3. resetBlinkCounters
     * leaves it alone; resetState zeroes it.
     */
    private static void incrementBlinkCount() {
        int value = SupportRoutines.getInt(baseFieldMetrics.getAppContext(), "field_metrics", "intBlinkCount", 0);
        SupportRoutines.putInt(baseFieldMetrics.getAppContext(), "field_metrics", "intBlinkCount", ++value);
    }

    float leftEyeBaseline = 0.0f;
    float rightEyeBaseline = 0.0f;
    float smileBaseline = 0.0f;
    boolean rollAngleExceeded = false;
    public PointF faceCenter;
    public float rollThreshold = 20.0f;
    public float[] lastFaceLandmarks = null;
    PointF lastLeftEyePoint;
    PointF lastRightEyePoint;
    public float eyeThreshold = 10.0f;
    public int smileFrames = 0;
    public int blinkCount = 0;
    int noFaceFrames = 0;
    int multipleFacesFrames = 0;
    int lastFaceCount = 0;
    float leftEyeStdDev = 0f, rightEyeStdDev = 0f, rollStdDev = 0f;

    float[] sampleBuffer;
    int minBlinkCount = 5;
    int blinkMinFrames = 2;

    ArrayList<Float> eulerHistory = new ArrayList<>();
    float blinkDelta = 0.05f;

    /**
     * 1 selects AUTO, where a counted blink is required before the subject is reported as live; 0
     * selects MANUAL, which skips that requirement.
     */
    int detectionMode = SupportRoutines.AppSettings.getDetectionMode();

    int blinkFrameCount = 0;
    boolean blinkPending = false;
    boolean debugMode = false;
    /**
     * Stores zero for the blink count and both previous eye probabilities. The next AUTO frame
     * therefore measures its delta against 0.0, so eyes open above 0.7 count as a blink, for
     * example 0.9 gives a delta of 0.9.
     */
    private void resetState() {
        frameIndex = 0;
        blinkFrameCount = 0;
        lastLeftEyePoint = null;
        lastRightEyePoint = null;
        blinkPending = false;
        SupportRoutines.putInt(baseFieldMetrics.getAppContext(), "field_metrics", "intBlinkCount", 0);
        SupportRoutines.putFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevLeftEyeOpenProb",  0.0f);
        SupportRoutines.putFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevRightEyeOpenProb",  0.0f);
    }

    /**
     * Zeroes only the in-memory counters; the stored blink count is untouched.
     */
    public void resetBlinkCounters() {
        smileFrames = 0;
        blinkCount = 0;
    }

    @Override
    protected Task<List<Face>> detectInImage(InputImage image) {
        return faceDetector.process(image);
    }

    @Override
    protected void onSuccess(List<Face> faces, GraphicOverlay graphicOverlay) {

        // A fresh holder for each frame, so flags from earlier frames do not carry over.
        this.detection = new HolderFaceDetection();
        this.detection.setIntCountOfFaces(faces.size());

        //Doc check for face
        if (faces.size() == 0) {
            // With no face the loop below does nothing, so no return is needed here.
            faceDetected = false;
            blinkPending = false;
            noFaceFrames = 0;
            postDetection(this.detection,false, false, faces.size());resetState();resetBlinkCounters();
        }
        //Doc check for face
        if(faces.size()>1){
            // Several faces are treated like none, so only a single face ever reaches the loop.
            faceDetected = false;
            blinkPending = false;
            postDetection(this.detection,false, false, faces.size());resetState();resetBlinkCounters();
            return;
        }

        float leftEyeSum =  0f;    float rightEyeSum =  0f; //zero'd here every time a frame is ready.
        float rollSum = 0f;
        // Only one face reaches the loop, so this count is 1 inside it and the means below equal
        // the current frame's values.
        int intFrameAccumulatedCount = 0;
        // Stored blink total before this frame. AUTO mode reads it again after the blink check, so
        // a blink found now enables the liveness post in the same frame.
        int prevBlinkCount = SupportRoutines.getInt(baseFieldMetrics.getAppContext(), "field_metrics", "intBlinkCount", 0);

        for (Face face : faces) {
            faceDetected = true;
            rollAngleExceeded = false;
            detection.setBlnRollAngleMoreThanThreshold(false);
            detection.setBlnFaceDetected(faceDetected);
            // Posts an early face-detected result before the checks, so subscribers can receive
            // the same holder several times for one frame.
            postDetection(this.detection, faceDetected, false, faces.size() );
            FaceGraphic faceGraphic = new FaceGraphic(graphicOverlay, face);
            graphicOverlay.add(faceGraphic);

            leftEyeOpenProb = (face.getLeftEyeOpenProbability());
            rightEyeOpenProb = (face.getRightEyeOpenProbability());

            smileProb = face.getSmilingProbability();
            face.getHeadEulerAngleY();
            face.getHeadEulerAngleX();
            float rollAngle = face.getHeadEulerAngleZ();
            this.detection.setFltRollAngle(rollAngle);

            try {
                //face area percent of image area
                float intFaceAreaPercent = (float) face.getBoundingBox().width() * face.getBoundingBox().height() / screenArea * 100;
                if (intFaceAreaPercent < minBoxAreaPercent  ) {//Reset blink counters if the face is too small
                    resetBlinkCounters();
                    this.detection.setBlnBoundingBoxTooSmall(true);
                } else {this.detection.setBlnBoundingBoxTooSmall(false);}
            } catch (Exception e){e.printStackTrace();}

            // Advanced on every single-face frame, although the histories are written only in AUTO
            // mode.
            historyIndex = (historyIndex + 1) % 23;


            intFrameAccumulatedCount += 1;
            if (intFrameAccumulatedCount > 0 ) { //Armed a frame is ready get predictions

                if (detectionMode == 1) { //AUTO

                    // Cleared because the loops below add squared differences into these fields.
                    leftEyeStdDev = 0f;rightEyeStdDev = 0f;rollStdDev = 0f;

                    rollHistory[historyIndex] = face.getHeadEulerAngleZ();
                    rollSum =  rollSum + face.getHeadEulerAngleZ();
                    leftEyeHistory[historyIndex] = face.getLeftEyeOpenProbability();
                    rightEyeHistory[historyIndex] = face.getRightEyeOpenProbability();
                    smileProb=face.getSmilingProbability();
                    leftEyeSum = leftEyeSum + face.getLeftEyeOpenProbability();
                    rightEyeSum = rightEyeSum + face.getRightEyeOpenProbability();

                    float rollMean = rollSum / (float) intFrameAccumulatedCount;
                    float leftEyeMean = leftEyeSum / (float)intFrameAccumulatedCount;
                    float rightEyeMean = rightEyeSum / (float)intFrameAccumulatedCount;



                    // Standard deviation over all 23 slots around the current value. Twenty-two
                    // slots of 0.0 plus one of 0.9, with a mean of 0.9, give sqrt(22*0.81/23),
                    // about 0.88. rollStdDev goes only into the debug banner.
                    for (float roll : rollHistory) {
                        rollStdDev += (roll - rollMean) * (roll - rollMean);
                    }
                    rollStdDev = (float) Math.sqrt(rollStdDev / 23.0f);

                    for (float v : leftEyeHistory) {
                        leftEyeStdDev += (v - leftEyeMean) * (v - leftEyeMean);
                    }
                    leftEyeStdDev = (float) Math.sqrt(leftEyeStdDev / 23.0f);


                    for (float v : rightEyeHistory) {
                        rightEyeStdDev += (v - rightEyeMean) * (v - rightEyeMean);
                    }
                    rightEyeStdDev = (float) Math.sqrt(rightEyeStdDev / 23.0f);

                    // Values stored by the previous AUTO frame, or the zeros written by
                    // resetState.
                    float prevLeftEyeOpenProb = SupportRoutines.getFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevLeftEyeOpenProb", leftEyeOpenProb);
                    float prevRightEyeOpenProb = SupportRoutines.getFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevRightEyeOpenProb", rightEyeOpenProb);



                    // Calculate the difference
                    float leftEyeDelta = Math.abs(leftEyeOpenProb - prevLeftEyeOpenProb);
                    float rightEyeDelta = Math.abs(rightEyeOpenProb - prevRightEyeOpenProb);

                    // Shows the probabilities, the deltas and the roll deviation, then posts them
                    // at once.
                    if(debugMode) {

                        detection.setStrSelfieBannerText( "LProb:" + probabilityFormat.format(leftEyeOpenProb) +
                                                      " LDiff: " + probabilityFormat.format(leftEyeDelta) + " RProb" + probabilityFormat.format(rightEyeOpenProb) +
                                                        " RDiff: " + probabilityFormat.format(rightEyeDelta)+ " EulerZ: " + probabilityFormat.format(rollStdDev));

                        post2(detection);

                    }
                    // Blink logic
                    if (leftEyeOpenProb >= 0.7f && rightEyeOpenProb >= 0.7f
                            && (leftEyeDelta > 0.7f || rightEyeDelta > 0.7f)  ) {
                        // Reached when both eyes are now at least 0.7 open and either eye moved by
                        // more than 0.7. A change from 0.05 to 0.9 is a delta of 0.85, so a blink
                        // registers when the eyes reopen.
                        incrementBlinkCount();

                        this.detection.setBlnSubjectBlinked(true);

                    } else {
                        // No blink in this frame: the current state is posted again.
                        this.detection.setBlnFaceDetected(faceDetected);
                        EventBus.getDefault().post(this.detection);
                    }

                    // Stored after the comparison, so the next frame is compared against this one.
                    SupportRoutines.putFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevLeftEyeOpenProb", leftEyeOpenProb);
                    SupportRoutines.putFloat(baseFieldMetrics.getAppContext(), "field_metrics", "prevRightEyeOpenProb", rightEyeOpenProb);
                    prevBlinkCount = SupportRoutines.getInt(baseFieldMetrics.getAppContext(), "field_metrics", "intBlinkCount", 0);
                }
                // In AUTO mode this stays true on later frames, because the stored count is
                // cleared only by resetState.
                boolean shouldIncrement = faceDetected && (prevBlinkCount > 0);

                if (detectionMode == 0)//MANUAL detection mode
                {
                    // MANUAL mode reports liveness on every single-face frame.
                    shouldIncrement = true;
                }

                if(shouldIncrement ) {
                    // Smile logic
                    if (smileProb > smilingProbThreshold  ) {
                        // Set only when the probability exceeds the threshold: 0.75 sets it, 0.7
                        // does not.
                        subjectSmiled = true;

                        this.detection.setBlnSubjectSmiled(subjectSmiled);

                    }
                    // Liveness and blinked are set together, whether or not a blink was found in
                    // this frame.
                    this.detection.setBlnFaceIsOfALivingPerson(true);
                    this.detection.setBlnSubjectBlinked(true);
                    this.detection.setBlnFaceDetected( faceDetected);
                    EventBus.getDefault().post(this.detection);
                }

            }//End: if (intFrameAccumulatedCount > 0)

        }//End: for each face
    } //End:protected void onSuccess

    @Override
    protected void onFailure(Exception e) {
        // Posts the last holder with smiled and blinked false and a face count of zero, keeping
        // faceDetected as it was, and then clears the stored blink state.
        boolean shouldIncrement = false;
        postDetection(this.detection, faceDetected, shouldIncrement, 0);
        resetState();
        Log.e(TAG, "Face detection failed " + e);
    }

    @Override
    public void stop() {
        // The base class is stopped first, then the detector is released.
        super.stop();
        faceDetector.close();
    }

}
