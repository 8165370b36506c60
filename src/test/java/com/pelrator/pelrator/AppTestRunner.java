package com.pelrator.pelrator;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner that starts the stand-in REST server once per JVM and points the app at it
 * (the api.base.url setting read by ApiConnection). The server classes stay outside Robolectric's
 * sandbox, so every test sees the same server through {@link #server()}. The app's onTerminate,
 * which Robolectric calls after each test, expects the text-to-speech engine that the app's start
 * screens create, so each test begins with one.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/api/v1/");
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void prepareTest(Object test) {
            super.prepareTest(test);
            LanguageCardsApplication app = (LanguageCardsApplication) RuntimeEnvironment.getApplication();
            // Installed apps are signed; Robolectric's package has no signature of its own.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature("0123456789abcdef")};
            // No network reaches Facebook here: the SDK's background requests are never run.
            com.facebook.FacebookSdk.setExecutor(command -> { });
            installProviders(app);
            if (app.getTextToSpeech() == null) {
                app.initTextToSpeech();
            }
            // ButterKnife's debounced clicks stay off until the main looper runs again; a test
            // that ends right after such a click would leave them off for the next test.
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        }

        /**
         * Creates the manifest's content providers, as Android does when the process starts
         * (Robolectric creates them only on first use): the Facebook SDK and ProcessLifecycleOwner
         * initialise themselves through them.
         */
        @SuppressWarnings("unchecked")
        static void installProviders(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                for (ProviderInfo provider : info.providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class.getName())
                .doNotAcquirePackage("stubserver")
                // One server per JVM: a test's own server() call reaches the one the app talks to.
                .doNotAcquireClass(AppTestRunner.class.getName())
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
