/*
 * Sets up the app's single screen. On creation it stores the result of ActivityHolder.isDarkTheme
 * in hasPermission, then picks and caches an edge-to-edge implementation for the SDK level. It
 * installs a hidden listener view on the decor view, applies the bar styles and window shape, and
 * hosts a ComposeView whose content is MainActivityContent. uiState and hasPermission are
 * MutableState holders read by that content. Resume refreshes the flag and replaces a
 * HostStateRegistry subscription that pause cancels, so at most one subscription is held at a
 * time, and destroy stops the single-thread executor.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.coastplay.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BarStyle;
import unnamed.BaseComponentActivity;
import unnamed.ComposableContent;
import unnamed.ComposeView;
import unnamed.ContentDefaults;
import unnamed.DarkModeDetector;
import unnamed.DelegatingAction;
import unnamed.EdgeToEdgeApi26;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeApplier;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeHelper;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeListenerView;

import unnamed.LifecycleLookup;
import unnamed.MutableState;
import unnamed.SavedStateLookup;
import unnamed.Subscription;
import unnamed.Pair3;

public final class MainActivity extends BaseComponentActivity {
   public static final int DEFAULT_FLAGS = 0;
   public Subscription resumeSubscription;
   /**
    * A single worker thread runs tasks in submission order; shutdownNow in onDestroy interrupts
    * running work and drops queued tasks, so nothing can be submitted after destroy.
    */
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   public final MutableState uiState = MutableState.create(DiagnosticIdle.INSTANCE);
   public final MutableState hasPermission = MutableState.create(true);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The same call is repeated in onResume, so the stored value is re-read whenever the
      // activity returns to the foreground.
      boolean permitted = ActivityHolder.isDarkTheme(this, null, 3);
      this.hasPermission.setValue(permitted);
      DarkModeDetector statusDetector = new DarkModeDetector(21);
      // The status bar style uses zero for both scrims, while the navigation bar style below takes
      // EdgeToEdgeHelper's light and dark scrims.
      BarStyle statusBarStyle = new BarStyle(0, 0, statusDetector);
      int lightScrim = EdgeToEdgeHelper.lightScrim;
      int darkScrim = EdgeToEdgeHelper.darkScrim;
      DarkModeDetector navigationDetector = new DarkModeDetector(21);
      BarStyle navigationBarStyle = new BarStyle(lightScrim, darkScrim, navigationDetector);
      View decorView = this.getWindow().getDecorView();
      EdgeToEdgeImpl impl = EdgeToEdgeHelper.impl;
      // The implementation is chosen once per process and cached in the static
      // EdgeToEdgeHelper.impl. For example, SDK 33 fails the 35 check, picks EdgeToEdgeApi30, and
      // later activities reuse that object.
      if (impl == null) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk >= 35) {
            impl = new EdgeToEdgeApi35();
         } else if (sdk >= 30) {
            impl = new EdgeToEdgeApi30();
         } else if (sdk >= 29) {
            impl = new EdgeToEdgeApi29();
         } else if (sdk >= 28) {
            impl = new EdgeToEdgeApi28();
         } else if (sdk >= 26) {
            impl = new EdgeToEdgeApi26();
         } else {
            impl = new EdgeToEdgeBase();
         }

         EdgeToEdgeHelper.impl = impl;
      }

      EdgeToEdgeApplier applier = new EdgeToEdgeApplier(impl, statusBarStyle, navigationBarStyle, this, decorView, 0);
      ViewGroup group = (ViewGroup) decorView;
      int index = 0;

      // Add the tracking view only if no child is already tagged with an edge-to-edge implementation
      while (true) {
         // Reaching the end without finding a tagged child means no listener view exists yet. The
         // new view is tagged with impl so a later onCreate on the same decor view finds it and
         // skips adding a second one. GONE (8) and willNotDraw keep it from taking space or
         // drawing.
         if (index >= group.getChildCount()) {
            Context context = group.getContext();
            View listenerView = new EdgeToEdgeListenerView(applier, context);
            listenerView.setTag(impl);
            listenerView.setVisibility(8);
            listenerView.setWillNotDraw(true);
            group.addView(listenerView);
            break;
         }

         View child = group.getChildAt(index);
         if (child == null) {
            // getChildAt returns null only for an index outside the range, so this guards against
            // the child count changing during the scan.
            throw new IndexOutOfBoundsException();
         }

         if (child.getTag() instanceof EdgeToEdgeImpl) {
            break;
         }

         ++index;
      }

      // The applier runs once immediately, so the bar styles take effect without waiting for the
      // listener view.
      applier.run();
      Window window = this.getWindow();
      impl.applyToWindow(window);
      Pair3 shape = ScreenShapeHelper.cachedShape;
      Window shapeWindow = this.getWindow();
      ScreenShapeHelper.decorateWindow(shapeWindow);
      MainActivityContent content = new MainActivityContent(this, 0);
      ComposableContent composable = new ComposableContent(content, true, -1599173919);
      ViewGroup.LayoutParams layoutParams = ContentDefaults.LAYOUT_PARAMS;
      // If the content frame's first child is already a ComposeView, its content is replaced in
      // place and no new view or owner tags are set up.
      View existing = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeView existingView;
      if (existing instanceof ComposeView) {
         existingView = (ComposeView) existing;
      } else {
         existingView = null;
      }

      if (existingView != null) {
         existingView.setParentCompositionContext(null);
         existingView.setContent(composable);
         return;
      }

      ComposeView composeView = new ComposeView(this);
      composeView.setParentCompositionContext(null);
      composeView.setContent(composable);
      View ownerView = this.getWindow().getDecorView();
      // Each of the three owner tags is set on the decor view only when its lookup finds none, so
      // owners already present in the view tree are kept for the ComposeView to find once
      // attached.
      if (LifecycleLookup.findLifecycleOwner(ownerView) == null) {
         ownerView.setTag(R.id.view_tree_lifecycle_owner, this);
      }

      if (MutableState.findViewModelStoreOwner(ownerView) == null) {
         ownerView.setTag(R.id.view_tree_view_model_store_owner, this);
      }

      if (SavedStateLookup.findSavedStateRegistryOwner(ownerView) == null) {
         ownerView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }

      this.setContentView(composeView, layoutParams);
   }

   @Override
   public final void onDestroy() {
      // Interrupts any running task and discards queued ones before the activity is torn down.
      this.executor.shutdownNow();
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      Subscription subscription = this.resumeSubscription;
      // The subscription is cancelled and cleared so its callback cannot run while the activity is
      // paused.
      if (subscription != null) {
         subscription.cancel();
      }

      this.resumeSubscription = null;
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      boolean permitted = ActivityHolder.isDarkTheme(this, null, 3);
      this.hasPermission.setValue(permitted);
      // Any leftover subscription is cancelled before being replaced, so repeated resumes never
      // leave two listeners registered.
      Subscription subscription = this.resumeSubscription;
      if (subscription != null) {
         subscription.cancel();
      }

      this.resumeSubscription = HostStateRegistry.addListener(new DelegatingAction(27, this));
   }
}
