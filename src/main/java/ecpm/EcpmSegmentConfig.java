package ecpm;

import com.velvotra.director.AdDirector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import remoteconfig.AppSettings;
import remoteconfig.ConfigJson;

/**
 * The eCPM segmentation settings, from the remote JSON object ads/EcpmSegmentConfig:
 * {"enabled", "mode" ("average" of the recent impressions, anything else uses the last one),
 * "mediation" the segments are for, "segments": [{"name", "min_ecpm", unit ids...}]}.
 */
public class EcpmSegmentConfig {
    public boolean enabled;
    public String mode;
    public String mediation;
    private final List<SegmentResult> segments = new ArrayList<>();

    public static EcpmSegmentConfig create() {
        EcpmSegmentConfig config = new EcpmSegmentConfig();
        AppSettings settings = AppSettings.getInstance();
        ConfigJson json = settings.getJsonObject(settings.getKey("ads", "EcpmSegmentConfig"), null);
        if (json == null) {
            return config;
        }
        config.enabled = json.getBoolean("enabled", false);
        config.mode = json.getString("mode", "average");
        config.mediation = json.getString("mediation", null);
        JSONArray array = json.json.optJSONArray("segments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                SegmentResult segment = item == null ? null : SegmentResult.fromJson(item);
                if (segment != null) {
                    config.segments.add(segment);
                }
            }
        }
        return config;
    }

    public List<SegmentResult> getSegments() {
        return Collections.unmodifiableList(segments);
    }

    /** On, with segments, and for the mediation in use (or for any when none is named). */
    public boolean isEnabled() {
        return enabled && !segments.isEmpty()
                && (mediation == null || mediation.equalsIgnoreCase(AdDirector.initMediation));
    }

    /** The segment with the highest min_ecpm that ecpm reaches, or null. */
    public SegmentResult segmentFor(double ecpm) {
        SegmentResult best = null;
        for (SegmentResult segment : segments) {
            if (ecpm >= segment.minEcpm && (best == null || segment.minEcpm > best.minEcpm)) {
                best = segment;
            }
        }
        return best;
    }

    public SegmentResult segmentNamed(String name) {
        for (SegmentResult segment : segments) {
            if (segment.name.equals(name)) {
                return segment;
            }
        }
        return null;
    }
}
