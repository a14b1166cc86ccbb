/*
 * Composable content for MainActivity, with kind selecting the level. Kind 0 wraps the screen in
 * TransportUtils.ThemeWrapper, passing the activity's hasPermission value and a kind 1 instance as
 * the wrapped content. Kind 1 keeps a remembered mutable path state across recompositions and
 * shows the screen scaffold, whose content is a ScreenContent built from the activity and that
 * state. Both levels skip their body when the composer says it need not run.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.transport.TransportUtils;

import unnamed.ComposeModifier;
import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.LambdaWrappers;
import unnamed.MutableState;
import unnamed.ScreenContent;
import unnamed.ScreenScaffold;
import unnamed.BinaryFunction;
import unnamed.Unit;

public final class MainActivityContent implements BinaryFunction {
   public final int kind;
   public final MainActivity activity;

   public MainActivityContent(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Unit result = Unit.INSTANCE;
      MainActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            // When shouldExecute returns false the group is skipped with skipToGroupEnd, which
            // keeps the composer's position consistent without rebuilding the theme.
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               TransportUtils.ThemeWrapper((Boolean)activity.hasPermission.getValue(),
                     LambdaWrappers.wrap(-2030022374, new MainActivityContent(activity, 1), composer), composer, 48);
            } else {
               composer.skipToGroupEnd();
            }

            return result;
         }
         default: {
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               // The remembered slot holds the empty marker only on first composition, so the path
               // state is created once with "/dev/i2c-1" as its start value and then reused,
               // keeping later edits.
               Object remembered = composer.rememberedValue();
               if (remembered == ComposerEmpty.INSTANCE) {
                  remembered = MutableState.mutableStateOf("/dev/i2c-1");
                  composer.updateValue(remembered);
               }

               MutableState pathState = (MutableState)remembered;
               ScreenScaffold.show(ComposeModifier.EMPTY, null, null, null, null, 0, 0L, 0L, null,
                     LambdaWrappers.wrap(-100615957, new ScreenContent(6, activity, pathState), composer), composer, 805306374);
            } else {
               composer.skipToGroupEnd();
            }

            return result;
         }
      }
   }
}
