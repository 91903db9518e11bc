// Stand-in for Google Play services FIDO2's PublicKeyCredential (not available here): a created passkey. The app
// names it as a type only.
package com.google.android.gms.fido.fido2.api.common;

public class PublicKeyCredential {
}
