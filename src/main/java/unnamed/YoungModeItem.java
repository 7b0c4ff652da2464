/*
 * Immutable entry that can only be built through the factories, because the constructor is
 * private.
 */
package unnamed;

/**
 * One entry of the teen home's data: its type and its state (0 by default).
 */
public class YoungModeItem {

    public final int type;
    public final int state;

    private YoungModeItem(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public static YoungModeItem create(int type, int state) {
        return new YoungModeItem(type, state);
    }

    public static YoungModeItem create() {
        // The form without arguments gives type 0 and state 0.
        return create(0, 0);
    }
}
