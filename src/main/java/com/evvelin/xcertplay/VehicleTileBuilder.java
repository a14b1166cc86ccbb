/*
 * Builds, numbers or counts demo vehicle tiles, and every kind shares one ProgressState whose
 * progress field is the next ordering number. Kind 0 sets progress to an Integer. Kind 1 fills a
 * Section2 with fixed sample tiles and sixteen color tiles, each taking the current progress value
 * and then raising it by one. Any other kind only advances the counter by one. Giving several
 * instances the same ProgressState keeps their numbers in one sequence.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ProgressState;
import unnamed.Collections2;
import unnamed.UnaryFunction;
import com.evvelin.xcertplay.airplay.vehiclestate.Blank;
import com.evvelin.xcertplay.airplay.vehiclestate.Select;
import com.evvelin.xcertplay.airplay.vehiclestate.Entry;
import com.evvelin.xcertplay.airplay.vehiclestate.Slider;
import com.evvelin.xcertplay.airplay.vehiclestate.Stepper;
import com.evvelin.xcertplay.airplay.vehiclestate.Switch2;
import com.evvelin.xcertplay.airplay.vehiclestate.TextValue;
import com.evvelin.xcertplay.airplay.vehiclestate.Section2;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleExtra;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleTiles;
import unnamed.xs1;
import unnamed.c53;

public final class VehicleTileBuilder implements UnaryFunction {
    public final int kind;
    /**
     * Shared counter; each tile uses the current progress and leaves it one higher.
     */
    public final ProgressState counter;

    /**
     * The single-argument form always builds the tile section (kind 1).
     */
    public VehicleTileBuilder(ProgressState counter2) {
        this.kind = 1;
        List climateSymbols = VehicleTiles.climateSymbols;
        this.counter = counter2;
    }

    public VehicleTileBuilder(ProgressState counter2, int kind2) {
        this.kind = kind2;
        this.counter = counter2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.counter.progress = ((Integer) obj).intValue();
                return c53.a;
            case 1:
                Section2 builder = (Section2) obj;
                // Starting from progress 0, the eleven fixed tiles take 0 to 10 in the order
                // written, the color tiles take 11 to 26, and progress ends at 27.
                Section2.addItem$default(builder, "Tile.SwitchOn", "Switch on", "power", new Switch2(1022, true), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.SwitchOff", "Switch off", "moon.fill", new Switch2(1022, false), this.counter.progress++, null, 96);
                // The Button tile passes its number boxed as an Integer, plus a VehicleExtra;
                // reordering these calls changes the number of every later tile.
                Section2.addItem$default(builder, "Tile.Button", "Button", "hand.tap.fill", Blank.INSTANCE, Integer.valueOf(this.counter.progress++), new VehicleExtra(0L, 127, null), 32);
                Section2.addItem$default(builder, "Tile.Static", "Static", "text.alignleft", new TextValue("Value"), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.Slider", "Slider", "slider.horizontal.3", new Slider(0.0d, 100.0d, 10.0d, null, null, 40.0d, 24), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.Stepper", "Stepper", "plusminus", new Stepper(0, 3, 0, 20, Collections2.listOf(new String[]{"Off", "Low", "Medium", "High"})), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.Select", "Select", "list.bullet", new Select(Collections2.listOf(new Entry[]{new Entry("Red"), new Entry("Green"), new Entry("Blue")})), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.Ticker", "Value ticks / 2 s", "timer", new TextValue("t = 0 s"), this.counter.progress++, null, 96);
                List climateSymbols = VehicleTiles.climateSymbols;
                // The first climate symbol is both the icon and the shown text, so climateSymbols
                // must not be empty or get(0) throws.
                Section2.addItem$default(builder, "Tile.Symbol", "Symbol changes / 4 s", (String) climateSymbols.get(0), new TextValue((String) climateSymbols.get(0)), this.counter.progress++, new VehicleExtra(0L, 191, null), 32);
                Section2.addItem$default(builder, "Tile.Long", "A very long tile label to see how the Vehicle app truncates or wraps it", "text.justify", new TextValue("A long tile value that keeps going and going to see truncation"), this.counter.progress++, null, 96);
                Section2.addItem$default(builder, "Tile.NoLabel", "Empty tile label", "questionmark.circle", new TextValue("Empty label"), this.counter.progress++, null, 64);
                for (int i = 0; i < 16; i++) {
                    // The loop index i goes into the id, the label, the shown value and the
                    // VehicleExtra, e.g. i = 3 gives the tile labelled with 3.
                    Section2.addItem$default(builder, xs1.h("Tile.Color", i), xs1.h("Color ", i), "paintpalette.fill", new TextValue(String.valueOf(i)), this.counter.progress++, new VehicleExtra(i, 254, null), 32);
                }
                return c53.a;
            default:
                ((Integer) obj).intValue();
                this.counter.progress++;
                return c53.a;
        }
    }
}
