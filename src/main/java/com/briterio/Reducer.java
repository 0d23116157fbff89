package com.briterio;

/**
 * En reducer tar en tidigare state <code>S</code> och dispatchad <code>A</code>:
 * och returnerar en modifierad instans av <code>S</code> detta gör den med
 * befintlig state som bas och implementationsspecifik hantering av
 * <code>Action</code>: under
 */
public interface Reducer<A extends Action, S extends State> {

    /**
     * En reducer tar en tidigare state <code>S</code> och en dispatchad
     * <code>A</code> som ett <code>Action</code>: och skapar en instans av
     * <code>S</code> baserat på denna action och den state som funktionen
     * tillhandhåller.
     */
    public S call(final A action, final S prevState);
}
