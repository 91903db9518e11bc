package xyz.fenvaria.messenger.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the private passcode can be recovered: 1 by a security question, 2 by an e-mail address.
 */
@IntDef({1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface SecurityMode {
}
