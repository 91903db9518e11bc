// Stand-in for Twitter Kit's BindingValues (the SDK is not available here): a card's values, none kept.
package com.twitter.sdk.android.core.models;

public class BindingValues {
}
