// Stand-in for Firebase Installations' FirebaseInstallations (not available here); only the members the app calls.
package com.google.firebase.installations;

public class FirebaseInstallations {
    /** Background registration step; the stand-in registers nothing. */
    public static void b(FirebaseInstallations installations) {
    }
}
