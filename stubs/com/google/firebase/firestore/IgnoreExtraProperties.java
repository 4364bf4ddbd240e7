// Stand-in for com.google.firebase.firestore.IgnoreExtraProperties (firebase-firestore, not served). The
// FirebaseFirestore stand-in leaves out stored fields that match no property of any class, so this
// marker changes nothing.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
