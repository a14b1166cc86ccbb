package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ProgressState;
import unnamed.Collections2;
import unnamed.UnaryFunction;
import com.evvelin.xcertplay.airplay.vehiclestate.ButtonControl;
import com.evvelin.xcertplay.airplay.vehiclestate.SelectControl;
import com.evvelin.xcertplay.airplay.vehiclestate.SelectOption;
import com.evvelin.xcertplay.airplay.vehiclestate.SliderControl;
import com.evvelin.xcertplay.airplay.vehiclestate.StepperControl;
import com.evvelin.xcertplay.airplay.vehiclestate.SwitchControl;
import com.evvelin.xcertplay.airplay.vehiclestate.TextControl;
import com.evvelin.xcertplay.airplay.vehiclestate.TileListBuilder;
import com.evvelin.xcertplay.airplay.vehiclestate.TileStyle;
import com.evvelin.xcertplay.airplay.vehiclestate.TileSymbols;
import unnamed.xs1;
import unnamed.c53;

/**
 * Callback selected by kind that works on counter.o: kind 0 sets it, kind 1 fills a tile list, and
 * any other kind advances it by one.
 */
public final class VehicleTileBuilder implements UnaryFunction {
    public final int kind;
    public final ProgressState counter;

    /**
     * Always kind 1, the tile-list builder.
     */
    public VehicleTileBuilder(ProgressState counter2) {
        this.kind = 1;
        List climateSymbols = TileSymbols.climateSymbols;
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
                // Each tile takes the current counter.o and then advances it. The 27 tiles here
                // get consecutive values from where the counter stood, and the counter ends 27
                // higher.
                TileListBuilder builder = (TileListBuilder) obj;
                TileListBuilder.addItem$default(builder, "Tile.SwitchOn", "Switch on", "power", new SwitchControl(1022, true), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.SwitchOff", "Switch off", "moon.fill", new SwitchControl(1022, false), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.Button", "Button", "hand.tap.fill", ButtonControl.INSTANCE, Integer.valueOf(this.counter.progress++), new TileStyle(0L, 127, null), 32);
                TileListBuilder.addItem$default(builder, "Tile.Static", "Static", "text.alignleft", new TextControl("Value"), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.Slider", "Slider", "slider.horizontal.3", new SliderControl(0.0d, 100.0d, 10.0d, null, null, 40.0d, 24), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.Stepper", "Stepper", "plusminus", new StepperControl(0, 3, 0, 20, Collections2.listOf(new String[]{"Off", "Low", "Medium", "High"})), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.Select", "Select", "list.bullet", new SelectControl(Collections2.listOf(new SelectOption[]{new SelectOption("Red"), new SelectOption("Green"), new SelectOption("Blue")})), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.Ticker", "Value ticks / 2 s", "timer", new TextControl("t = 0 s"), this.counter.progress++, null, 96);
                List climateSymbols = TileSymbols.climateSymbols;
                // Both the icon and the value use the first climate symbol, so climateSymbols must
                // not be empty.
                TileListBuilder.addItem$default(builder, "Tile.Symbol", "Symbol changes / 4 s", (String) climateSymbols.get(0), new TextControl((String) climateSymbols.get(0)), this.counter.progress++, new TileStyle(0L, 191, null), 32);
                TileListBuilder.addItem$default(builder, "Tile.Long", "A very long tile label to see how the Vehicle app truncates or wraps it", "text.justify", new TextControl("A long tile value that keeps going and going to see truncation"), this.counter.progress++, null, 96);
                TileListBuilder.addItem$default(builder, "Tile.NoLabel", "Empty tile label", "questionmark.circle", new TextControl("Empty label"), this.counter.progress++, null, 64);
                // Adds sixteen colour tiles, 0 through 15. The index goes into both names via
                // xs1.h and into TileStyle.
                for (int i = 0; i < 16; i++) {
                    TileListBuilder.addItem$default(builder, xs1.h("Tile.Color", i), xs1.h("Color ", i), "paintpalette.fill", new TextControl(String.valueOf(i)), this.counter.progress++, new TileStyle(i, 254, null), 32);
                }
                return c53.a;
            default:
                ((Integer) obj).intValue();
                // The value is only unboxed, so null throws NullPointerException; the increment is
                // the only effect.
                this.counter.progress++;
                return c53.a;
        }
    }
}
