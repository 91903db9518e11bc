package ml;

import java.util.HashMap;
import java.util.Map;

/** The weights of a model, keyed by tensor name; keyMapping renames stored names to the model's. */
public class ModelRules {
    public static ModelRules instance;
    public static final Map<String, String> keyMapping = new HashMap<>();

    public final Map<String, Tensor> weights;

    public ModelRules(Map<String, Tensor> weights, Object unused) {
        this.weights = weights;
    }
}
