package app.store;

import android.content.Context;

public final class ContextStringProvider implements e3.b_2<String> {

    private final wd.a_2<Context> contextProvider;

    /**
     * The provider is stored unresolved and is only queried in get.
     */
    public ContextStringProvider(wd.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextStringProvider create(wd.a_2<Context> contextProvider) {
        return new ContextStringProvider(contextProvider);
    }

    /**
     * This static form lets the string be produced without creating an instance.
     */
    public static String provideString(Context context) {
        return e3.d_2.c(k3.f_2.b(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        // The context is fetched again on every get and is not cached.
        return provideString(this.contextProvider.get());
    }
}
