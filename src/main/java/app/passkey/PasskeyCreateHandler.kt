/*
 * Binds the generic credential handler to passkey creation, with FIDO2 creation options as the
 * request, a public key credential as the result and credential-creation failures as the error
 * type.
 */
package app.passkey

import androidx.credentials.exceptions.CreateCredentialException

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions

import controllers.CredentialHandler

class PasskeyCreateHandler : CredentialHandler<Any, PublicKeyCredentialCreationOptions, PublicKeyCredential, Any, CreateCredentialException>() {
    companion object {
        @JvmField
        val SUCCESS_CODE: Int = 0
    }
}
