/*
 * Mutable set of options for a licence refresh, from forcing it and checking for an upgrade to the
 * user and packages to check. Unset fields stay false or null, except skuGroup, which starts as
 * "default", and userType, which starts as ANONYMOUS. toString prints every field.
 */
package app.license.billing;

import com.welvelix.license.business.model.UserType;

import java.util.Arrays;

public class RefreshLicenseParam {
    public boolean forceRefresh;
    public boolean checkUpgrade;
    public boolean shouldCheckLicenseByAdidAndFirebaseId;
    public String skuGroup = "default";
    public UserType userType = UserType.ANONYMOUS;
    public String userToken;
    public String packageName;
    public String[] otherPackageNames;

    @Override
    public String toString() {
        return "RefreshLicenseParam{" +
                "forceRefresh=" + forceRefresh +
                ", checkUpgrade=" + checkUpgrade +
                ", shouldCheckLicenseByAdidAndFirebaseId=" + shouldCheckLicenseByAdidAndFirebaseId +
                ", skuGroup='" + skuGroup + '\'' +
                ", userType=" + userType +
                ", userToken='" + userToken + '\'' +
                ", packageName='" + packageName + '\'' +
                ", otherPackageNames=" + Arrays.toString(otherPackageNames) +
                '}';
    }
}
