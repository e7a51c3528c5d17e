package app.extractor;

/**
 * Receives the password typed into the password prompt.
 */
public interface PathCallback {
    void onPasswordEntered(String password);
}
