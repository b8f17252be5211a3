/*
 * Wires Hilt dependency injection into the splash activity. Both constructors register a
 * context-available listener that calls inject. inject casts the activity component to
 * SplashActivityInjector and injects the concrete SplashActivity, at most once. The component
 * manager is built lazily under a lock, and view models come from Hilt's activity factory wrapped
 * around the default one.
 */
package com.evnelin.privacyguardian.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import injection.SplashActivityInjector;

public abstract class Hilt_SplashActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked creation in componentManager hands other threads a fully
     * built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object lock = new Object();

    /**
     * Set by inject so a repeated context callback does not inject a second time.
     */
    public boolean injected = false;

    public Hilt_SplashActivity() {
        super();
        _initHiltInternal();
    }

    public Hilt_SplashActivity(int layoutId) {
        super(layoutId);
        _initHiltInternal();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Injects dependencies as soon as the activity has a context.
    public final void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // The second null check stops two threads that both saw null from each creating a
                // manager.
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        // The flag is set before the injection call, so a nested call to inject during injection
        // returns without acting.
        if (!injected) {
            injected = true;
            ((SplashActivityInjector) generatedComponent()).injectActivity(((com.evnelin.privacyguardian.ui.splash.SplashActivity) this));
        }
    }
}
