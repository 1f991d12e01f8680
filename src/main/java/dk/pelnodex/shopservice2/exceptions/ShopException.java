/*
 * A checked exception that carries a Reason code along with the usual message and cause, so
 * callers can branch on getReason() instead of parsing text.
 */
package dk.pelnodex.shopservice2.exceptions;

public class ShopException extends Exception {

    public static enum Reason {
        INVALID_RESPONSE,
        INVALID_PRODUCT_ID,
        UNAVAILABLE_BILLING,
        INVALID_REQUEST_ID,
        ERROR
    }

    private Reason reason;


    public ShopException(Reason r) {
        super();
        this.reason = r;
    }

    public ShopException(Reason r, Throwable throwable) {
        super(throwable);
        this.reason = r;
    }

    public ShopException(Reason r, String msg, Throwable throwable) {
        super(msg, throwable);
        this.reason = r;
    }

    public ShopException(Reason r, String msg) {
        super(msg);
        this.reason = r;
    }

    public Reason getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // Appends the reason to the standard text, so the string ends in, for example, [Reason:
        // INVALID_PRODUCT_ID].
        return super.toString() + "[Reason: " + this.reason + "]";
    }
}
