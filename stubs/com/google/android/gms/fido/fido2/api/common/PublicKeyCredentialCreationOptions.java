// Stand-in for Google Play services FIDO2's PublicKeyCredentialCreationOptions (not available here): the options of
// a passkey creation. The app names it as a type only.
package com.google.android.gms.fido.fido2.api.common;

public class PublicKeyCredentialCreationOptions {
}
