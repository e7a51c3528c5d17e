package app.pool;

/**
 * Holds a static block that fills a four-slot ThreadLocal array.
 */
public abstract class ThreadLocalHolder {

    /**
     * Zero, the first index of the four slots filled below.
     */
    public static final int DEFAULT_INDEX = 0;

    static {
        // The locals are created here but never kept.
        ThreadLocal<?>[] locals = new ThreadLocal<?>[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }

}
