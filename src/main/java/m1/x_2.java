package m1;

import java.util.HashSet;
import java.util.Set;

/** Names of the views whose hover is announced. */
public final class x_2 {
    public static final Set<String> b = new HashSet<>();

    private x_2() {
    }
}
