package com.galdarix.intelligent_community_tenement.bean;

/**
 * Which home tiles the user may see; each flag switches one tile on.
 */
public class HomeItem {

    /**
     * Flags missing from the reply stay false, so their tiles stay hidden.
     */
    private boolean three;
    private boolean four;
    private boolean five;
    private boolean six;
    private boolean seven;
    private boolean eight;

    public boolean isThree() {
        return three;
    }

    public boolean isFour() {
        return four;
    }

    public boolean isFive() {
        return five;
    }

    public boolean isSix() {
        return six;
    }

    public boolean isSeven() {
        return seven;
    }

    public boolean isEight() {
        return eight;
    }
}
