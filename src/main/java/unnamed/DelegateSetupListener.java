package unnamed;

import android.os.Bundle;

/** Sets up the host's delegate once the listener is invoked. */
public final class DelegateSetupListener implements ContextListener {
  public final AppCompatHost activity;

  public DelegateSetupListener(AppCompatHost activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(SavedStateBundle ctx) {
    AppCompatHost host = this.activity;
    AppCompatDelegate delegate = host.getDelegate();
    // The view factory is installed before onCreate; restored state under "androidx:appcompat" is
    // consumed in between and handed to onCreate.
    delegate.installViewFactory();

    Bundle restored = host.getSavedStateRegistry().consumeRestoredState(
      "androidx:appcompat"
    );

    delegate.onCreate(restored);
  }
}
