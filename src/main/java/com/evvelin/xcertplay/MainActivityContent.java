package com.evvelin.xcertplay;

import com.evvelin.xcertplay.transport.TransportUtils;

import unnamed.ComposerEmpty;
import unnamed.DevicePathState;
import unnamed.LambdaWrappers;
import unnamed.ScreenContent;
import unnamed.ScreenModifiers;
import unnamed.ScreenScaffold;
import unnamed.StateFactory;
import unnamed.TwoArgFunction;
import unnamed.UiComposer;
import unnamed.UnitResult;

/**
 * Kind 0 is the outer content: it applies the theme around a kind 1 instance. Kind 1 builds the
 * screen.
 */
public final class MainActivityContent implements TwoArgFunction {
   public final int kind;
   public final MainActivity activity;

   public MainActivityContent(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      UnitResult result = UnitResult.INSTANCE;
      MainActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            UiComposer composer = (UiComposer)composerArg;
            int flags = (Integer)flagsArg;
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            // When the composer reports no work, the whole group is skipped and its remembered
            // state is kept.
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               // The theme receives the hasPermission value read during this composition.
               TransportUtils.ThemeWrapper((Boolean)activity.hasPermission.getValue(),
                     LambdaWrappers.wrap(-2030022374, new MainActivityContent(activity, 1), composer), composer, 48);
            } else {
               composer.skipToGroupEnd();
            }

            return result;
         }
         default: {
            UiComposer composer = (UiComposer)composerArg;
            int flags = (Integer)flagsArg;
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               Object remembered = composer.rememberedValue();
               // The sentinel marks the first composition. The path state, starting at
               // "/dev/i2c-1", is created once and reused on recomposition, so changes to the path
               // survive.
               if (remembered == ComposerEmpty.INSTANCE) {
                  remembered = StateFactory.mutableStateOf("/dev/i2c-1");
                  composer.updateValue(remembered);
               }

               DevicePathState pathState = (DevicePathState)remembered;
               ScreenScaffold.show(ScreenModifiers.DEFAULT, null, null, null, null, 0, 0L, 0L, null,
                     LambdaWrappers.wrap(-100615957, new ScreenContent(6, activity, pathState), composer), composer, 805306374);
            } else {
               composer.skipToGroupEnd();
            }

            return result;
         }
      }
   }
}
