// Stand-in for com.google.firebase.firestore.Exclude (firebase-firestore, not served): a getter marked
// with it (in Kotlin @get:Exclude) is not stored by the FirebaseFirestore stand-in. As in the library,
// it has no effect on the private field behind a Kotlin property (@Exclude var).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
