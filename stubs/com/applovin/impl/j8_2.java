// Stand-in for the AppLovin MAX SDK's internal class j8_2 (the SDK is not available here): a type only.
package com.applovin.impl;

public class j8_2 {
}
