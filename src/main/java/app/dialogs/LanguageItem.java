package app.dialogs;

/**
 * One entry of the in-app language list: a BCP 47 language tag such as "en" or "fil".
 */
public final class LanguageItem {
    public final String code;

    public LanguageItem(String code) {
        this.code = code;
    }
}
