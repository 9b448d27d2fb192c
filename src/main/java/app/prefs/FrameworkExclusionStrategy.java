/*
 * Gson exclusion rule: a field is left out when it is static or transient or its declared type is
 * excluded, and a type is excluded when it is one of the listed framework kinds or derives from
 * one.
 */
package app.prefs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Modifier;

/**
 * Lets Gson write a framework object such as an Intent: skips the static and transient fields and
 * the framework's internal types that cannot be written as JSON (binders, parcels, class loaders,
 * references, exceptions).
 */
public final class FrameworkExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Checking the field's declared type with the class rule drops a field typed as, say,
        // IBinder even inside a class that is kept.
        return field.hasModifier(Modifier.STATIC) || field.hasModifier(Modifier.TRANSIENT)
                || shouldSkipClass(field.getDeclaredClass());
    }

    @Override
    public boolean shouldSkipClass(Class<?> type) {
        // isAssignableFrom matches subclasses and implementations, so any Binder or any Exception
        // counts, not only the named types.
        return android.os.IBinder.class.isAssignableFrom(type)
                || android.os.IInterface.class.isAssignableFrom(type)
                || android.os.Parcel.class.isAssignableFrom(type)
                || ClassLoader.class.isAssignableFrom(type)
                || java.lang.ref.Reference.class.isAssignableFrom(type)
                || Throwable.class.isAssignableFrom(type);
    }
}
