package unnamed;

/**
 * Passes a player's internal events on: core is the player it acts for (o under the name the
 * renderer callbacks use), listener the collector load events go to.
 */
public final class Dispatcher {
    public PlayerCore core;
    public yj0 o;
    public EventCollector listener;
}
