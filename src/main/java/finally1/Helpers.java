package finally1;

public final class Helpers {
    /**
     * The private constructor blocks instances, and final prevents any subclass.
     */
    private Helpers() {}

}
