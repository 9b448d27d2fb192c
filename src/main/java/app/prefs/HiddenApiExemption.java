package app.prefs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Lets Gson reflect over a framework object such as an Intent: skips the static and transient
 * fields and the framework's internal types that cannot be written as JSON.
 */
public final class HiddenApiExemption implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.hasModifier(java.lang.reflect.Modifier.STATIC)
                || field.hasModifier(java.lang.reflect.Modifier.TRANSIENT);
    }

    @Override
    public boolean shouldSkipClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.os.Binder") || name.startsWith("android.os.IBinder")
                || name.startsWith("android.os.Parcel") || name.startsWith("dalvik.");
    }
}
