/*
 * Wires ToolVlanScanResultActivity into Hilt. A context-available listener set up in the
 * constructor triggers inject. inject pulls the activity component from a lazily created, cached
 * ActivityComponentManager and casts it to ScanResultActivityInjector. If the component does not
 * implement that interface, the cast throws ClassCastException. generatedComponent goes through
 * the same cached manager. The default ViewModel factory is replaced with Hilt's activity factory,
 * which wraps the superclass factory.
 */
package com.evnelin.privacyguardian.ui.privacytool;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.kunminx.architecture.ui.page.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ToolVlanScanResultActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so injection happens once per activity instance, whatever the number of calls.
   */
  private boolean injected = false;

  public Hilt_ToolVlanScanResultActivity() {
    super();
    registerInjectionCallback();
  }

  private void registerInjectionCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Only entered while the manager is still null, so after the first creation, calls skip
      // locking entirely.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  
  /** Performs member injection once, when the context becomes available. */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ScanResultActivityInjector) generatedComponent()).inject(UnsafeCasts.<ToolVlanScanResultActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback that Hilt's activity factory wraps.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
