/*
 * Declares a final class whose only constructor is private, so it cannot be instantiated.
 */
package placeholder;

public final class Placeholder
{
    private Placeholder()
    {

    }
}
