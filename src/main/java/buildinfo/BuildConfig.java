package buildinfo;

public final class BuildConfig {


    public static final boolean DEBUG = true;
    public static final String VERSION_NAME  = "4.9.0";


}
