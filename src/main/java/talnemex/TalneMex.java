/*
 * Final class whose only member is an empty private constructor, so other classes cannot create
 * instances of it.
 */
package talnemex;

public final class TalneMex {

    private TalneMex() {

    }


}
