package demo.login;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
