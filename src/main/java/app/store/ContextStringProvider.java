/*
 * Factory that supplies a String taken from an Android Context: get() pulls a Context from the
 * injected provider and hands it to provideString.
 */
package app.store;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStringProvider implements Factory<String> {

    private final Provider<Context> contextProvider;

    public ContextStringProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextStringProvider create(Provider<Context> contextProvider) {
        return new ContextStringProvider(contextProvider);
    }

    public static String provideString(Context context) {
        // A null result is not returned; the check throws with the given message instead.
        return Preconditions.checkNotNull(k3.f_2.b(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString(this.contextProvider.get());
    }
}
