package ecpm;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvotra.core.AdsManager;

import org.json.JSONArray;
import org.json.JSONException;

import admodel.AdReport;
import logging.Logger3;

/**
 * Puts the user into an eCPM segment from the revenue of the ads they see. Each impression's
 * revenue report is recorded; when the resulting eCPM moves the user into another segment, the
 * segment is saved and the listener switches the unit ids.
 */
public class EcpmSegmentManager {
    public static final Logger3 logger = new Logger3("EcpmSegmentManager");
    private static final String PREFS = "ecpm_segment";
    private static final String KEY_SEGMENT = "segment_name";

    private static volatile EcpmSegmentManager instance;

    public Context context;
    public OnSegmentChangedListener listener;
    public Callback callback;
    public EcpmSegmentConfig config;
    /** The segment the user is in, or null. */
    public SegmentResult result;

    public final AdsManager.AdsListener adsListener = new AdsManager.AdsListener() {
        @Override
        public void onIlrdReport(AdReport report) {
            onRevenue(report);
        }
    };

    public static EcpmSegmentManager get() {
        if (instance == null) {
            synchronized (EcpmSegmentManager.class) {
                if (instance == null) {
                    instance = new EcpmSegmentManager();
                }
            }
        }
        return instance;
    }

    /** The saved segment, when the config still has it; otherwise the one the recorded eCPM gives. */
    public SegmentResult loadSegments() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SegmentResult segment = config.segmentNamed(prefs.getString(KEY_SEGMENT, ""));
        if (segment == null) {
            segment = config.segmentFor(callback.ecpm(config.mode));
            saveResult(context, segment);
        }
        result = segment;
        logger.log("loadSegments, " + segment);
        return segment;
    }

    private void onRevenue(AdReport report) {
        if (context == null || config == null || !config.isEnabled()) {
            return;
        }
        callback.record(report.revenue * 1000);
        SegmentResult segment = config.segmentFor(callback.ecpm(config.mode));
        String oldName = result == null ? null : result.name;
        String newName = segment == null ? null : segment.name;
        if (oldName == null ? newName == null : oldName.equals(newName)) {
            return;
        }
        SegmentResult old = result;
        result = segment;
        saveResult(context, segment);
        if (listener != null) {
            listener.onSegmentChanged(old, segment);
        }
    }

    /** Saves the segment the user is in; null clears it. */
    public static void saveResult(Context context, SegmentResult segment) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SEGMENT, segment == null ? null : segment.name).apply();
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(SegmentResult oldSegment, SegmentResult newSegment);
    }

    /**
     * The recorded eCPM of the recent impressions (at most {@link #MAX_RECORDS}), kept in
     * preferences.
     */
    public static class Callback {
        public static final int MAX_RECORDS = 10;
        private static final String KEY_RECORDS = "ecpm_records";

        private final SharedPreferences prefs;

        public Callback(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /** Clears the recorded impressions. */
        public void init(Context context) {
            prefs.edit().remove(KEY_RECORDS).apply();
        }

        public void record(double ecpm) {
            JSONArray records = records();
            JSONArray kept = new JSONArray();
            for (int i = Math.max(0, records.length() - MAX_RECORDS + 1); i < records.length(); i++) {
                kept.put(records.opt(i));
            }
            try {
                kept.put(ecpm);
            } catch (JSONException e) {
                logger.error("Not a finite eCPM: " + ecpm, e);
                return;
            }
            prefs.edit().putString(KEY_RECORDS, kept.toString()).apply();
        }

        /** The average of the records in mode "average", else the last one; 0 with none. */
        public double ecpm(String mode) {
            JSONArray records = records();
            if (records.length() == 0) {
                return 0;
            }
            if (!"average".equalsIgnoreCase(mode)) {
                return records.optDouble(records.length() - 1, 0);
            }
            double sum = 0;
            for (int i = 0; i < records.length(); i++) {
                sum += records.optDouble(i, 0);
            }
            return sum / records.length();
        }

        private JSONArray records() {
            try {
                return new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }
    }
}
