package permissionmodel;

/**
 * A request to have the user grant one permission type (the numbers the ROM permission helpers,
 * permissioncore.PermissionUtil and its subclasses, list as supported).
 */
public class PermissionRequest {
    private final int type;

    public PermissionRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
