package stub.backend;

/**
 * Plain stand-in for the payment providers behind Alipay and WeChat Pay (billing is not rebuilt).
 * It answers unpaid: a payment made for either provider is never paid. Only a test may set it to
 * paid, and then each such payment is paid as soon as it is made.
 */
public final class Billing {
    public static volatile boolean paid = false;

    private Billing() {
    }
}
